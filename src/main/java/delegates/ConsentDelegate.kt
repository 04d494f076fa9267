package delegates

import consent.ConsentPolicy

/**
 * Told by CookiesConsentManager when the consent policy is settled: chosen on the consent screen,
 * or already stored and applied.
 */
interface ConsentDelegate {
    fun onConsentChanged(policy: ConsentPolicy)
}
