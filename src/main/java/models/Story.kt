package models

import atoms.ImageSpec
import java.io.Serializable

/**
 * One page of a story user: an image or an .mp4 video, its title and the texts the viewer shows.
 * The title is set after construction, as StoryHelper builds it.
 */
class Story(
    val image: ImageSpec? = null,
    val buttonText: String? = null,
    val viewCount: String? = null,
    val userMessage: String? = null
) : Serializable {
    private var title: String? = null

    fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * The media the viewer plays is the story's image spec; a url ending in .mp4 is a video.
     */
    val media: ImageSpec?
        get() = image

    val isVideo: Boolean
        get() = media?.url?.endsWith(".mp4") == true
}
