/*
 * Static date and time helpers built on java.util types and Joda-Time. Most formatting goes
 * through getDateString, which places a millisecond instant in a default-zone Calendar and formats
 * it with getDefaultLocale. The parse helpers return null for empty or unparsable text instead of
 * throwing. Offsets from now or from a given date are built on a MutableDateTime and returned as a
 * new DateTime. Inputs are epoch milliseconds, except in checkTimeSpace.
 */
package gr.valdato.MVI_Base_Android.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

public class DateUtils {

    /**
     * These are millisecond units; DAY is 86,400,000, which still fits in an int.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = 60 * SECOND;
    public static final int HOUR   = 60 * MINUTE;
    public static final int DAY    = 24 * HOUR;
    /**
     * Compares calendar days in the default time zone and ignores the time of day.
     */
    private static boolean isDateInToday(Date date) {
        return LocalDate.now().compareTo(new LocalDate(date)) == 0;
    }
    private static boolean isDateInTomorrow(Date date) {
        return LocalDate.now().plusDays(1).compareTo(new LocalDate(date)) == 0;
    }

    public static String getDayString(final long timeStamp) {
        // A zero timestamp gives an empty string. Otherwise the Greek weekday and day/month text
        // is replaced by a fixed label for today or tomorrow.
        if (timeStamp == 0) return "";
        final Date date = new Date(timeStamp);
        String dateString;

        dateString = new SimpleDateFormat("EEEE, dd/MM", new Locale("el")).format(date);
        if (isDateInToday(date))
            dateString = "Σήμερα";
        else if (isDateInTomorrow(date))
            dateString = "Αύριο";

        return dateString;
    }
    /**
     * Null, empty or unparsable input, or a bad pattern, returns null. A parsed value is rebuilt
     * from its local fields in the default zone.
     */
    public static DateTime getDateFromString(String date, String dateFormat) {
        try {
            if (StringUtils.isNullOrEmpty(date)) {
                return null;
            }
            return DateTimeFormat.forPattern(dateFormat).parseDateTime(date).toLocalDateTime().toDateTime();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses day/month/four-digit-year text as midnight in the default zone; failures return null.
     */
    public static DateTime getDateFromString(String date) {
        try {
            if (StringUtils.isNullOrEmpty(date)) {
                return null;
            }
            return DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses without the local date-time round trip that the two-argument getDateFromString
     * performs; failures return null.
     */
    public static DateTime getDateFromStringWithoutLocale(String date, String dateFormat) {
        try {
            if (StringUtils.isNullOrEmpty(date)) {
                return null;
            }
            return DateTimeFormat.forPattern(dateFormat).parseDateTime(date);
        } catch (Exception e) {
            return null;
        }
    }
    public static String getIsoDateForNowWithHourMin() {
        return getIsoDateTimeString(DateTime.now().getMillis());
    }

    /**
     * Day-first date with a 24-hour time. Because it goes through getDateString, any failure
     * returns null.
     */
    public static String getIsoDateTimeString(long timeMillis) {
        return getDateString(timeMillis, "dd/MM/yyyy, HH:mm");
    }

    public static String getIsoDateForNow() {
        return getIsoDateString(DateTime.now().getMillis());
    }

    public static String getPDFDateForNow() {
        return getPDFDateString(DateTime.now().getMillis());
    }

    public static String getIsoDateString(long timeMillis) {
        return getDateString(timeMillis, "dd/MM/yyyy");
    }

    public static String getPDFDateString(long timeMillis) {
        return getDateString(timeMillis, "dd_MM_yyyy");
    }

    public static String getIsoTimeString(long timeMillis) {
        return getDateString(timeMillis, "HH:mm");
    }

    /**
     * Formats in the default time zone, and getDefaultLocale decides month and weekday names. An
     * invalid pattern throws in SimpleDateFormat, and the method returns null.
     */
    public static String getDateString(long timeMillis, String pattern) {
        try {
            Date date = getCalendarInstance(timeMillis).getTime();
             return new SimpleDateFormat(pattern, getDefaultLocale()).format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null Long fails when it is unboxed.
     */
    public static Calendar getCalendarInstance(Long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return cal;
    }
    public static String getSchedulingDateString(long timeMillis) {
            return getDateStringForDay(timeMillis, "EEEE, dd/MM");
    }

    /**
     * Negative days move back in time. The result is the date only, with the day first.
     */
    public static String getXDaysAfterNow(int days) {
        MutableDateTime now = new MutableDateTime(DateTime.now());
        now.addDays(days);
        return getIsoDateString(now.getMillis());
    }
    /**
     * A null date or an invalid pattern returns null through the catch.
     */
    public static String getDateStringFromLocalDate(LocalDateTime localDate, String pattern) {
        try {
            return localDate.toString(DateTimeFormat.forPattern(pattern));
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Day names come from getGreekLocale, and nothing is caught here, unlike getDateString.
     */
    public static String getDateStringForDay(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, GeneralUtils.getGreekLocale()).format(getCalendarInstance(timeMillis).getTime());
    }
    // Both bounds are Unix timestamps in seconds.
    public static boolean checkTimeSpace(long unixTimeStart , long unixTimeEnd) {
        boolean isInTime = false;
        Date currentLocalTime = new Date();
        // A 0 bound gives false. Otherwise seconds are scaled to milliseconds and both checks are
        // strict, so a current time equal to either bound gives false.
        if (unixTimeStart == 0 || unixTimeEnd == 0) return false;
        Date dateConv = new Date(unixTimeStart*1000);
        Date dateStart = new Date(unixTimeEnd*1000);
        if (dateConv.before(currentLocalTime) && dateStart.after(currentLocalTime)) {
            isInTime = true;
        } else {
            isInTime = false;
        }
        return isInTime;
    }
    /**
     * Counts whole days, truncated: a target 36 hours ahead gives 1, and a past date gives a
     * negative count.
     */
    public static int getDaysFromNowToDate(DateTime toDate) {
        return Days.daysBetween(DateTime.now(), toDate).getDays();
    }
    /**
     * Takes the absolute value, so a date 30.5 years back or ahead gives 30.
     */
    public static int getYearsFromNowToDate(DateTime toDate) {
        return Math.abs(Years.yearsBetween(DateTime.now(),toDate).getYears());
    }
    public static String getXDaysBeforeNow(int days, String pattern) {
        MutableDateTime now = new MutableDateTime(DateTime.now());
        now.addDays(-days);
        return getDateString(now.getMillis(), pattern);
    }
    /**
     * Joda clamps the day of month, so the 31st minus one month lands on the 30th of a 30-day
     * month.
     */
    public static String getXMonthsBeforeNow(int months, String pattern) {
        MutableDateTime now = new MutableDateTime(DateTime.now());
        now.addMonths(-months);
        return getDateString(now.getMillis(), pattern);
    }
    /**
     * Empty or unparsable input gives an empty string. Otherwise the result is the parsed time
     * plus estimatedMinutes, or plus 30 when that is null.
     */
    public static String getEstimatedTime(String estimatedTime, Integer estimatedMinutes) {
        if  (StringUtils.isNullOrEmpty(estimatedTime)) { return ""; }
        DateTime dateTime = getDateFromString(estimatedTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (dateTime == null) { return ""; }
        DateTime finalEstimate = null;
        if (estimatedMinutes == null) {
            finalEstimate = dateTime.plusMinutes(30);
        } else {
            finalEstimate = dateTime.plusMinutes(estimatedMinutes);
        }
        // A minute already on a multiple of five still gains five: 12:32 becomes 12:35, and 12:35
        // becomes 12:40.
        int minutesToAdd = 5 - (finalEstimate.getMinuteOfHour()%5);
        finalEstimate = finalEstimate.plusMinutes(minutesToAdd);

        SimpleDateFormat simpleDate =  new SimpleDateFormat("HH:mm");
        return simpleDate.format(finalEstimate.toDate());
    }

    /**
     * Returns date1 minus date2 in whole minutes, truncated toward zero, so 90 s gives 1 and -90 s
     * gives -1. A null on either side gives 0. The hour and day variants work the same way.
     */
    public static long compareDatesMinutes(DateTime date1, DateTime date2) {
        if (date1 != null && date2 != null) {
            long diff =   (date1.getMillis() - date2.getMillis()) / (60 * 1000);
            return diff;
        }
        return 0;
    }
    public static long compareDatesHours(DateTime date1, DateTime date2) {
        if (date1 != null && date2 != null) {
            long diff =   (date1.getMillis() - date2.getMillis()) / (HOUR);
            return diff;
        }
        return 0;
    }
    public static long compareDatesDays(DateTime date1, DateTime date2) {
        if (date1 != null && date2 != null) {
            long diff =   (date1.getMillis() - date2.getMillis()) / (DAY);
            return diff;
        }
        return 0;
    }
    /**
     * Gaps in [0, 1) day count as 0, and other gaps round to the nearest day, so 1.5 gives 2, -0.4
     * gives 0 and -0.6 gives -1.
     */
    public static long compareDatesByDay(DateTime date1, DateTime date2) {
        if (date1 != null && date2 != null) {
            float diff = (float) (date1.getMillis() - date2.getMillis()) / 86400000;
            if (diff >= 0 && diff < 1) {
                return 0;
            }

            return Math.round(diff);
        }
        return 0;
    }
    public static boolean isDateExpired(DateTime date) {
        // Null counts as not expired, and so does a date exactly equal to now.
        if (date == null) return false;
        return date.getMillis() - DateTime.now().getMillis() < 0;
    }
    /**
     * The Long argument is unboxed before getDateString's catch is reached, so null fails here.
     * Month names follow getDefaultLocale.
     */
    public static String getYear(Long date) {
        return DateUtils.getDateString(date,"yyyy");
    }
    public static String getDayOfMonth(Long date) {
        return DateUtils.getDateString(date,"dd");
    }
    public static String getMonthFullName(Long date) {
        return DateUtils.getDateString(date,"MMMM");
    }
    /**
     * Day of month is ignored, so the last day of one month and the first of the next differ by 1.
     * A future begin date gives a negative result.
     */
    public static int getMonthsDifferenceFromNow(Date beginDate) {
        Calendar beginCal = new GregorianCalendar();
        beginCal.setTime(beginDate);
        // calculate current date and subtract it from previous value that got from calendar set method
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(new Date());
        // Years and month-of-year fields are both compared: a November begin date seen in the
        // following February gives 12 + 1 - 10 = 3.
        int month1 = endCal.get(Calendar.MONTH);
        int month2 = beginCal.get(Calendar.MONTH);
       return (endCal.get(Calendar.YEAR) - beginCal.get(Calendar.YEAR)) * 12 + month1 - month2;
    }
    /**
     * Any exception gives null, unlike the overload that takes a date.
     */
    public static DateTime getXDaysBeforeNowDate(int days) {
        try {
            MutableDateTime now = new MutableDateTime(DateTime.now());
            now.addDays(-days);
            return new DateTime(now.getMillis());
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Joda treats a null date as the current instant, so null behaves like the one-argument form,
     * but without the catch.
     */
    public static DateTime getXDaysBeforeNowDate(DateTime date, int days) {
        MutableDateTime now = new MutableDateTime(date);
        now.addDays(-days);
        return new DateTime(now.getMillis());
    }
    public static DateTime getXMonthsBeforeNowDate(int months) {
        try {
            MutableDateTime now = new MutableDateTime(DateTime.now());
            now.addMonths(-months);
            return new DateTime(now.getMillis());
        } catch (Exception e) {
            return null;
        }
    }
    public static DateTime getXDaysAfterDate(DateTime date, int days) {
        MutableDateTime now = new MutableDateTime(date);
        now.addDays(days);
        return new DateTime(now.getMillis());
    }
    /**
     * millis is an int, so one call moves at most about 24.8 days.
     */
    public static DateTime getXMillisAfterDate(DateTime date, int millis) {
        MutableDateTime now = new MutableDateTime(date);
        now.addMillis(millis);
        return new DateTime(now.getMillis());
    }

    public static DateTime getXDaysAfterNowDate(int days) {
        MutableDateTime now = new MutableDateTime(DateTime.now());
        now.addDays(days);
        return new DateTime(now.getMillis());
    }

    public static DateTime getXHoursAfterNowDate(int hours) {
        MutableDateTime now = new MutableDateTime(DateTime.now());
        now.addHours(hours);
        return new DateTime(now.getMillis());
    }

    /**
     * Subtracts from the given date, not from the current time.
     */
    public static DateTime getXSecondsBeforeNowDate(DateTime date, int seconds) {
        MutableDateTime now = new MutableDateTime(date);
        now.addSeconds(-seconds);
        return new DateTime(now.getMillis());
    }
    /**
     * Counts whole days truncated toward zero, negative when toDate is earlier.
     */
    public static int getDaysFromDateToDate(DateTime fromDate, DateTime toDate) {
        return Days.daysBetween(fromDate, toDate).getDays();
    }
    /**
     * Returns the first instant of today in the default zone.
     */
    public static long getStartOfTodayMillis() {
        return DateTime.now().withTimeAtStartOfDay().getMillis();
    }
    public static String getDayOfWeek(Long date) {
        return DateUtils.getDateString(date,"ccc");
    }
    public static String getLocalizedDayOfWeek(DateTime date) {
        // Uses the device's default locale, not getDefaultLocale, so names may differ from
        // getDateString output.
        return date.dayOfWeek().getAsText(Locale.getDefault());
    }

    public static Locale getDefaultLocale() {
        // When isGreekLocale is true, returns the first available locale whose string form
        // contains "el". Otherwise, or when none matches, returns English.
        if (GeneralUtils.isGreekLocale()) {
            for (final Locale locale : Locale.getAvailableLocales()) {
                if (locale.toString().contains("el"))
                    return locale;
            }
        }
        return Locale.ENGLISH;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
    public static String getTimeslotString(long startTimestamp, long endTimestamp) {
        // Takes milliseconds, unlike checkTimeSpace. Either value 0 gives an empty string;
        // otherwise the result looks like "09:00 - 10:30".
        if (startTimestamp == 0 || endTimestamp == 0) return "";
        final Date startDate = new Date(startTimestamp);
        final Date endDate = new Date(endTimestamp);

        return new SimpleDateFormat("HH:mm").format(startDate) + " - " + new SimpleDateFormat("HH:mm").format(endDate);
    }

}
