/*
 * Serializable product feature whose fields all default to null, so kotlinx serialization treats
 * each as optional when decoding; properties nests a mutable list of KmmProductProperty, and
 * showName is a nullable flag.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductFeature(var code: String? = null,
                        var description: String? = null,
                        var id: String? = null,
                        var name: String? = null,
                        var prefix: String? = null,
                        var properties: MutableList<KmmProductProperty>? = null,
                        var suffix: String? = null,
                        var showName: Boolean? = null)
