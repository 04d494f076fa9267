/*
 * Hosts a pager with one page per story user and moves between those pages. play waits until the
 * view exists, gathers media URLs split into images and videos, and builds the adapter and pager
 * through a callback before starting Glide preloads. The companion holds state shared by every
 * instance: the single media disk cache, the index of the page on screen, and per-user story
 * positions that the bottom sheet clears on dismiss. showNext and showPrevious animate a fake drag
 * one page wide, and going past the last page tells the callback the stories are closed.
 */
package stories

import adapters.StoryPagerAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import callbacks.StoryCallback
import com.bumptech.glide.Glide
import com.valdato.radsystem.molecules.storyviewer.customview.FixedViewPager
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import databinding.StoryViewerBinding
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import models.StoryUser
import app.ui.effects.DepthPageTransformer

open class StoryViewerFragment : Fragment(), StoryNavigation {

    private var binding: StoryViewerBinding? = null
    private var listener: StoryCallback? = null

    /**
     * Assigned only in setupPager; getCurrentStoryFragment reads it, and reading a lateinit before
     * it is assigned throws.
     */
    private lateinit var pagerAdapter: StoryPagerAdapter

    /**
     * Shared across viewer instances. viewedPositions maps a user's index in the list to a story
     * position.
     */
    companion object {
        var mediaCache: SimpleCache? = null
            private set
        var currentIndex: Int = 0
        val viewedPositions: SparseIntArray = SparseIntArray()

        fun newInstance(): StoryViewerFragment {
            return StoryViewerFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val evictor = LeastRecentlyUsedCacheEvictor(94371840) // cache evictor limited to 90 MB
        val dbProvider = StandaloneDatabaseProvider(requireContext())

        // SimpleCache allows only one instance per directory, so it is created once, kept in the
        // companion, and reused by later fragments.
        if (mediaCache == null) {
            mediaCache = SimpleCache(requireContext().cacheDir, evictor, dbProvider)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoryViewerBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each URL is loaded into Glide's caches with the ImageOptions settings, without being shown.
     */
    private fun preloadImages(imageList: List<String>) {
        imageList.forEach {
            val options: RequestOptions = ImageOptions.optionsFor(it)
            Glide.with(requireContext()).load(it).apply(options).preload()
        }
    }

    private fun preloadVideos(videoList: List<String>) {
    }

    /**
     * The callback runs first, so pager setup does not wait for preloading; the preload requests
     * start only afterwards.
     */
    private fun preloadMedia(
        imageList: List<String>,
        videoList: List<String>,
        callback: () -> Unit
    ) {
        callback.invoke()

        preloadVideos(videoList)
        preloadImages(imageList)
    }

    /**
     * Walks every user's stories in order and skips stories with no media URL. For example, one
     * image story and one video story give one entry in each list.
     */
    private fun collectMediaUrls(
        storyUserList: ArrayList<StoryUser>,
        callback: () -> Unit
    ) {
        val imageList: MutableList<String> = mutableListOf()
        val videoList: MutableList<String> = mutableListOf()

        storyUserList.forEach {
            val stories = it.stories

            stories.forEach { story ->
                val seen = story.media
                val url = seen?.url
                url ?: return@forEach

                val isVideo = story.isVideo

                if (isVideo) {
                    videoList.add(url)
                } else {
                    imageList.add(url)
                }
            }
        }

        preloadMedia(imageList, videoList, callback)
    }

    /**
     * With a null binding the position counts as 0, so nothing happens, just as on the first page.
     */
    override fun showPrevious() {
        val pager = binding?.viewPager
        val currentPosition = pager?.currentItem ?: 0
        if (currentPosition > 0) {
            try {
                moveStory(false)
            } catch (e: Exception) {
                print(e)
            }
        }
    }

    /**
     * On the last page there is no next page. For example, at position 2 of 3 pages, nextPosition
     * 3 is not below 3, so the viewed map is cleared and the listener is told the stories are
     * closed.
     */
    override fun showNext() {
        val pager = binding?.viewPager
        val currentPosition = pager?.currentItem ?: return
        val nextPosition = currentPosition + 1
        val totalSize = binding?.viewPager?.adapter?.count ?: 0
        if (nextPosition < totalSize) {
            try {
                moveStory(true)
            } catch (e: Exception) {
                print(e)
            }
        } else {
            viewedPositions.clear()
            listener?.storyClosed()
        }
    }

    /**
     * Asks the adapter for the item at the shared currentIndex and casts it; the cast throws if
     * that item is of another type.
     */
    fun getCurrentStoryFragment(): StoryDisplayFragment? {
        return binding?.viewPager?.run {
            pagerAdapter.instantiateItem(this, currentIndex) as StoryDisplayFragment
        }
    }

    /**
     * The pixels dragged so far by the running animation. While it is nonzero, moveStory ignores
     * new requests until resetAfterAnimation sets it back to 0.
     */
    private var swipeOffset = 0

    /**
     * Fakes a drag one page width across over 400 ms; if the pager refuses to begin a fake drag,
     * nothing happens.
     */
    private fun moveStory(isNext: Boolean) {
        if (swipeOffset != 0) return
        binding?.viewPager?.also { pager ->
            if (!pager.beginFakeDrag()) return
            val animator = ValueAnimator.ofInt(0, pager.width)

            animator.duration = 400
            animator.interpolator = FastOutSlowInInterpolator()

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Both end and cancel release the drag and reset the offset, so the next move can
                // start.
                override fun onAnimationEnd(animation: Animator) { resetAfterAnimation(animator) }
                override fun onAnimationCancel(animation: Animator) { resetAfterAnimation(animator) }
                override fun onAnimationRepeat(animation: Animator) {}
            })

            animator.addUpdateListener { updateSwipe(isNext, animator) }
            animator.start()
        }
    }

    /**
     * Stores the delegate and builds the adapter with the stories, the duration and the start
     * page. It then shows that page and installs a listener that keeps currentIndex in step with
     * the selected page.
     */
    private fun setupPager(
        stories: ArrayList<StoryUser>,
        contentDuration: Long,
        position: Int,
        delegate: StoryCallback
    ) {
        trimViewedPositions(stories)

        listener = delegate

        pagerAdapter = StoryPagerAdapter(
            childFragmentManager,
            stories,
            contentDuration,
            position,
            delegate
        )

        currentIndex = position

        binding?.viewPager?.run {
            adapter = pagerAdapter
            setCurrentItem(currentIndex)
            setPageTransformer(true, DepthPageTransformer())
            // PageAdvancer calls advance about 300 ms after scrolling goes idle, if the selected
            // page is then the one the drag started on; advance resumes that page's story.
            addOnPageChangeListener(object : PageAdvancer() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentIndex = position
                }

                override fun advance() {
                    resumeCurrentStory()
                }
            })
        }
    }

    /**
     * Users with no stored position are left unset. Duplicate entries share the key of the first
     * match, because indexOf returns the first equal element.
     */
    private fun trimViewedPositions(storyUserList: ArrayList<StoryUser>) {
        storyUserList.forEach {
            val storyUser = it
            val stories = it.stories
            val lastStoryIndex = stories.lastIndex
            val key = storyUserList.indexOf(storyUser)
            val viewedPosition = viewedPositions[key, -1]
            if (viewedPosition != -1) {
                // Restart from the first story once the last one was reached
                if (viewedPosition >= lastStoryIndex) {
                    // For example, a stored 3 with four stories (last index 3) becomes 0, while a
                    // stored 1 stays 1.
                    viewedPositions.put(key, 0)
                } else {
                    viewedPositions.put(key, viewedPosition)
                }
            }

        }
    }

    /**
     * Does nothing when no current page fragment is found.
     */
    fun resumeCurrentStory() {
        val fragment = getCurrentStoryFragment() ?: return
        fragment.resumeStory()
    }

    /**
     * The offscreen limit equal to the user count keeps every user page loaded. The limit is
     * applied only once binding exists, so only the final, successful call sets it.
     */
    fun play(
        storyList: ArrayList<StoryUser>,
        storyDuration: Long = 4000,
        storyIndex: Int = 0,
        delegate: StoryCallback
    ) {
        binding?.viewPager?.setOffscreenPageLimit(storyList.size)

        // Retry until the view has been created
        if (view == null) {
            val action = {
                play(storyList, storyDuration, storyIndex, delegate)
            }

            // Handler() posts to the calling thread's looper, so the retry runs on the same thread
            // every 200 ms until the view exists.
            Handler().postDelayed(action, 200)
        } else {
            collectMediaUrls(storyList) {
                setupPager(
                    storyList,
                    storyDuration,
                    storyIndex,
                    delegate
                )
            }
        }
    }

    /**
     * Removing the update listeners stops further fakeDragBy calls. endFakeDrag is called only
     * while a fake drag is active, because ViewPager throws otherwise.
     */
    private fun resetAfterAnimation(valueAnimator: ValueAnimator) {
        valueAnimator.removeAllUpdateListeners()
        binding?.viewPager?.takeIf(FixedViewPager::isFakeDragging)?.endFakeDrag()
        swipeOffset = 0
    }

    /**
     * Turns the animator's running total into a step. For next, going from 120 to 300 drags by
     * -180 and moves the content left toward the next page; for previous the sign is positive.
     */
    private fun updateSwipe(isNext: Boolean, anim: ValueAnimator) {
        binding?.viewPager?.takeIf(FixedViewPager::isFakeDragging)?.also { pager ->
            val newOffset = anim.animatedValue as Int
            val delta = (newOffset - swipeOffset) * (if (isNext) -1 else 1)
            swipeOffset = newOffset

            binding?.viewPager?.fakeDragBy(delta.toFloat())
        }
    }
}
