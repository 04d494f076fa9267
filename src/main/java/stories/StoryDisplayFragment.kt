/*
 * Builds one progress segment per story when the view is created, and restores the story index
 * that StoryViewerFragment.viewedPositions keeps for this page. It then shows that story on each
 * resume. showStory updates that shared index, the segments, the texts and the media. Pause and
 * resume act on both the current segment and the player. Moving past the first or last story is
 * left to a parent fragment that implements StoryNavigation. progressViews must be filled in
 * onViewCreated before onResume calls showStory, because showStory indexes into it.
 */
package stories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.effects.SwipeTouchListener
import app.ui.effects.hide
import app.ui.effects.show
import callbacks.StoryCallback
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.valdato.radsystem.molecules.storyviewer.customview.StoryProgressView
import gr.shopflix.mobileApp.R
import models.StoryUser

/**
 * One page of the story viewer: the stories of one user, each shown for the content duration with
 * its progress segment. A tap on the left third goes back, elsewhere forward; a long press pauses;
 * a swipe down closes. Videos play through ExoPlayer with the viewer's media cache; where the
 * player can't start, the story still shows and advances on its timer.
 */
class StoryDisplayFragment : Fragment() {

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_STORY_USER = "storyUser"
        private const val ARG_DURATION = "duration"

        /**
         * The delegate goes on the instance, not in the arguments. A fragment the system recreates
         * therefore has a null delegate, and every delegate?. call is skipped.
         */
        fun newInstance(
            position: Int,
            storyUser: StoryUser,
            duration: Long,
            delegate: StoryCallback
        ): StoryDisplayFragment {
            val fragment = StoryDisplayFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_POSITION, position)
                putSerializable(ARG_STORY_USER, storyUser)
                putLong(ARG_DURATION, duration)
            }
            fragment.delegate = delegate
            return fragment
        }
    }

    var delegate: StoryCallback? = null
    /**
     * Both getters read the arguments on each access; requireArguments throws for an instance not
     * built through newInstance.
     */
    private val position: Int get() = requireArguments().getInt(ARG_POSITION)
    private val storyUser: StoryUser get() = requireArguments().getSerializable(ARG_STORY_USER) as StoryUser
    /**
     * The index of the story on screen, kept within 0 to stories.size - 1.
     */
    private var storyIndex = 0
    /**
     * One entry per story, in story order; it is emptied in onDestroyView because onViewCreated
     * adds them again.
     */
    private val progressViews = arrayListOf<StoryProgressView>()
    /**
     * Built on the first video, reused for later videos, and released with the view.
     */
    private var player: ExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.story_display, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val duration = requireArguments().getLong(ARG_DURATION)
        val container = view.findViewById<LinearLayout>(R.id.storyProgressContainer)
        storyUser.stories.forEachIndexed { index, _ ->
            val progressView = StoryProgressView(requireContext())
            progressView.setDuration(duration)
            progressView.setCallback(object : StoryProgressView.StoryProgressListener {
                override fun onSegmentStart() {}

                override fun onSegmentEnd() {
                    // Only the current segment's end advances, and only while the page is resumed,
                    // so a stale or off-screen segment can't skip a story.
                    if (index == storyIndex && isResumed) showNextStory()
                }
            })
            // A width of 0 with weight 1f lets the segments share the strip equally; with 4
            // stories each gets a quarter.
            container.addView(progressView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            progressViews.add(progressView)
        }
        // Defaults to 0 when this page has no stored index. Stored 5 with 3 stories clamps to 2.
        // coerceAtLeast(0) makes an empty list clamp to 0..0, where 0..-1 would throw.
        storyIndex = StoryViewerFragment.viewedPositions[position, 0].coerceIn(0, (storyUser.stories.size - 1).coerceAtLeast(0))
        view.setOnTouchListener(object : SwipeTouchListener(requireActivity()) {
            override fun onTap(v: View?) {
                // With a 300 px wide page, taps left of x = 100 go back.
                if (downX < view.width / 3f) showPreviousStory() else showNextStory()
            }

            override fun onLongPress2() {
                pauseStory()
            }

            override fun onPreTouch(view: View, event: MotionEvent): Boolean {
                // Returning false leaves the event to the listener's own handling; any finger lift
                // resumes, which ends a long-press pause.
                if (event.action == MotionEvent.ACTION_UP) resumeStory()
                return false
            }

            override fun onSwipeDown() {
                delegate?.storyClosed()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // showStory restarts the current segment with beginAnimation.
        showStory(storyIndex)
    }

    override fun onPause() {
        pauseStory()
        super.onPause()
    }

    override fun onDestroyView() {
        // Nulling the player makes the next view build a fresh one.
        player?.release()
        player = null
        progressViews.clear()
        super.onDestroyView()
    }

    fun resumeStory() {
        progressViews.getOrNull(storyIndex)?.resumeAnimation()
        player?.play()
    }

    private fun pauseStory() {
        progressViews.getOrNull(storyIndex)?.pauseAnimation()
        player?.pause()
    }

    private fun showNextStory() {
        if (storyIndex + 1 < storyUser.stories.size) {
            progressViews[storyIndex].showCompleted()
            showStory(storyIndex + 1)
        } else {
            (parentFragment as? StoryNavigation)?.showNext()
        }
    }

    private fun showPreviousStory() {
        if (storyIndex > 0) {
            // The current segment is reset so it shows empty after stepping back.
            progressViews[storyIndex].resetAnimation()
            showStory(storyIndex - 1)
        } else {
            (parentFragment as? StoryNavigation)?.showPrevious()
        }
    }

    private fun showStory(index: Int) {
        // Returns early with no view or an index outside the stories.
        val root = view ?: return
        val story = storyUser.stories.getOrNull(index) ?: return
        storyIndex = index
        // Remembered so that returning to this page resumes at the same story.
        StoryViewerFragment.viewedPositions.put(position, index)
        // Earlier segments show as full; index 2 fills segments 0 and 1.
        progressViews.forEachIndexed { i, progressView -> if (i < index) progressView.showCompleted() }
        progressViews[index].beginAnimation()

        root.findViewById<TextView>(R.id.storyTitle).text = story.getTitle()
        // StoryHelper hands on the page's description as buttonText, its call-to-action text as
        // viewCount and its hold text as userMessage.
        showText(root.findViewById(R.id.storyDescription), story.buttonText)
        showText(root.findViewById(R.id.storyHoldText), story.userMessage)
        val ctaButton = root.findViewById<Button>(R.id.storyCtaButton)
        showText(ctaButton, story.viewCount)
        ctaButton.setOnClickListener { delegate?.ctaClicked(storyUser, story) }

        val imageView = root.findViewById<ImageView>(R.id.storyImage)
        val videoView = root.findViewById<SurfaceView>(R.id.storyVideo)
        val url = story.media?.url
        // Stops any running video before the next media is shown.
        player?.stop()
        if (story.isVideo && url != null) {
            imageView.hide()
            videoView.show()
            playVideo(url, videoView)
        } else {
            videoView.hide()
            imageView.show()
            Glide.with(this).load(url).apply(ImageOptions.optionsFor(url)).into(imageView)
        }
        // Reported for every story shown, including repeats.
        delegate?.seenStoryUpdated(storyUser, story)
    }

    private fun showText(textView: TextView, text: String?) {
        // The text is set even when hidden, so stale text never remains.
        if (text.isNullOrEmpty()) textView.hide() else textView.show()
        textView.text = text
    }

    private fun playVideo(url: String, surfaceView: SurfaceView) {
        // Errors while building or preparing the player are caught and printed, so showStory still
        // completes.
        runCatching {
            val exoPlayer = player ?: buildPlayer().also { player = it }
            exoPlayer.setVideoSurfaceView(surfaceView)
            exoPlayer.setMediaItem(MediaItem.fromUri(url))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }.onFailure { print(it) }
    }

    private fun buildPlayer(): ExoPlayer {
        val upstream = DefaultHttpDataSource.Factory()
        val cache = StoryViewerFragment.mediaCache
        // Without the shared cache, media is fetched straight over HTTP.
        val dataSourceFactory = if (cache != null) {
            CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstream)
        } else upstream
        val exoPlayer = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // The segment lasts as long as the video once its length is known.
                if (playbackState == Player.STATE_READY && exoPlayer.duration > 0) {
                    // A 15000 ms video sets its segment to 15000 ms instead of the duration
                    // argument.
                    progressViews.getOrNull(storyIndex)?.setDuration(exoPlayer.duration)
                }
            }
        })
        return exoPlayer
    }
}
