/*
 * Carries a count of new orders, which is zero until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

class OrdersBannerModel  {
    var newOrderQuantity : Int = 0
}
