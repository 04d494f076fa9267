package callbacks

import models.Story
import models.StoryUser

/**
 * Events of the story viewer that the opener of the stories handles.
 */
interface StoryCallback {
    fun storyClosed()
    fun seenStoryUpdated(storyUser: StoryUser, story: Story)
    fun ctaClicked(storyUser: StoryUser, story: Story)
}
