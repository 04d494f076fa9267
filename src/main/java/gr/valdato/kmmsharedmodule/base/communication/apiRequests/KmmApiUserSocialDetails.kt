package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * The user details a social login may send along with its token. Every caller passes null, so it
 * declares no fields.
 */
@Serializable
class KmmApiUserSocialDetails
