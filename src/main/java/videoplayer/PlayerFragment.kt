package videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Plays a video in a WebView from the video site's embed page. [initialize] answers its listener
 * at once with a player; the video loads when the view exists and a video has been cued.
 */
class PlayerFragment : Fragment(), VideoPlayer.Provider, VideoPlayer {

    private var webView: WebView? = null
    private var videoId: String? = null

    companion object {
        fun newInstance() = PlayerFragment()
    }

    fun initialize(apiKey: String, listener: VideoPlayer.Listener) {
        listener.onInitializationSuccess(this, this, true)
    }

    override fun cueVideo(videoId: String) {
        this.videoId = videoId
    }

    override fun play() {
        val id = videoId ?: return
        webView?.loadUrl("https://www.youtube.com/embed/$id?autoplay=1")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(inflater.context).also {
            it.settings.javaScriptEnabled = true
            webView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        play()
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
