/*
 * Holds configuration data: an optional downtime window, update prompts, per-language page URLs
 * and terms texts, all as mutable fields with null or empty defaults. hasDowntime hands back the
 * downtime model only while the current system clock lies inside its window, by way of
 * checkTimeSpace. getUpdatePrompt compares version strings numerically, segment by segment,
 * through compareVersionNames. The generic prompt is chosen when its version is higher than the
 * running one; otherwise the first targeted prompt whose version equals the running one is chosen.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class KmmConfigurationResponse : KmmBaseResponse() {
    var downtime: DownTimeModel? = null
    var updatePrompt: UpdatePromptModel? = null
    var pageURLs: PageURLsModel? = null
    var termsModel: TermsModel = TermsModel()

    // startDay and finishDay are epoch seconds
    private fun checkTimeSpace(startDay: Long, finishDay: Long): Boolean {
        val currentDate = Clock.System.now()
        // A zero bound is treated as unset, so the window never counts as active unless both ends
        // are given.
        if (startDay == 0L) {
            return false
        }
        if (finishDay == 0L) {
            return false
        }
        // Epoch seconds become milliseconds here, e.g. 1700000000 becomes 1700000000000.
        val instantStart = Instant.fromEpochMilliseconds(startDay.times(1000))
        val instantFinish = Instant.fromEpochMilliseconds(finishDay.times(1000))
        // Both bounds are strict, so at exactly the start or finish instant the result is false.
        return (instantStart < currentDate && instantFinish > currentDate)
    }

    /**
     * Returns -1, 0 or 1 as the first version is lower, equal or higher. For example, "1.2"
     * against "1.10" compares 2 with 10 and gives -1. A non-numeric segment makes toInt throw
     * NumberFormatException.
     */
    private fun compareVersionNames(oldVersionName: String, newVersionName: String): Int {
        var res = 0
        // dropLastWhile removes trailing empty pieces, so "1.2." splits into two segments.
        val oldNumbers = oldVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val newNumbers = newVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val oldVersionSegments = oldVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
        val newVersionSegments = newVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
        val minVersionSegments = oldVersionSegments.coerceAtMost(newVersionSegments)
        for (i in 0 until minVersionSegments) {
            val oldVersionPart = oldNumbers[i].toInt()
            val newVersionPart = newNumbers[i].toInt()
            if (oldVersionPart < newVersionPart) {
                res = -1
                break
            } else if (oldVersionPart > newVersionPart) {
                res = 1
                break
            }
        }
        if (res != 0) return res

        // When the shared segments tie, the longer string counts as higher even if its extra
        // segments are zero: "1.2.0" against "1.2" gives 1.
        if (oldVersionSegments != newVersionSegments) {
            return if (oldVersionSegments > newVersionSegments) {
                1
            } else {
                -1
            }
        }
        return res
    }

    fun hasDowntime(): DownTimeModel? {
        val dw = downtime ?: return null
        Instant.fromEpochSeconds(dw.fromDate)
        Instant.fromEpochSeconds(dw.toDate)

        // The model is returned only while the window is active; otherwise the caller gets null.
        return if (checkTimeSpace(dw.fromDate, dw.toDate))
             dw
        else
            null
    }

    /**
     * Returns null when no prompt is configured or the version is null.
     */
    fun getUpdatePrompt(version: String?): UpdatePromptInfoModel? {
        if (updatePrompt == null) {
            return null
        } else if (version == null) {
            return null
        } else {
            updatePrompt?.let {
                // With generic "2.0" and running "1.9", the comparison gives 1 and the generic
                // prompt is returned before any targeted prompt is checked.
                it.generic?.let { generic ->
                    if (version.isNotEmpty() && generic.appVersion.isNotEmpty() && compareVersionNames(generic.appVersion, version) == 1) {
                            return generic
                    }
                }
                // Targeted prompts are checked in list order and need an exact match, so "1.2"
                // does not match a running "1.2.0".
                for(targetedPrompt in it.targeted) {
                    if (targetedPrompt.appVersion.isNotEmpty() && compareVersionNames(targetedPrompt.appVersion, version) == 0) {
                        return targetedPrompt
                    }
                }
                return null
            }
            return null
        }
    }

    /**
     * getUpdatePrompt and hasDowntime read fromDate and toDate as epoch seconds, where 0 means the
     * bound is unset.
     */
    class DownTimeModel {
        var fromDate: Long = 0L
        var toDate: Long = 0L
        var title: TranslatedMessageModel? = null
        var message: TranslatedMessageModel? = null
        var available: Boolean = true
    }

    class UpdatePromptModel {
        var generic: UpdatePromptInfoModel? = null
        var targeted: ArrayList<UpdatePromptInfoModel> = ArrayList()
    }

    class UpdatePromptInfoModel {
        var appVersion: String = ""
        var title: TranslatedMessageModel? = null
        var message: TranslatedMessageModel? = null
        var updateButtonTitle: TranslatedMessageModel? = null
        var forceUpdate: Boolean = false
    }

    class TranslatedMessageModel {
        var el: String? = null
        var en: String? = null

        /**
         * Returns the Greek text when isGreek is true and the English text otherwise; either can
         * be null.
         */
        fun getLocalizedString(isGreek: Boolean): String? {
             return if (isGreek) el else en
        }
    }

    /**
     * Each page has a Gr and an En URL field. Nothing in this class picks between them.
     */
    class PageURLsModel {
        var orderHistoryGr: String? = null
        var orderHistoryEn: String? = null
        var ticketsGr: String? = null
        var ticketsEn: String? = null
        var favoritesGr: String? = null
        var favoritesEn: String? = null
        var usedGamesGr: String? = null
        var usedGamesEn: String? = null
        var personalInfoGr: String? = null
        var personalInfoEn: String? = null
        var orderTrackingGr: String? = null
        var orderTrackingEn: String? = null
        var serviceHistoryGr: String? = null
        var serviceHistoryEn: String? = null
        var sendingMethodsGr: String? = null
        var sendingMethodsEn: String? = null
        var paymentMethodsGr: String? = null
        var paymentMethodsEn: String? = null
        var publicBusinessGr: String? = null
        var publicBusinessEn: String? = null
        var safetyNetGr: String? = null
        var safetyNetEn: String? = null
        var faqGr: String? = null
        var faqEn: String? = null
        var giftcardsGr: String? = null
        var giftcardsEn: String? = null
        var contactUsGr: String? = null
        var contactUsEn: String? = null
        var blogGr: String? = null
        var blogEn: String? = null
        var serviceGr: String? = null
        var serviceEn: String? = null
        var bookFriendsGr: String? = null
        var bookFriendsEn: String? = null
        var myClubInfoGr: String? = null
        var myClubInfoEn: String? = null
        var myClubTermsGr: String? = null
        var myClubTermsEn: String? = null
        var myClubFaqGr: String? = null
        var myClubFaqEn: String? = null
    }

    class TermsModel {
        var generalTermsGr: String? = null
        var generalTermsEn: String? = null
        var gdprTermsGr: String? = null
        var gdprTermsEn: String? = null
    }
}
