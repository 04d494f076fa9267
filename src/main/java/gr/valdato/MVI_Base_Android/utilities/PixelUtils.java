/*
 * Converts between dp, sp and pixels, measures views and the display, and sets a window to full
 * brightness. The dp and px conversions read display metrics from the context supplied by
 * DSQApplication.logger, while the sp-to-px path uses the system resources rather than that
 * context. Every numeric result is truncated to int.
 */
package gr.valdato.MVI_Base_Android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gr.valdato.MVI_Base_Android.DSQApplication;

import logging.Logger2;

public class PixelUtils {

    /**
     * Adding 0.5 before the cast rounds halves up for positive values: 10 dp at density 2.625
     * gives 26.25 + 0.5, truncated to 26; for negative input the cast truncates toward zero
     * instead.
     */
    public static int convertDptoPx(float dp) {
        Context context = DSQApplication.logger.getContext();
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * No rounding term here: 40 px at scaledDensity 3 gives 13.33, truncated to 13.
     */
    public static int convertPXtoSP(float px) {
        Context context = DSQApplication.logger.getContext();
        Resources r = context.getResources();
        return (int) (px / r.getDisplayMetrics().scaledDensity);
    }

    /**
     * Rounds like convertDptoPx: 27 px at density 2.625 gives 10.29 + 0.5, truncated to 10.
     */
    public static int convertPxtoDp(int px) {
        Context context = DSQApplication.logger.getContext();
        Resources r = context.getResources();
        return (int) (px / r.getDisplayMetrics().density + 0.5f);
    }

    public static int convertSPtoPX(float sp) {
        return PixelUtils.getPixels(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * UNSPECIFIED is passed as the whole measure spec, meaning size 0 with no limit, so the view
     * reports the height it wants rather than what a parent would allow; it also replaces the
     * view's last measured size.
     */
    public static int getHeightOfView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /**
     * applyDimension returns a float that the cast truncates, so 10.9 becomes 10.
     */
    public static int getPixels(int unitType, float unitValue) {
        return (int) TypedValue.applyDimension(unitType, unitValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Reads the default display's size through the activity's window service into a fresh Point.
     */
    public static int getScreenHeight(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int height = point.y;
        return height;
    }

    public static int getScreenWidth(Activity activity) {
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getWidthOfView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * Sets the window's brightness override to its maximum, 1f; any failure, such as a null
     * window, is only logged at debug level.
     */
    public static void setFullBrightness(Window window) {

        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = 1f;
            window.setAttributes(lp);

        } catch (Exception e) {
            Logger2.debug("setFullBrightness %s", e.getMessage());
        }

    }

}
