package gr.valdato.kmmsharedmodule.base.communication.apiModels

import kotlinx.serialization.Serializable

/**
 * The data of a BasePostResponse. No caller reads its fields, so it declares none.
 */
@Serializable
class NewEmployee
