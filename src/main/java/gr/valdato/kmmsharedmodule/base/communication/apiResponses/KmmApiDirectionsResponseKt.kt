package gr.valdato.kmmsharedmodule.base.communication.apiResponses

/**
 * Sixty is used as both the seconds per minute and the minutes per hour when splitting a route
 * duration.
 */
const val TIME_VALUES_PER_PARENT_VALUE = 60
