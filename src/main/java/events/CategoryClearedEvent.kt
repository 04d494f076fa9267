package events

/**
 * The category filter of the results screen [resultsFragmentId] was cleared.
 */
class CategoryClearedEvent(val resultsFragmentId: String)
