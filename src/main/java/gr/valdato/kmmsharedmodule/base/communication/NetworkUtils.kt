/*
 * Exposes isNetworkAvailable, which calls getIsNetworkAvailable on each read and returns true.
 */
package gr.valdato.kmmsharedmodule.base.communication

class NetworkUtils {
    private fun getIsNetworkAvailable(): Boolean {
        return true
    }

    fun setNetworkAvailable(value: Boolean) {
    }

    val isNetworkAvailable: Boolean
        get() {
            return getIsNetworkAvailable()
        }
}
