/*
 * Nine payment icon kinds; their ordinals follow declaration order, with StandardIcon first.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

enum class PaymentIconType {
    StandardIcon, ShopflixPay, FreeInstallements, ApplePay, GPay, Iris, VivaWallet, OnDelivery, Klarna
}
