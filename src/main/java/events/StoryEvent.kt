package events

/**
 * Deep link to a story.
 */
class StoryEvent(val storyId: String?)
