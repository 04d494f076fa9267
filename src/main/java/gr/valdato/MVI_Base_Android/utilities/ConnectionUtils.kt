/*
 * Checks whether the device has a network connection over Wi-Fi, cellular or Ethernet, and whether
 * Google Play services are available. isNetworkAvailable gets the ConnectivityManager and passes
 * it to the capability-based check. The Play services check shows a system dialog when the user
 * can resolve the problem.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

private const val THOUSAND = 1000

class ConnectionUtils {

    /**
     * Check if network is available.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A null service, or one of another type, counts as no network.
        if(connectivityManager is ConnectivityManager) {
            return isNetworkAvailableGreaterThanM(connectivityManager)
        } else {
            return false
        }
    }

    /**
     * Check if network is available for devices with API level greater than 23.
     * @param connectivityManager ConnectivityManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun isNetworkAvailableGreaterThanM(connectivityManager: ConnectivityManager): Boolean {
        // No active network, or no capabilities for it, returns false.
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only the transport is checked, not whether the network actually reaches the internet.
        // Networks that use only other transports, such as Bluetooth, return false.
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Check if network is available for devices with API level less than 23.
     * @param connectivityManager ConnectivityManager.
     */
    @Suppress("DEPRECATION")
    private fun isNetworkAvailableLessThanM(connectivityManager: ConnectivityManager): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo

        return if (networkInfo != null) {
            // This legacy check relies on the deprecated NetworkInfo type constants for mobile,
            // Wi-Fi and Ethernet.
            networkInfo.type == ConnectivityManager.TYPE_MOBILE || networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_ETHERNET
        } else {
            false
        }
    }

    fun isGooglePlayServicesAvailable(activity: FragmentActivity?): Boolean {
        // With no activity there is nothing to check against or show a dialog on, so availability
        // is assumed.
        if (activity == null) {
            return true
        }

        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)

        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                // THOUSAND is the request code that the resolution flow passes back to the
                // activity's result callback.
                val errorDialog = googleApiAvailability.getErrorDialog(activity, status, THOUSAND)
                errorDialog?.show()
            }
            // Returns false even when a dialog is shown, because the user has not fixed the
            // problem yet.
            return false
        }
        return true
    }
}
