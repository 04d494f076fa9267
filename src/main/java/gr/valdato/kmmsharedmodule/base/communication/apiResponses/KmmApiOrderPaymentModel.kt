/*
 * Maps a serialized payment entry to a new KmmOrderPaymentModel, copying id and name unchanged,
 * nulls included; the labelled this reads the source fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOrderPaymentModel

import kotlinx.serialization.Serializable

@Serializable
class KmmApiOrderPaymentModel {
    var id: String? = null
    var name: String? = null

    fun transform(): KmmOrderPaymentModel {
        return KmmOrderPaymentModel().apply {
            id = this@KmmApiOrderPaymentModel.id
            name = this@KmmApiOrderPaymentModel.name
        }
    }
}
