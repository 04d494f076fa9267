package work.constraints

import android.os.Build
import work.enums.NetworkType
import work.model.WorkSpec
import work.state.NetworkState
import work.tracker.ConstraintTracker

internal class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val networkType = workSpec.constraints.networkType()
        // TEMPORARILY_UNMETERED is matched only on API 30 (R) and later. On older devices such
        // specs are not tracked by this controller.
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
        return !value.isConnected() || value.isValidated()
    }
}
