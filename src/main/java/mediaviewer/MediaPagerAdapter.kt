/*
 * ViewPager2 adapter that creates one MediaFragment for each entry of mediaModels and passes each
 * one the shared YouTube API key. The page count is the size of the list.
 */
package mediaviewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MediaPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    var mediaModels: ArrayList<MediaModel>,
    var youtubeApiKey: String
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return mediaModels.size
    }

    override fun createFragment(position: Int): Fragment {
        return MediaFragment.newInstance(mediaModels[position], youtubeApiKey)
    }
}
