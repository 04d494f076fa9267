/*
 * Mutable holder for one filter option, its code value and selection flag.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class FilterModel {
    var friendlyName: String? = null
    var filterCommodity = 0
    var filterString: String? = null
    var selected = false
}
