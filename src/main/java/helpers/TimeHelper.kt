package helpers

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Days for the review prompt: the days since a date, and the whole period that the allowed number
 * of prompts is spread over.
 */
object TimeHelper {
    private const val TOTAL_PERIOD_DAYS = 90

    fun elapsedSince(date: Date): Long = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.time)

    fun totalPeriod(): Int = TOTAL_PERIOD_DAYS
}
