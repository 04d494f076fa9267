package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * One entry of a product response's "specifications" list. No caller reads its fields, so it
 * declares none; the Json builder ignores the keys it does not know.
 */
@Serializable
class ApiProductSpec
