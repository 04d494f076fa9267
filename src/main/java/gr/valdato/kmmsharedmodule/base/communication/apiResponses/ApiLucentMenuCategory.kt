/*
 * Holds one deserialized menu category, with subCategories nesting further categories of the same
 * type by string key to form a tree. The three Boolean flags fall back to false when the input
 * omits them.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.LucentApiImage
import kotlinx.serialization.Serializable

@Serializable
class ApiLucentMenuCategory {
    var lucentId: String? = null
    var id:Int? = null
    var cmsIndex:Int? = null
    var pathArray:ArrayList<String>? = null
    var name: String? = null
    var image: LucentApiImage? = null
    var isFinal: Boolean = false
    var followUpOnCMS:Boolean = false
    var hasAdultContent:Boolean = false
    var subCategories:HashMap<String, ApiLucentMenuCategory>? = null
}
