/*
 * Holds one consent category: its type, whether it is required, and the user's enabled choice. Its
 * title, description and service list are all derived from the type at call time.
 */
package consent

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.shopflix.mobileApp.R

//---------------------------------CookieCategory--------------------------

class CookieCategory(var type : CategoryType,var isNecessary:Boolean){
    /**
     * Starts enabled; a necessary category stays active even if this is set false.
     */
    var enabled:Boolean = true

    // MARK: - Getters
    fun getIsActive():Boolean{
        // Example: isNecessary true with enabled false still returns true.
        return this.enabled || this.isNecessary
    }

    fun getIsNecessary():Boolean{
        return  this.isNecessary
    }

    fun getTitle():String{
        var ret = ""

        // Every type other than necessary and advertisment falls to else, so performance gets the
        // performance strings.
        when(type){
            CategoryType.necessary -> ret = DSQApplication.appContext().getString(R.string.tr_necessary_title)
            CategoryType.advertisment -> ret = DSQApplication.appContext().getString(R.string.tr_advertise_title)
            else -> ret = DSQApplication.appContext().getString(R.string.tr_performance_title)
        }

        return ret
    }

    fun getDescription():String{
        var ret = ""
        when(type){
            CategoryType.necessary -> ret = DSQApplication.appContext().getString(R.string.tr_necessary)
            CategoryType.advertisment -> ret = DSQApplication.appContext().getString(R.string.tr_advertise)
            else -> ret =DSQApplication.appContext().getString(R.string.tr_performance)
        }
        return ret
    }
    /**
     * Builds a new list on every call. Performance maps to two services, Analytics and
     * Performance; necessary and advertisment map to one each.
     */
    fun getServices():ArrayList<CookieService>{
        var ret:ArrayList<CookieService> = ArrayList()

        when(type){
            CategoryType.necessary ->{
                ret.add(CookieService(ServiceType.Crashlytics))
            }
            CategoryType.advertisment ->{
                ret.add(CookieService(ServiceType.FacebookSDK))
            }

            else ->{
                ret.add(CookieService(ServiceType.Analytics))
                ret.add(CookieService(ServiceType.Performance))
            }
        }
        return ret
    }

}
