/*
 * Holds an optional section title.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class FAQHeader {
    var sectionTitle : String? = null
}
