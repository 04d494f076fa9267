/*
 * Coordinates the stored consent policy, the consent screens and the Firebase collection switches
 * from one process-wide instance. openConsent or openSettings records the delegate, then either
 * launches CookiesConsentActivity or, when no prompt is needed, applies the stored policy at once.
 * The screens hand the edited policy back through saveAndFinish or acceptConsent. These stamp and
 * save it, push each category's active state to its services' Firebase switches, notify the
 * delegate and finish the activity. policyModel reloads from storage on every read, so checks
 * reflect the last save.
 */
package gr.valdato.MVI_Base_Android.cookiesconsent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import consent.CategoryType
import consent.ConsentPolicy
import consent.CookieService
import consent.ServiceType
import gr.shopflix.mobileApp.R
import delegates.ConsentDelegate
import java.lang.ref.WeakReference
import java.util.Date

class CookiesConsentManager private constructor() {
    var delegate: ConsentDelegate? = null
        private set
    /**
     * Held weakly so the process-wide manager does not keep an activity alive; init and
     * updateContext replace it.
     */
    private var context: WeakReference<Context>? = null
    /**
     * Kept from init for setAnalyticsEnabled; while null, analytics collection is left as it is.
     */
    private var analytics: FirebaseAnalytics? = null
    /**
     * Sent to CookiesConsentActivity as OPEN_FROM_SETTINGS to pick its first fragment; openConsent
     * clears it and openSettings sets it.
     */
    var openFromSettings: Boolean = false

    companion object {
        private var instance: CookiesConsentManager = CookiesConsentManager()
        fun getInstance(): CookiesConsentManager = instance
    }

    /**
     * Not cached: each access calls ConsentPolicy.load(), so values reflect storage at that
     * moment.
     */
    val policyModel: ConsentPolicy
        get() = ConsentPolicy.load()

    fun init(
        context: WeakReference<Context>,
        analytics: FirebaseAnalytics?,
        delegate: ConsentDelegate
    ) {
        this.context = context
        this.delegate = delegate
        this.analytics = analytics
    }

    fun openConsent(
        context: WeakReference<Context>,
        analytics: FirebaseAnalytics?,
        delegate: ConsentDelegate
    ) {
        init(context, analytics, delegate)
        openFromSettings = false
        val policy = policyModel

        // With no prompt needed, or the context already collected, the stored choices are applied
        // and reported to the delegate without showing any screen.
        if (!policy.getNeedsPrompt() || context.get() == null) {
            applyStoredConsent()
            delegate.onConsentChanged(policy)
            return
        }

        context.get()?.let {
            val intent = Intent(it, CookiesConsentActivity::class.java)
            intent.putExtra("OPEN_FROM_SETTINGS", openFromSettings)
            it.startActivity(intent)

            // overridePendingTransition needs an Activity, so a plain Context opens the screen
            // with the default animation.
            if (it is Activity) {
                it.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
        }
    }

    /**
     * Every service in a category follows that category's active flag.
     */
    private fun applyStoredConsent() {
        val model = policyModel
        model.categories.forEach { category ->
            category.getServices().forEach { service ->
                setTrackerEnabled(service, category.getIsActive())
            }
        }
    }

    fun updateContext(context: WeakReference<Context>) {
        this.context = context
        applyStoredConsent()
    }

    fun isPerformanceEnabled(): Boolean {
        return isTypeEnabled(CategoryType.performance)
    }

    fun isTypeEnabled(type: CategoryType): Boolean {
        return isTypeEnabledInPolicy(policyModel, type)
    }

    private fun isTypeEnabledInPolicy(model: ConsentPolicy, type: CategoryType): Boolean {
        val category = model.categories.firstOrNull { it.type == type }
        // A category missing from the policy counts as disabled.
        return category?.getIsActive() ?: false
    }

    fun saveAndFinish(model: ConsentPolicy, activity: WeakReference<Activity>) {
        if (!isPerformanceEnabled()) {
            isTypeEnabledInPolicy(model, CategoryType.performance)
        }

        model.timestamp = Date().time
        ConsentPolicy.save(model)
        // Runs after the save because applyStoredConsent reads the policy back from storage
        // instead of using model.
        applyStoredConsent()

        delegate?.onConsentChanged(model)
        // The delegate is told before the activity closes; if the activity reference was
        // collected, the finish is skipped.
        activity.get()?.finish()
    }

    fun acceptConsent(enableFunctional: Boolean, activity: WeakReference<Activity>) {
        val model = policyModel
        model.categories.forEach { category ->
            category.enabled = enableFunctional
        }
        saveAndFinish(model, activity)
    }

    private fun setTrackerEnabled(service: CookieService, isEnabled: Boolean) {
        when (service.type) {
            ServiceType.Analytics -> setAnalyticsEnabled(isEnabled)
            ServiceType.Crashlytics -> setCrashlyticsEnabled(isEnabled)
            ServiceType.Performance -> setPerformanceEnabled(isEnabled)
            else -> {}
        }
    }

    private fun setAnalyticsEnabled(enabled: Boolean) {
        analytics?.setAnalyticsCollectionEnabled(enabled)
    }

    private fun setCrashlyticsEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    private fun setPerformanceEnabled(enabled: Boolean) {
        FirebasePerformance.getInstance()?.isPerformanceCollectionEnabled = enabled
    }

    fun openSettings(context: WeakReference<Context>, delegate: ConsentDelegate) {
        // Nothing happens when the context is gone: the delegate is not replaced and no screen
        // opens.
        if (context.get() == null) return
        openFromSettings = true
        this.delegate = delegate

        context.get()?.let {
            val intent = Intent(it, CookiesConsentActivity::class.java)
            intent.putExtra("OPEN_FROM_SETTINGS", openFromSettings)
            it.startActivity(intent)

            if (it is Activity) {
                it.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
        }
    }
}
