/*
 * Blocks work that needs an unmetered network until the tracked NetworkState is both connected and
 * not metered.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val networkType = workSpec.constraints.requiredNetworkType
        // Temporarily-unmetered requests match only from API R on; on older releases this
        // controller ignores such specs.
        return (
            networkType == NetworkType.UNMETERED ||
                (
                    (
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) &&
                            (networkType == NetworkType.TEMPORARILY_UNMETERED)
                    )
                )
        )
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // Being disconnected or being metered is each enough to block.
        return !value.isConnected || value.isMetered
    }
}
