/*
 * Extension that formats a list of yyyy-MM-dd strings as estimated-date text. A single entry uses
 * the single-date string, and more entries use the earliest and latest parsed dates. Null, empty
 * or unparsable input gives an empty string.
 */
package app.fragments

import android.content.Context
import gr.valdato.MVI_Base_Android.utilities.DateUtils
import gr.shopflix.mobileApp.R
import java.util.HashSet
import timber.log.Timber

fun List<String>?.formatEstimatedDates(context: Context): String {
    try {
        if ((this != null) && (this.size == 1)) {
            return context.getString(R.string.estimated_date,
                    DateUtils.getIsoDateString(DateUtils.getDateFromString(this.first(),
                            "yyyy-MM-dd").millis))
        }

        // The set drops repeated dates; two equal strings give min equal to max, so the range
        // shows the same date at both ends.
        val uniqueDates: MutableSet<Long> = HashSet()

        this?.forEach {
            uniqueDates.add(DateUtils.getDateFromString(it, "yyyy-MM-dd").millis)
        }

        val minDate = uniqueDates.minOrNull()
        val maxDate = uniqueDates.maxOrNull()

        if ((minDate != null) && (maxDate != null)) {
            return context.getString(R.string.estimated_dates,
                    DateUtils.getIsoDateString(minDate),
                    DateUtils.getIsoDateString(maxDate))
        }
    } catch (exception: Exception) {
        Timber.e(exception)
    }

    return ""
}
