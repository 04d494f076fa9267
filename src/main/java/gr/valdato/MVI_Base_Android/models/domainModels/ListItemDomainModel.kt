/*
 * Mutable list-row record; every field starts null and must be set by callers, with type tagging
 * offer or shop item.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class ListItemDomainModel {

    var id: String? = null
    var photo: String? = null
    var title: String? = null
    var boldTitle: String? = null
    var lightTitle: String? = null
    var strikeThroughValue: String? = null
    var type: ListItemTypeEnum? = null
    var webUrl: String? = null

}
