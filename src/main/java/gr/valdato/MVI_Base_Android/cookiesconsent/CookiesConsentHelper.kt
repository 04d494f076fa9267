package gr.valdato.MVI_Base_Android.cookiesconsent

class CookiesConsentHelper {
    companion object {
        /**
         * Reads the current policy on every call, so it reflects the latest saved consent.
         */
        fun isPerformanceTrackingEnabled() : Boolean {
            return CookiesConsentManager.getInstance().isPerformanceEnabled()
        }
    }
}
