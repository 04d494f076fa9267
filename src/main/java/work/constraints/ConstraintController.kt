package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.ConstraintListener as ConstraintObserver
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal abstract class ConstraintController<T>(
    val tracker: ConstraintTracker<T>,
) : ConstraintObserver<T> {
    /** The current value of this worker constraint. */
    private var currentValue: T? = null

    /** The constraint listener to notify when the constraint is or isn't met. */
    private var callback: ConstraintListener? = null

    /** The current list of work specs which are constrained by this controller. */
    private val matchingWorkSpecs = mutableListOf<WorkSpec>()

    /**
     * Holds the ids of matchingWorkSpecs in the same order and is rebuilt only in replace.
     * isWorkSpecConstrained looks ids up here.
     */
    private val matchingWorkSpecIds = mutableListOf<String>()

    /** Callback/Delegate managed which is invoked when a tracker value changes. */
    override fun onConstraintChanged(newValue: T) {
        currentValue = newValue
        updateCallback(callback, newValue)
    }

    /**
     * Whether the value of the observer is non-null, [isConstrained] returns `true`
     * and the work spec is among the ones matched by this controller.
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        // A local copy lets the nullable property be smart-cast to T for isConstrained.
        val currentValue = currentValue
        return currentValue != null &&
            isConstrained(currentValue) &&
            matchingWorkSpecIds.contains(workSpecId)
    }

    /**
     * Replaces the list of work specs currently managed by this controller. The tracker will start
     * or stop tracking the constraint if the new list is empty or not.
     *
     * The [ConstraintListener] will be notified of changes based on whether the
     * last value (if any) matches the new list.
     *
     * @param workSpecs A list of work specs to watch
     */
    fun replace(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        for (workSpec in workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }
        for (workSpec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(workSpec.id)
        }
        // The tracker runs only while at least one spec matches; an empty result stops it.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }
        // The listener hears about the new list right away from the last known value, without
        // waiting for the tracker to change.
        updateCallback(callback, currentValue)
    }

    fun reset() {
        // Returns early when nothing matches, so the tracker is not stopped twice.
        if (!matchingWorkSpecs.isNotEmpty()) return
        matchingWorkSpecs.clear()
        tracker.removeListener(this)
    }

    /**
     * Subscribes the [ConstraintListener] to the constraint controller for
     * callbacks on constraint changes.
     */
    fun setCallback(newCallback: ConstraintListener?) {
        // Compared by identity, so setting the same listener again sends nothing. A different
        // listener is told the current state at once.
        if (callback !== newCallback) {
            callback = newCallback
            updateCallback(newCallback, currentValue)
        }
    }

    /**
     * Whether the current value supplied to the controller constraints configuration for
     * the set of work.
     */
    abstract fun isConstrained(value: T): Boolean

    /** Whether or not the WorkSpec List has this constraint.  */
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /**
     * Optionally notifies the callback based on whether a new value does not violates
     * the current set of constraints.
     */
    private fun updateCallback(
        callback: ConstraintListener?,
        value: T?,
    ) {
        // Nothing is sent while no spec matches or no listener is set.
        if (!matchingWorkSpecs.isNotEmpty() || callback == null) return

        // A value that is still null counts as not met, so work waits until the tracker reports
        // one.
        if (value == null || isConstrained(value)) {
            callback.onConstraintNotMet(matchingWorkSpecs)
        } else {
            callback.onConstraintMet(matchingWorkSpecs)
        }
    }

    interface ConstraintListener {
        /**
         * Called when the Work dependencies have been satisfied.
         *
         * @param workSpecs The list of workspecs whose dependencies have been satisfied
         */
        fun onConstraintMet(workSpecs: List<WorkSpec>)

        /**
         * Called when the dependencies are not being met any. It should prevent
         * work from running.
         *
         * @param workSpecs The list of workspecs that need to stop
         */
        fun onConstraintNotMet(workSpecs: List<WorkSpec>)
    }
}
