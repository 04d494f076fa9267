package events

/**
 * The filters of the results screen [resultsFragmentId] were cleared.
 */
class FiltersClearedEvent(val resultsFragmentId: String)
