/*
 * Pairs the named referral-code errors with the code strings that identify them.
 */
package gr.valdato.MVI_Base_Android.models.base

enum class WaveErrorCodes(var value: String) {
    alreadyUsedReferralCode("REFCODECONSTR001"),
    invalidReferralCode("USRINT066")
}
