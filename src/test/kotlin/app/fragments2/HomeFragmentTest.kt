package app.fragments2

import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J19: the home tab of the main screen shows the CMS sections and fills their product rails from the search service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeFragmentTest {
    @Test
    fun homeShowsTheCmsSectionsAndTheirProductRails() {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.window.decorView
        waitFor { "Smartphone Nova 8 128GB" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), "Κορυφαία κινητά" in shown)
        assertTrue(shown.toString(), "Smartphone Nova 8 128GB" in shown)
        // The main screen stays on the app's event bus until it is destroyed.
        controller.destroy()
    }
}
