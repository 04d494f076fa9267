/*
 * Checks shared app foundations under Robolectric, one concern per test. The concerns are secure
 * preference storage, the consent policy's defaults and persistence, the single hand-off of a
 * sticky EventBus event, and the type returned by the image-loading entry point.
 */
package gr.valdato.MVI_Base_Android

import consent.CategoryType
import consent.ConsentPolicy
import events.ForgotPasswordDataEvent
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.GlideRequests
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoundationsTest {

    @Test
    fun userDataSavedSecurelyIsReadBackAndAnEmptyKeyStoresNothing() {
        // A value saved under a key is read back unchanged, with its escaped quotes intact.
        SharedPreferencesUtil.saveSecure("{\"email\":\"a@b.gr\"}", "kUserInfo")
        assertEquals("{\"email\":\"a@b.gr\"}", SharedPreferencesUtil.loadSecure("kUserInfo"))
        // A save under an empty key must leave nothing readable: the assertion expects the empty
        // result, not "x".
        SharedPreferencesUtil.saveSecure("x", "")
        assertEquals("", SharedPreferencesUtil.loadSecure(""))
    }

    @Test
    fun consentPolicyStartsWithDefaultsAndKeepsWhatWasSaved() {
        val policy = ConsentPolicy.load()
        // A first load must list exactly these two categories, in this order.
        assertEquals(listOf(CategoryType.necessary, CategoryType.performance), policy.categories.map { it.type })
        // The change is made only in memory and reaches storage through save, so the second load
        // proves persistence.
        policy.categories.first { it.type == CategoryType.performance }.enabled = false
        policy.timestamp = 42
        ConsentPolicy.save(policy)

        val stored = ConsentPolicy.load()
        assertFalse(stored.categories.first { it.type == CategoryType.performance }.getIsActive())
        assertTrue(stored.categories.first { it.type == CategoryType.necessary }.getIsActive())
        // timestamp is a Long, so the Int 42 set above is compared as 42L.
        assertEquals(42L, stored.timestamp)
    }

    @Test
    fun aStickyEventIsHandedOnceToTheScreenThatTakesIt() {
        EventBus.getDefault().postSticky(ForgotPasswordDataEvent("key-1"))
        // removeStickyEvent returns the stored event and takes it off the bus, so the second call
        // finds nothing and returns null.
        assertEquals("key-1", EventBus.getDefault().removeStickyEvent(ForgotPasswordDataEvent::class.java).payload())
        assertNull(EventBus.getDefault().removeStickyEvent(ForgotPasswordDataEvent::class.java))
    }

    @Test
    fun glideRequestsComeFromTheAppModule() {
        // GlideApp.with must return the app's own GlideRequests type.
        assertTrue(GlideApp.with(DSQApplication.getContext()) is GlideRequests)
    }
}
