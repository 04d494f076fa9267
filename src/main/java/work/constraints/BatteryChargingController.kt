package work.constraints

import work.model.WorkSpec
import work.tracker.BatteryChargingTracker

internal class BatteryChargingController(tracker: BatteryChargingTracker) :
    ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryCharging()
    }

    /**
     * A false tracker value holds matching work back; true lets it run.
     */
    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
