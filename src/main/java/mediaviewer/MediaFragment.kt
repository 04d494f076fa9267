/*
 * Shows one MediaModel page. A YouTube url gets a child PlayerFragment that cues and plays the
 * video, and any other url is loaded into an image with Glide. newInstance stores the model and
 * API key in the arguments bundle, onCreate reads them back, and onViewCreated picks which view to
 * show. The player then reports back through the VideoPlayer.Listener callbacks, which take the
 * video id from the model.
 */
package mediaviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import databinding.FragmentMediaBinding
import gr.shopflix.mobileApp.R
import videoplayer.InitResult
import videoplayer.PlayerFragment
import videoplayer.VideoPlayer

class MediaFragment : Fragment(), VideoPlayer.Listener {

    companion object {
        /**
         * Both values go into the arguments bundle so the system can recreate the fragment with
         * the same model and key.
         */
        fun newInstance(
            mediaModel: MediaModel,
            youtubeApiKey: String
        ): MediaFragment {
            val fragment = MediaFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_MODEL", mediaModel)
            bundle.putSerializable("ARG_YOUTUBE_API_KEY", youtubeApiKey)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var model: MediaModel
    var binding: FragmentMediaBinding? = null
    private var youtubeApiKey: String = ""
    private var playerFragment: PlayerFragment? = null
    var playerAttached = false


    override fun onInitializationFailure(provider: VideoPlayer.Provider, player: InitResult) {
        print("ExampleUIKit: Video player Failed")
    }

    override fun onInitializationSuccess(
        provider: VideoPlayer.Provider,
        player: VideoPlayer?,
        success: Boolean
    ) {
        // A url without a v query parameter cues an empty id.
        player?.cueVideo(model.getVideoId() ?: "")
        player?.play()
    }

    private fun startPlayer() {
        playerAttached = true
        val player = PlayerFragment.newInstance()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.playerContainer, player)
            .commit()

        // This fragment is passed as the listener, so the success callback cues the model's video.
        player.initialize(youtubeApiKey, this)
        playerFragment = player
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            model = args.getSerializable("ARG_MODEL") as MediaModel
            youtubeApiKey = args.getSerializable("ARG_YOUTUBE_API_KEY") as String
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMediaBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is reset on every view creation. An empty url returns early and leaves both
        // views at their layout's default visibility.
        playerAttached = false
        if (model.url.isEmpty()) {
            return
        }
        // Both views are hidden first so that exactly one of them is shown below.
        binding?.imageView?.visibility = View.GONE
        binding?.playerLayout?.visibility = View.GONE
        if (model.isYoutube()) {
            binding?.playerLayout?.visibility = View.VISIBLE

            startPlayer()
        } else {
            binding?.imageView?.visibility = View.VISIBLE
            binding?.imageView?.let {
                Glide
                    .with(this)
                    .load(model.url)
                    .into(it)
            }
        }
    }
}
