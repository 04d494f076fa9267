package app.core2

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails

/**
 * Passed to AppServices.init as non-null, even though the stored field is nullable.
 */
interface CommunicationInterface {
    /**
     * Nothing in the app starts a session through here, so implementations may leave it out.
     */
    fun onSessionStarted() {}
    fun onSessionEnded()
    fun getPlatformDetails(): KmmApiPlatformDetails
    fun logoutAndReset()
}
