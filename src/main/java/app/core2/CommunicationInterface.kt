package app.core2

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails

/**
 * Passed to AppServices.init as non-null, even though the stored field is nullable.
 */
interface CommunicationInterface {
    fun onSessionStarted()
    fun onSessionEnded()
    fun getPlatformDetails(): KmmApiPlatformDetails
}
