/*
 * One FAQ entry; the answer may be HTML, and the open flag starts false.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class FAQModel {
    var question : String? = null
    var answer : String? = null
    var isHtml : Boolean = false
    var open : Boolean = false
}
