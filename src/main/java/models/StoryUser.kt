package models

import atoms.ImageSpec
import java.io.Serializable

/**
 * The owner of a group of stories, shown as one page of the story viewer.
 */
class StoryUser(
    val username: String = "",
    val profileImage: ImageSpec? = null,
    var viewed: Boolean = false,
    segments: ArrayList<Story> = arrayListOf()
) : Serializable {
    val stories: ArrayList<Story> = segments
}
