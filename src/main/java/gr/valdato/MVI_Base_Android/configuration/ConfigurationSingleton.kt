/*
 * Keeps the configuration response in a shared instance backed by shared preferences under
 * "configurationResponse". Reads fall back to the stored JSON while nothing is in memory, and
 * update writes to both places.
 */
package gr.valdato.MVI_Base_Android.configuration

import android.content.Context
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.utilities.JsonUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse

class ConfigurationSingleton {
    var configuration: KmmConfigurationResponse? = null
        get() {
            if (field == null) {
                try {
                    // A missing or unparsable stored value leaves the field null, so loading is
                    // retried on the next read.
                    field = JsonUtils.convertToDesiredObject(SharedPreferencesUtil.loadSharedPreference("configurationResponse", DSQApplication.logger.getAppContext()), KmmConfigurationResponse::class.java) as? KmmConfigurationResponse
                } catch (e: Exception) {}
            }
            return field
        }

    fun update(response: KmmConfigurationResponse?, context: Context) {
        configuration = response
        // A null response is not saved, so it clears only the in-memory copy and the next read
        // reloads the last saved JSON.
        response?.let {
            SharedPreferencesUtil.saveSharedPreference(
                JsonUtils.convertJsonObjectToString(
                    it
                ), "configurationResponse", context
            )
        }
    }

    companion object {
        var sharedInstance = ConfigurationSingleton()

        fun reset() {
            // The new instance starts empty and reloads from preferences on first read.
            sharedInstance = ConfigurationSingleton()
        }
    }
}
