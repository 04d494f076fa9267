/*
 * Converts objects to and from JSON with a new Gson instance per call, either on plain strings or
 * through string extras of an Intent. Serialization failures become an empty string, and the
 * Intent helpers log exceptions instead of throwing.
 */
package gr.valdato.MVI_Base_Android.utilities;

import android.content.Intent;

import com.google.gson.Gson;

import logging.Logger2;

public class JsonUtils {

    /**
     * Any exception yields an empty string, which the Intent overload below treats as nothing to
     * store.
     */
    public static String convertJsonObjectToString(Object object) {

        try {
            return new Gson().toJson(object);

        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Null in gives null out; malformed JSON is not caught here, so Gson's parse exception reaches
     * the caller, unlike the Intent overload.
     */
    public static Object convertToDesiredObject(String jsonString, Class<?> desiredObject) {
        return jsonString == null ? null : new Gson().fromJson(jsonString, desiredObject);
    }

    /**
     * A missing extra, a null intent or bad JSON all end in null, the last two after logging.
     */
    public static Object convertToDesiredObject(Intent intent, String key, Class<?> desiredObject) {

        try {
            String content = intent.getStringExtra(key);
            return null != content ? new Gson().fromJson(content, desiredObject) : null;

        } catch (Exception e) {
            Logger2.error(e);
        }

        return null;

    }

    /**
     * Returns the same intent for chaining; when serialization fails the key is left unset or
     * keeps any earlier value.
     */
    public static Intent convertJsonObjectToString(Intent intent, String key, Object object) {

        try {

            String jsonString = convertJsonObjectToString(object);
            if (!StringUtils.isNullOrEmpty(jsonString)) {
                intent.putExtra(key, jsonString);
            }

        } catch (Exception e) {
            Logger2.error(e);
        }

        return intent;

    }


}
