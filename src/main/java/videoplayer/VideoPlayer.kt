package videoplayer

/**
 * A video player that the gallery's MediaFragment cues and plays; PlayerFragment hands one to its
 * [Listener] once it is initialised.
 */
interface VideoPlayer {
    fun cueVideo(videoId: String)
    fun play()

    /** The component that initialises a player. */
    interface Provider

    interface Listener {
        fun onInitializationSuccess(provider: Provider, player: VideoPlayer?, success: Boolean)
        fun onInitializationFailure(provider: Provider, player: InitResult)
    }
}
