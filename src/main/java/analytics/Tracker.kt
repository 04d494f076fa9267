package analytics

import app.core2.AppServices
import app.core2.FirebaseCommunication

/**
 * The analytics tracker is the FirebaseCommunication that the app hands to AppServices.init.
 */
typealias Tracker = FirebaseCommunication

object TrackerProvider {
    fun getTracker(): Tracker = AppServices.firebaseCommunication!!
}
