/*
 * Captures the first locale of the application configuration in onCreate and writes it back into
 * both the activity resources and the application context resources from onBackPressed and onStop,
 * undoing any locale switch made meanwhile. While appLocale is null, applyLocale changes nothing.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import java.util.Locale

/**
 * Remembers the application locale on creation and restores it
 * on back press and when the activity stops.
 */
open class LocaleSafeWebViewActivity : BaseActivity() {

    var appLocale: Locale? = null

    fun applyLocale() {

        // Configuration.locales exists only from API 24, so older versions keep the current
        // locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        val locale = appLocale
        val resources: Resources = resources
        val resourcesConfiguration: Configuration = resources.configuration

        // Rewrites only on a mismatch, for example a saved el_GR against a current en_US, using a
        // copy built from language and country alone.
        if (locale != null && resourcesConfiguration.locales[0] != locale) {
            Locale.setDefault(locale)
            val conf = Configuration(resourcesConfiguration)
            conf.setLocale(Locale(locale.language, locale.country))
            resources.updateConfiguration(conf, null)
        }


        // The application context configuration must also be restored.
        val ctx = applicationContext

        val ctxResources: Resources = ctx.resources

        val ctxConf = ctxResources.configuration

        if (locale != null && ctxConf.locales[0] != locale) {
            Locale.setDefault(locale)
            val conf = Configuration(ctxConf)
            conf.setLocale(Locale(locale.language, locale.country))
            ctxResources.updateConfiguration(conf, null)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        applyLocale()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 24 is Build.VERSION_CODES.N, matching applyLocale; below it appLocale stays null.
        if (Build.VERSION.SDK_INT >= 24) {
            appLocale = applicationContext.resources.configuration.locales[0]
        }
    }

    override fun onStop() {
        super.onStop()
        applyLocale()
    }
}
