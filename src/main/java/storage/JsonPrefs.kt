package storage

import com.google.gson.Gson
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil

/**
 * Objects kept in the app's shared preferences as JSON strings.
 */
object JsonPrefs {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** null when json is empty or not of the given type. */
    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrEmpty()) null else try {
            gson.fromJson(json, type)
        } catch (e: RuntimeException) {
            null
        }

    fun saveString(value: String, key: String) {
        SharedPreferencesUtil.saveSharedPreference(value, key, DSQApplication.getContext())
    }

    /** "" when nothing is stored under key. */
    fun loadString(key: String): String = SharedPreferencesUtil.loadSharedPreference(key, DSQApplication.getContext())
}
