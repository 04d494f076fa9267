package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Open base for request bodies; it declares no serialized properties of its own.
 */
@Serializable
open class KmmApiBaseRequest {


    // Encoded with the serializer of the runtime subclass, so its own fields are written
    fun toJsonRequest(): JsonElement {
        return RestClient.json.encodeToJsonElement(RestClient.json.serializersModule.serializer(javaClass), this)
    }

}
