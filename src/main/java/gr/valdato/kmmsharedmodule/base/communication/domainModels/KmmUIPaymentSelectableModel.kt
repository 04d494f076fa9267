/*
 * Holds the display state of one selectable payment option: texts for title, fee and instalments,
 * an image link, selection and expansion flags, a payment type that defaults to credit card, and
 * optional status steps.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel

class KmmUIPaymentSelectableModel{

    var title : String? = null
    var subTitle : String? = null
    var fee : String? = null
    var instalmentAmount : String? = null
    var installments : String? = null
    var imageUrl : String? = null
    var selected : Boolean = false
    var isExpanded : Boolean = false
    var isExpandable : Boolean = false
    var expandableSubtitle : String? = null
    var pay4Label : String? = null // label for pay in 4times
    var paymentType : PaymentSelectionTypeEnum = PaymentSelectionTypeEnum.CreditCard
    var pay4Steps : ArrayList<KmmUIStatusModel>? = null
}
