package stories

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import atoms.ImageSpec
import callbacks.StoryCallback
import gr.shopflix.mobileApp.R
import models.Story
import models.StoryUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J20: the story viewer shows each story in turn, moves on to the next user, and its call to action reaches the opener. */
@RunWith(RobolectricTestRunner::class)
class StoriesTest {
    private fun story(title: String, button: String, url: String = "https://cdn.store.example/$title.png") =
        Story(image = ImageSpec(url), buttonText = button).apply { setTitle(title) }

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
}
