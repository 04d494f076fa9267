package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        // Matches only specs whose network type is exactly CONNECTED. Every other type is ignored
        // here.
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // If the device API is less than 26, then check if the network is connected
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            !value.isConnected
        } else {
            // If the device API is greater than or equal to 26, then check if the network is
            // connected and validated
            !value.isConnected || !value.isValidated
        }
    }
}
