/*
 * Hands callers the Tracker that TrackerProvider returns, on each call.
 */
package app.core2

import analytics.Tracker
import analytics.TrackerProvider

fun getTracker(): Tracker {
    return TrackerProvider.getTracker()
}
