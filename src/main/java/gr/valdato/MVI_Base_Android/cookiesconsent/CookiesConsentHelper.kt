package gr.valdato.MVI_Base_Android.cookiesconsent

import consent.CategoryType

class CookiesConsentHelper {
    companion object {
        /**
         * Reads the current policy on every call, so it reflects the latest saved consent.
         */
        fun isPerformanceTrackingEnabled() : Boolean {
            return CookiesConsentManager.getInstance().isPerformanceEnabled()
        }

        /**
         * Analytics is one of the services of the performance category, so it follows that
         * category's choice.
         */
        fun isAnalyticsConsentGiven(): Boolean {
            return CookiesConsentManager.getInstance().isTypeEnabled(CategoryType.performance)
        }
    }
}
