/*
 * Holds one product property as a serializable record of text fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * All fields are nullable with null defaults, so any subset of keys decodes.
 */
@Serializable
class KmmProductProperty(
    var code: String? = null,
    var id: String? = null,
    var name: String? = null,
    var parentId : String? = null,
    var prefix : String? = null,
    var suffix : String? = null,
    var value : String? = null,
    var description : String? = null
    )
