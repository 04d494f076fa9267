package app.events

/**
 * Asks the home screen to play a story of its seasonal banner.
 */
class StoryOpenEvent(private val id: String?) {
    fun storyId(): String? = id
}
