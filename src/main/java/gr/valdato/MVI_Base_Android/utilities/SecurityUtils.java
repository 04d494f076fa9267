/*
 * Reports version and device details and a root check, using the context from
 * DSQApplication.logger for package lookups. The helpers that read package info, the model or root
 * state catch their own exceptions and fall back to an empty string or false, so callers get a
 * blank or negative value rather than an exception.
 */
package gr.valdato.MVI_Base_Android.utilities;

import android.content.pm.PackageInfo;
import android.os.Build;

import gr.valdato.MVI_Base_Android.DSQApplication;
import gr.shopflix.mobileApp.R;

import rootdetection.RootDetector;

public class SecurityUtils {


    public static String GetAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Looks up this app's own package info by its package name; any failure, including a missing
     * context, returns an empty string.
     */
    public static String GetApplicationVersion() {

        try {

            DSQApplication.AppContextProvider appContextProvider = DSQApplication.logger;
            return appContextProvider.getContext().getPackageManager().getPackageInfo(
                    appContextProvider.getContext().getPackageName(), 0).versionName;

        } catch (Exception e) {
        }

        return "";

    }

    /**
     * Formats the app_version_string resource with the version name, the literal "P" and the
     * version code as text; the resource's format decides the order and layout.
     */
    public static String GetFullApplicationVersion() {

        try {

            DSQApplication.AppContextProvider appContextProvider = DSQApplication.logger;
            PackageInfo pInfo = appContextProvider.getContext().getPackageManager().getPackageInfo(
                    appContextProvider.getContext().getPackageName(), 0);
            return appContextProvider.getContext().getString(R.string.app_version_string,
                    pInfo.versionName,
                    "P",
                    String.valueOf(pInfo.versionCode));

        } catch (Exception e) {
        }

        return "";

    }

    /**
     * Accepts only IDs of 16, 24 or 32 characters; null is rejected before the length is read.
     */
    private static boolean checkAndroidIdLength(String androidId) {

        if (androidId == null) {
            return false;
        }

        return androidId.length() == 16 || androidId.length() == 24 || androidId.length() == 32;

    }

    /**
     * Returns the integer versionCode as text, so an empty result always means the lookup failed.
     */
    public static String getBuildVersion() {

        try {

            DSQApplication.AppContextProvider appContextProvider = DSQApplication.logger;
            return String.valueOf(appContextProvider.getContext().getPackageManager().getPackageInfo(
                    appContextProvider.getContext().getPackageName(), 0).versionCode);

        } catch (Exception e) {
        }

        return "";

    }

    public static String getDeviceModel() {

        String sModel = "";

        try {
            // Removes every character outside ASCII letters and digits, so "AB-12 C" becomes
            // "AB12C"; if this throws, the empty default is returned.
            sModel = Build.MODEL.replaceAll("[^A-Za-z0-9]", "");
        } catch (Exception e) {
        }

        return sModel;

    }


    /**
     * RootDetector gets the app context; any exception counts as not rooted.
     */
    public static boolean isDeviceRooted() {

        try {

            RootDetector rootedTest =
                    new RootDetector(DSQApplication.logger.getContext());
            return rootedTest.isRooted();

        } catch (Exception e) {
        }

        return false;
    }


    public static String isDeviceRootedString() {
        // Follows isDeviceRooted, so an error during the check also yields "false".
        return isDeviceRooted() ? "true" : "false";
    }


}
