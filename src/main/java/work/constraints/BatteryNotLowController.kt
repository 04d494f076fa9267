/*
 * Applies the battery-not-low constraint to work specs that request it, using a Boolean tracker
 * value.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean {
        // A false reading keeps those specs unmet.
        return !value
    }
}
