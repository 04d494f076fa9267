/*
 * Context extensions that read the installed app's version name, check whether the GPS provider is
 * enabled, and play a short tick vibration chosen by API level. Each one reads system services
 * from the receiver and keeps no state between calls.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import logging.Logger2

/**
 * Returns null when the package manager is missing or the lookup throws. A lookup error is logged,
 * not rethrown.
 */
fun Context.getAppVersion(): String? {
    var packageInfo: PackageInfo? = null
    val packageManager = packageManager ?: return null

    try {
        packageInfo = packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        Logger2.logError(e)
    }

    return packageInfo?.versionName
}

fun Context.isGPSEnabled(): Boolean {
    val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
}

private const val TICK_VIBRATION = 100L
/**
 * A null receiver does nothing. API 31 and later use the default vibrator from VibratorManager.
 * API 29 and 30 use the predefined tick effect, and older devices get a one-shot vibration of
 * TICK_VIBRATION milliseconds.
 */
fun Context?.vibrate() {
    this?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                it.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        } else {
            val vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
            } else {
                vibrator.vibrate(TICK_VIBRATION)
            }
        }
    }
}
