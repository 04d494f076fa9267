/*
 * Maps a service type to localized display text from the app's string resources: name, receiver
 * and duration, plus one shared admin label. CookieCategory.getServices creates these, one per
 * service in a category. Each getter reads the string through DSQApplication.appContext() on every
 * call, so the text follows the current app locale.
 */
package consent

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.shopflix.mobileApp.R

//-----------------------CookieService--------------------------------

class CookieService(var  type:ServiceType){


    // MARK: - Public Functions
    fun getName():String{
        var ret = ""

        // All four ServiceType values have explicit branches, so the empty-string else is not
        // reached for them.
        when(type){
            ServiceType.Analytics ->  ret = DSQApplication.appContext().getString(R.string.tr_analytics_name)
            ServiceType.Crashlytics -> ret = DSQApplication.appContext().getString(R.string.tr_crashlytics_name)
            ServiceType.FacebookSDK -> ret = DSQApplication.appContext().getString(R.string.tr_facebook_name)
            ServiceType.Performance -> ret = DSQApplication.appContext().getString(R.string.tr_performance_name)
            else ->  ret = ""
        }

        return ret
    }

    fun getReceiver():String{
        var ret = ""
        when(type){
            ServiceType.Analytics ->ret =  DSQApplication.appContext().getString(R.string.tr_analytics_receiver)
            ServiceType.Crashlytics ->ret =  DSQApplication.appContext().getString(R.string.tr_crashlytics_receiver)
            ServiceType.FacebookSDK ->ret =  DSQApplication.appContext().getString(R.string.tr_facebook_receiver)
            ServiceType.Performance ->ret =  DSQApplication.appContext().getString(R.string.tr_performance_receiver)
            else ->ret = ""
        }
        return ret
    }

    /**
     * Returns the duration as a localized text resource, not as a number.
     */
    fun getDuration():String{
        var ret = ""
        when(type){
            ServiceType.Analytics -> ret = DSQApplication.appContext().getString(R.string.tr_analytics_duration)
            ServiceType.Crashlytics ->  ret = DSQApplication.appContext().getString(R.string.tr_crashlytics_duration)
            ServiceType.FacebookSDK -> ret = DSQApplication.appContext().getString(R.string.tr_facebook_duration)
            ServiceType.Performance -> ret = DSQApplication.appContext().getString(R.string.tr_performance_duration)
            else -> ret = ""
        }
        return ret
    }

    /**
     * Ignores type, so every service gets the same admin string.
     */
    fun getAdminLabel():String{
        return  DSQApplication.appContext().getString(R.string.tr_admin)
    }

}
