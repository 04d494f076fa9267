package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import callbacks.StoryCallback
import models.StoryUser
import stories.StoryDisplayFragment

/**
 * One StoryDisplayFragment per story user. Only the page on screen is resumed, so only it plays.
 */
class StoryPagerAdapter(
    fragmentManager: FragmentManager,
    private val storyUsers: ArrayList<StoryUser>,
    private val contentDuration: Long,
    val startPosition: Int,
    private val delegate: StoryCallback
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = storyUsers.size

    override fun getItem(position: Int): Fragment {
        return StoryDisplayFragment.newInstance(position, storyUsers[position], contentDuration, delegate)
    }
}
