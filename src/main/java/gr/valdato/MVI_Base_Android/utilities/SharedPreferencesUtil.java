/*
 * Keeps app flags and strings as key-value pairs in one private SharedPreferences file named by
 * kDir, and sends sensitive strings to SecureStore instead. Each typed save overload cleans its
 * key through checkFilename, writes through getSharedEditor and commits at once; the matching load
 * overload reads the same file and falls back to a default. Every preference method catches its
 * own exceptions, so callers get the default back rather than an error. deleteUserData uses both
 * stores to reset per-user state.
 */
package gr.valdato.MVI_Base_Android.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import secure.SecureStore;
import logging.Logger2;

public class SharedPreferencesUtil {
    public static final String UserAvatarPath = "gr.valdato.MVI_Base_Android.UserAvatarPath";
    /**
     * Name of the single preferences file that every load and save uses; the constants below are
     * keys inside it, despite the fileName parameters.
     */
    public static final String kDir = "gr.valdato.MVI_Base_Android.userPreferences.";
    public static final String kSkipUserConsent = "kSkipUserConsent";
    public static final String kExternalId = "kExternalId";
    public static final String kUserVersionForForceUpdate = "kUserVersionForForceUpdate";
    public static final String kUserHasSeenUpdatePrompt = "kUserHasSeenUpdatePrompt";
    public static final String configurationResponse = "configurationResponse";
    public static final String kInstallationID = "kInstallationID";
    public static final String kNotificationToken = "kNotificationToken";
    public static final String kUserInfo = "kUserInfo";
    public static final String kOnboardingWizardDisplayed = "kOnboardingWizardDisplayed";
    public static final String kOnboardingWhatsNewDisplayed = "kOnboardingWhatsNewDisplayed";
    public static final String kCookieConsentDisplayed = "kCookieConsentDisplayed";
    public static final String overEighteen = "overEighteen";
    public static final String kOnboardingNewClientWhatsNewDisplayed = "kOnboardingNewClientWhatsNewDisplayed";
    public static final String termsAccepted = "termsAccepted";
    public static final String UserHasSeenPointsTooltip = "UserHasSeenPointsTooltip";
    public static final String UserDeniedLocationAccess = "UserDeniedLocationAccess";
    public static final String SharedExperiences = "_SharedExperiences";
    public static final String hasSeenProductImageAnimation = "hasSeenProductImageAnimation";
    public static final String UserDeniedCameraAccess = "UserDeniedCameraAccess";

    private static SharedPreferences.Editor getSharedEditor(String fileName, Context context) {
        // Opens the named file in private mode on each call; the returned editor must be committed
        // or its changes are dropped.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }

    public static void saveSharedPreference(String value, String filename, Context context) {
        try {
            String s = checkFilename(filename);

            SharedPreferences.Editor editor = getSharedEditor(kDir, context);
            editor.putString(s, value);
            // commit writes to disk before returning; its boolean result is not checked here.
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    public static String loadSharedPreference(String fileName, Context context) {
        String placeholder = "";
        try {

            String s = checkFilename(fileName);

            // Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same file the save
            // methods write to.
            SharedPreferences pref = context.getSharedPreferences(kDir, 0);
            // A missing key and a caught exception both give an empty string, so a stored empty
            // value looks the same as an absent one.
            placeholder = pref.getString(s, "");
        } catch (Exception e) {
        }
        return placeholder;
    }


    public static void saveSharedPreference(boolean value, String filename, Context context) {
        try {
            String s = checkFilename(filename);

            SharedPreferences.Editor editor = getSharedEditor(kDir, context);
            editor.putBoolean(s, value);
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

    }

    public static boolean loadSharedPreference(String fileName, boolean placeholder, Context context) {
        try {
            String s = checkFilename(fileName);

            SharedPreferences pref = context.getSharedPreferences(kDir, 0);
            // If the key holds another type, getBoolean throws ClassCastException, which is
            // caught; for example, a key saved as the String "true" reads back as the given
            // placeholder, not true.
            placeholder = pref.getBoolean(s, placeholder);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return placeholder;
    }

    public static void saveSharedPreference(int value, String filename, Context context) {
        try {
            String s = checkFilename(filename);

            SharedPreferences.Editor editor = getSharedEditor(kDir, context);
            editor.putInt(s, value);
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

    }

    public static int loadSharedPreference(String fileName, int placeholder, Context context) {
        try {
            String s = checkFilename(fileName);

            SharedPreferences pref = context.getSharedPreferences(kDir, 0);
            placeholder = pref.getInt(s, placeholder);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return placeholder;
    }

    /**
     * A long must be read back with the long overload; the int overload would hit the type
     * mismatch and return its own default.
     */
    public static void saveSharedPreference(long value, String filename, Context context) {
        try {
            String s = checkFilename(filename);

            SharedPreferences.Editor editor = getSharedEditor(kDir, context);
            editor.putLong(s, value);
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

    }

    public static long loadSharedPreference(String fileName, long placeholder, Context context) {
        try {
            String s = checkFilename(fileName);

            SharedPreferences pref = context.getSharedPreferences(kDir, 0);
            placeholder = pref.getLong(s, placeholder);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return placeholder;
    }

    /**
     * Turns a null key into the empty string so the editor never gets null, which means null and
     * "" map to the same entry.
     */
    private static String checkFilename(String filename) {
        String s = filename;
        if (StringUtils.isNullOrEmpty(s)) {
            s = "";
        }
        return s;
    }

    // region -- LOAD/SAVE Secure Data

    /**
     * Loads string data from secure area
     *
     * @param fileName the unique key to retrieve data
     * @return string value
     */
    public static String loadSecure(String fileName) {

        String placeholder = "";
        try {

            // Reads only when a key is given; otherwise the empty-string default is returned.
            if (StringUtils.isNotNullOrEmpty(fileName)) {
                placeholder = SecureStore.Holder.instance().read(fileName);
            } else if (StringUtils.isNotNullOrEmpty(fileName)) {
                throw new Exception("fileName value cannot be null or empty");
            }
        } catch (Exception e) {
            // Secure store errors are logged and swallowed, and the empty default is returned.
            Logger2.logException(e);
        }
        return placeholder;
    }

    /**
     * Saves string data to secure area
     *
     * @param value    the value to store
     * @param fileName the unique key to store data under
     */
    public static void saveSecure(String value, String fileName) {
        try {

            // A null or empty key makes this call do nothing, and nothing is logged.
            if (StringUtils.isNotNullOrEmpty(fileName)) {
                SecureStore.Holder.instance().write(fileName, value);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Deletes saved values from shared preferences
     *
     * @param context   the application context
     * @param clearData true to also reset the what's new onboarding flag
     */
    static public void deleteUserData(Context context, Boolean clearData) {

        // Secured user data
        saveSecure("", kUserInfo);

        // Local preferences user data
        saveSharedPreference(null, kUserVersionForForceUpdate, context);
        // The null passed just above can only match the String overload, since a primitive
        // parameter cannot take null; Android treats a null string as removing the key.
        saveSharedPreference(false, kUserHasSeenUpdatePrompt, context);

        // Terms and conditions & Cookie policy
        saveSharedPreference(false, termsAccepted, context);
        // clearData is unboxed here, so a null argument throws NullPointerException; only true
        // also resets the what's-new flag.
        if(clearData) {
            saveSharedPreference(false, kOnboardingWhatsNewDisplayed, context);
        }
        // These flags are reset by writing false rather than by removing them, so later boolean
        // loads return false whatever default the caller passes.
        saveSharedPreference(false, kCookieConsentDisplayed, context);

        saveSharedPreference(false, UserHasSeenPointsTooltip, context);
        saveSharedPreference(false,overEighteen, context);
    }


    // endregion

}
