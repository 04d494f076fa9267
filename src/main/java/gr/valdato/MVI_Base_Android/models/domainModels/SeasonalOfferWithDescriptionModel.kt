/*
 * Holds a main image string, description text and an optional list of KmmRADStoryModel stories;
 * every field starts null.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel

class SeasonalOfferWithDescriptionModel {
    var mainImage: String? = null
    var description: String? = null
    var internalStoriesContainer: ArrayList<KmmRADStoryModel>? = null
}
