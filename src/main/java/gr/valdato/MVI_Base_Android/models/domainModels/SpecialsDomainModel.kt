/*
 * Pairs a SpecialTypeEnum entry with an integer image value and a URL; every field starts null.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class SpecialsDomainModel {
    var type: SpecialTypeEnum? = null
    var image: Int? = null
    var url: String? = null
}
