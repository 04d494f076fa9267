/*
 * Checks, under Robolectric, which network states two constraint controllers sharing one tracker
 * count as constrained, by passing each state to isConstrained directly.
 */
package work.constraints

import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkControllersTest {

    @Test
    fun connectedWorkNeedsAWorkingNetworkAndUnmeteredWorkAnUnmeteredOne() {
        // The executor runs each task at once on the calling thread.
        val tracker = NetworkStateTracker(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() })
        // NetworkState(isConnected, isValidated, isMetered, isNotRoaming)
        val connected = NetworkConnectedController(tracker)
        // Connected and validated passes, even metered and roaming.
        assertFalse(connected.isConstrained(NetworkState(true, true, true, false)))
        // Connected but unvalidated is constrained, even unmetered and not roaming.
        assertTrue(connected.isConstrained(NetworkState(true, false, false, true)))

        val unmetered = NetworkUnmeteredController(tracker)
        // Metered and unvalidated is constrained.
        assertTrue(unmetered.isConstrained(NetworkState(true, false, true, true)))
        // Validated and unmetered passes.
        assertFalse(unmetered.isConstrained(NetworkState(true, true, false, true)))
    }
}
