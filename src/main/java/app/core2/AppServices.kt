/*
 * Keeps app-wide services: init stores the environment and the platform, communication, Firebase
 * and deep-link implementations, then calls KmmSession.setInstallation. environment is lateinit,
 * so reading it before init throws; the other fields stay null until init, and platformSpecifics
 * may stay null after it.
 */
package app.core2

import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession

object AppServices {
    /**
     * Renames the JVM getter so it does not clash with getEnvironment below.
     */
    @get:JvmName("environment")
    lateinit var environment: Environment
    var platformSpecifics: PlatformSpecifics? = null
    var communicationInterface: CommunicationInterface? = null
    @get:JvmName("firebaseCommunication")
    var firebaseCommunication: FirebaseCommunication? = null
    var deepLinkHandler: DeepLinkHandler? = null

    fun getEnvironment(): Environment = environment

    fun getFirebaseCommunication(): FirebaseCommunication? = firebaseCommunication

    fun init(
        environment: Environment,
        platformSpecifics: PlatformSpecifics?,
        communicationInterface: CommunicationInterface,
        firebaseCommunicationInterface: FirebaseCommunication,
        deepLinkHandlingInterface: DeepLinkHandler,
    ) {
        this.environment = environment
        this.firebaseCommunication = firebaseCommunicationInterface
        this.platformSpecifics = platformSpecifics
        this.communicationInterface = communicationInterface
        this.deepLinkHandler = deepLinkHandlingInterface

        KmmSession.setInstallation()
    }
}
