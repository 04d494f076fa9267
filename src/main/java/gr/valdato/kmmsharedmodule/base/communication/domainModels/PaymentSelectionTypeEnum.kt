package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventConstants
import localization.getString
import platform.IconSet

/**
 * The payment methods the checkout knows. id is the payment id the API sends for the method;
 * eventString is the analytics event logged when it is chosen.
 */
enum class PaymentSelectionTypeEnum(val id: String?, val eventString: String) {
    CreditCard("card", KmmEventConstants.checkout_card_selected),
    InstallmentsWithNoInterest("installments", KmmEventConstants.checkout_installments_selected),
    PlanSixInstallments("pay60", KmmEventConstants.checkout_pay60_selected),
    Pay4("pay4", KmmEventConstants.checkout_pay4_selected),
    Klarna("klarna", KmmEventConstants.checkout_klarna_selected),
    VivaWallet("vivawallet", KmmEventConstants.checkout_vivawallet_selected),
    IrisPayment("iris", KmmEventConstants.checkout_iris_selected),
    PayOnDelivery("cod", KmmEventConstants.checkout_cash_selected),
    PosOnArrival("cod_pos", KmmEventConstants.checkout_pos_selected),
    Unknown(null, KmmEventConstants.checkout_unknown_payment_selected);

    /**
     * The method's title in the payment list: its own name until texts are given.
     */
    val paymentName: String get() = name

    /**
     * The default subtitle of the method in the payment list; Unknown has none.
     */
    val subtitle: String?
        get() = when (this) {
            CreditCard -> IconSet.creditCardSubtitle().getString()
            InstallmentsWithNoInterest -> IconSet.installmentsSubtitle().getString()
            PlanSixInstallments -> IconSet.planSixInstallmentsSubtitle().getString()
            Pay4 -> IconSet.pay4Subtitle().getString()
            Klarna -> IconSet.klarnaSubtitle().getString()
            VivaWallet -> IconSet.vivaWalletSubtitle().getString()
            IrisPayment -> IconSet.irisSubtitle().getString()
            PayOnDelivery -> IconSet.payOnDeliverySubtitle().getString()
            PosOnArrival -> IconSet.posOnArrivalSubtitle().getString()
            Unknown -> null
        }

    companion object {
        /**
         * A null or unlisted id gives Unknown.
         */
        fun getEnumById(id: String?): PaymentSelectionTypeEnum =
            values().firstOrNull { id != null && it.id == id } ?: Unknown
    }
}
