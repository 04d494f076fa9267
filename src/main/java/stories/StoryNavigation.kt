/*
 * Two navigation commands, implemented by the story viewer to move between user pages.
 */
package stories

interface StoryNavigation {
    fun showPrevious()
    fun showNext()
}
