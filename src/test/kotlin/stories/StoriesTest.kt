package stories

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.fragments2.HomeFragment
import app.fragments2.Screens.click
import app.fragments2.Screens.find
import app.fragments2.Screens.stepUntil
import app.fragments2.Screens.waitFor
import app.search.CategoryItem
import atoms.ImageSpec
import callbacks.StoryCallback
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import models.Story
import models.StoryUser
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The story viewer shows each story in turn, moves on to the next user, and its call to action reaches the opener. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoriesTest {
    private fun story(title: String, button: String, url: String = "https://cdn.store.example/$title.png") =
        Story(image = ImageSpec(url), viewCount = button).apply { setTitle(title) }

    @Test
    fun storiesAdvanceToTheNextUserAndTheCallToActionReachesTheOpener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val users = arrayListOf(
            StoryUser("shop", segments = arrayListOf(story("One", "See it"), story("Two", "Shop now"))),
            StoryUser("other", segments = arrayListOf(story("Video", "Watch", "https://cdn.store.example/clip.mp4")))
        )
        val seen = mutableListOf<String?>()
        val clicked = mutableListOf<String?>()
        // The viewer as StoriesBottomSheet.attachViewer starts it, in the activity's content.
        val viewer = StoryViewerFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, viewer).commitNow()
        viewer.play(users, delegate = object : StoryCallback {
            override fun storyClosed() {}
            override fun seenStoryUpdated(storyUser: StoryUser, story: Story) { seen.add(story.getTitle()) }
            override fun ctaClicked(storyUser: StoryUser, story: Story) { clicked.add(story.getTitle()) }
        })
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

        assertEquals(listOf("One", "Two", "Video"), seen)
        val page = viewer.getCurrentStoryFragment()!!.requireView()
        assertEquals("Video", page.findViewById<TextView>(R.id.storyTitle).text.toString())
        page.findViewById<Button>(R.id.storyCtaButton).performClick()
        assertEquals(listOf("Video"), clicked)
    }

    /** A home story's pages show their call-to-action texts, and the button opens the page's product, then its category. */
    @Test
    fun homeStoryPagesShowTheirCallToActionAndOpenItsTarget() {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        assertTrue(waitFor { find(home.requireView(), "Νέες αφίξεις") != null })
        click(home.requireView(), "Νέες αφίξεις")
        fun button(): Button? = runCatching {
            val sheet = home.childFragmentManager.fragments.first { it is StoriesBottomSheet }
            val viewer = sheet.childFragmentManager.fragments.first { it is StoryViewerFragment } as StoryViewerFragment
            viewer.getCurrentStoryFragment()!!.requireView().findViewById<Button>(R.id.storyCtaButton)
        }.getOrNull()
        // The pages move on with their progress bars' animation frames, so the looper runs a task at a time.
        fun buttonShowing(text: String): Button {
            stepUntil("the \"$text\" button") { button()?.let { it.text.toString() == text && it.visibility == View.VISIBLE } == true }
            return button()!!
        }

        buttonShowing("Δες το").performClick()
        val product = shadowOf(main).nextStartedActivity
        assertEquals(ProductActivity::class.java.name, product.component?.className)
        assertEquals("1001", product.getStringExtra("PRODUCT_ID_TAG"))

        // The next page has no description; its button still shows and opens its category's results.
        buttonShowing("Όλα τα μπλουζάκια").performClick()
        assertEquals(AlgoliaResultsActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertEquals(210, EventBus.getDefault().removeStickyEvent(CategoryItem::class.java)?.getCategory()?.id)
        // The last page ends and the sheet closes.
        stepUntil("the sheet to close") { home.childFragmentManager.fragments.none { it is StoriesBottomSheet } }
        controller.destroy()
    }

    /** Recreated, as on a rotation, while a home story plays, the restored sheet, which has lost its stories, closes. */
    @Test
    fun aStorySheetRecreatedWithoutItsStoriesCloses() {
        LocalServerApp.start()
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun home() = controller.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        assertTrue(waitFor { find(home().requireView(), "Νέες αφίξεις") != null })
        click(home().requireView(), "Νέες αφίξεις")
        stepUntil("the story viewer") { home().childFragmentManager.fragments.any { sheet -> sheet.childFragmentManager.fragments.any { it is StoryViewerFragment } } }
        controller.recreate()
        stepUntil("the restored sheet to close") { home().childFragmentManager.fragments.none { it is StoriesBottomSheet } }
        controller.destroy()
    }
}
