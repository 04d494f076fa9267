package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Open base for request bodies; it declares no serialized properties of its own.
 */
@Serializable
open class KmmApiBaseRequest {


    // Always encoded with the base class serializer, regardless of the runtime subclass
    fun toJsonRequest(): JsonElement {
        return RestClient.json.encodeToJsonElement(serializer(), this)
    }

}
