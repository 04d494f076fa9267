/*
 * Static helpers for parsing numeric strings, formatting prices, percentages and points, adjusting
 * layout params, and converting status-bar and dp sizes. Price text flows from countIntAnimation
 * through toPrice(int), which divides cents by 100, into toPrice(double), which formats with
 * priceFormatter. The display helpers read resources through
 * DSQApplication.Companion.getContext(). The class keeps no state of its own.
 */
package gr.valdato.MVI_Base_Android.utilities;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gr.valdato.MVI_Base_Android.DSQApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

import logging.Logger2;

public class AmountUtils {

    public enum MarginType {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM;
    }

    // Shifts the params by the margin on the given side, with the opposite side shifted back by the same amount.
    public static ViewGroup.MarginLayoutParams getGlobalTypeParamsWithMargin(MarginType typeMargin, int margin, ViewGroup.MarginLayoutParams params) {

        // For example, LEFT with margin 16 sets left to 16 and right to -16 and keeps top and
        // bottom. The params passed in are changed and returned, not copied.
        int left, top, right, bottom;
        if ( typeMargin == MarginType.LEFT) {
            left = margin;
            top = params.topMargin;
            right = -margin;
            bottom = params.bottomMargin;
        } else if ( typeMargin == MarginType.TOP ) {
            left = params.leftMargin;
            top = margin;
            right = params.rightMargin;
            bottom = -margin;
        } else if ( typeMargin == MarginType.RIGHT ) {
            left = -margin;
            top = params.topMargin;
            right = margin;
            bottom = params.bottomMargin;
        } else {
            // Reached for BOTTOM and also for a null type.
            left = params.leftMargin;
            top = -margin;
            right = params.rightMargin;
            bottom = margin;
        }

        params.setMargins(left, top, right, bottom);

        return params;
    }

    /**
     * Accepts anything BigDecimal parses, such as "12.5" or "1e3". Null, empty or space-padded
     * text throws inside the constructor and gives false.
     */
    public static boolean isNumber(String value){
        try {
            BigDecimal amount = new BigDecimal(value);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    /**
     * Returns null for non-numeric text, and values above Integer.MAX_VALUE clamp to it. intValue
     * drops the fraction, so "12.9" gives 12.
     */
    public static Integer getNumberAsInteger(String value){
        if (!isNumber(value)){
            return null;
        }
        BigDecimal amount = new BigDecimal(value);
        if (amount.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
            return Integer.MAX_VALUE;
        }
        return amount.intValue();
    }
    /**
     * Returns null for non-numeric text, and values above Float.MAX_VALUE clamp to it.
     */
    public static Float getNumberAsFloat(String value){
        if (!isNumber(value)){
            return null;
        }
        BigDecimal amount = new BigDecimal(value);
        if (amount.compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) > 0) {
            return Float.MAX_VALUE;
        }
        return amount.floatValue();
    }
    /**
     * Animates the text over 2000 ms, treating each frame value as cents. For example, 1250 is
     * shown as 12,50, then a space and the euro sign.
     */
    public static void countIntAnimation(TextView countIntTV, int startInt, int finalInt) {
        ValueAnimator animator = new ValueAnimator();

        animator.setObjectValues(startInt, finalInt);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countIntTV.setText(toPrice((int) animation.getAnimatedValue(), 2, 2, true, true));
            }
        });

        animator.setDuration(2000);
        animator.start();
    }
    /**
     * Forward gives t*|final-initial|+initial, and reverse gives (1-t)*|final-initial|+final. For
     * initial 1, final 3 and t 0.25, that is 1.5 forward and 4.5 reverse.
     */
    public static LinearLayout.LayoutParams getParamsWithWeightForScaleAnimation(float interpolationType, LinearLayout.LayoutParams params, float initialWeight, float finalWeight, boolean reverse) {
        if (reverse) {
            params.weight = ((1 - interpolationType) * (Math.abs(finalWeight - initialWeight))) + finalWeight;
        } else {
            params.weight = (interpolationType * (Math.abs(finalWeight - initialWeight))) + initialWeight;
        }
        return params;
    }
    public static LinearLayout.LayoutParams getParamsWithWeight(float interpolationType, LinearLayout.LayoutParams params, float initialWeight, float finalWeight, boolean reverse) {

        // finalWeight is added on top of initialWeight rather than reached. Initial 1, final 2 and
        // t 0.5 give 2 in either direction.
        float animationWeightDifference = finalWeight * ( reverse ? 1 - interpolationType : interpolationType );
        params.weight = animationWeightDifference + initialWeight;
        return params;

    }
    public static String getRoundedValuePercent(Integer valueToCheck , Integer totalValue) {
        // Null gives "0%". A zero total makes the quotient infinite or NaN, which BigDecimal
        // rejects, so the catch also returns "0%".
        if (valueToCheck == null || totalValue == null) {
            return "0%";
        }
        try {
            BigDecimal amount = new BigDecimal(valueToCheck * 100.0F / totalValue);
            // Below 0.01, negatives included, the result is empty. Exactly 100 gets a space before
            // the sign. Anything else is formatted with two decimals in the default locale, so 1
            // of 3 gives 33.33% in an English locale.
            if (amount.doubleValue() < 0.01) return "";
            if (amount.doubleValue() == 100) return "100 %";
            return String.format("%.2f", amount.doubleValue()) + "%";
        } catch (Exception e) {
            return "0%";
        }
    }
    public static int getRoundedValue(int valueToCheck , int totalValue) {
        try {
            // Rounds half up, so 1 of 8 (12.5) gives 13. A zero total returns 0 from the catch.
            BigDecimal amount = new BigDecimal(valueToCheck * 100.0F / totalValue);
            amount = amount.setScale(0, RoundingMode.HALF_UP);
            return amount.intValue();
        } catch (Exception e) {
            return 0;
        }
    }
    public static int roundUpPoints (int points) {
        // Rounds up to a multiple of 1000: 1001 gives 2000, while 1000 and 0 stay the same. ceil
        // moves negatives toward zero, so -1500 gives -1000.
        return (int) Math.ceil(points / 1000.0) * 1000;
    }
    /**
     * Uses US rules with a dot as the grouping separator, so 1234567 becomes 1.234.567.
     */
    public static String getUserPoints(int points) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(points);
    }
    // The amount is given in cents.
    public static String toPrice(int number, int minDecimal, int maxDecimal, boolean withCurrency, boolean withSpace) {
        return toPrice((double) number / 100, minDecimal, maxDecimal, withCurrency, withSpace);
    }
    public static String toPrice(final double number, int minDecimal, int maxDecimal, boolean withCurrency, boolean withSpace) {

        NumberFormat formatter = priceFormatter(minDecimal, maxDecimal);
        String formattedPrice = formatter.format(number);
        // A negative or NaN amount fails the >= 0 test and is shown as a formatted zero, so -5
        // gives 0,00 with two decimals.
        if ( !(number >= 0) ) {
            formattedPrice = formatter.format(0);
        }
        if ( StringUtils.isNullOrEmpty(formattedPrice)) {
            return "";
        } else if (withCurrency) {
            if (withSpace) {
                return formattedPrice + " €";
            } else {
                return formattedPrice + "€";
            }
        } else {
            return formattedPrice;
        }
    }
    /**
     * Grouping follows the default locale, and the decimal separator is forced to a comma. Because
     * the minimum is set after the maximum, a larger minimum raises the maximum to match.
     */
    public static DecimalFormat priceFormatter(int minDecimal, int maxDecimal) {
        DecimalFormat formatter;
        formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(maxDecimal);
        formatter.setMinimumFractionDigits(minDecimal);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter;
    }
    public static int getStatusBarHeight() {
        int result = 0;
        try {
            // getIdentifier returns 0 when the platform has no such dimension. That case and any
            // exception both leave the result at 0.
            int resourceId = DSQApplication.Companion.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = DSQApplication.Companion.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return result;
    }

    public static float getStatusBarHeightInDp() {
        float statusBarHeightDp = 0;

        float statusBarHeightPx = getStatusBarHeight();
        float densityDpi;
        try {
            densityDpi = DSQApplication.Companion.getContext().getResources().getDisplayMetrics().density;
            // For example, 72 px at density 3.0 gives 24 dp.
            statusBarHeightDp = statusBarHeightPx / densityDpi;
        }
        catch (Exception e) {
            Logger2.e(e);
            statusBarHeightDp = 0;
        }

        return statusBarHeightDp;
    }

    public static int getMeasuredSatusBarHeight() {
        return getStatusBarHeight();
    }

    public static int convertDpToPixel(float dp) {
        // Scales by densityDpi over 160 and truncates, so 24 dp at 480 dpi gives 72 px.
        return (int) (dp * (DSQApplication.Companion.getContext().getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static    String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

}
