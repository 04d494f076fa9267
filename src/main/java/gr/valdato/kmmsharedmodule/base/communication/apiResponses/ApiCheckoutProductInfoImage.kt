/*
 * Serializable image record holding a nullable url and file name.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutProductInfoImage {
    constructor(url: String? = null, fileName: String? = null) {
        this.url = url
        this.fileName = fileName
    }

    /**
     * Built with no arguments, both properties stay null.
     */
    constructor()

    var url: String? = null
    var fileName: String? = null

}
