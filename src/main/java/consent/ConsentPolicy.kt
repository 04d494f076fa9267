/*
 * Persists the cookie consent model as JSON in preferences under one key and decides whether the
 * consent prompt should be shown. load reads the stored model and repairs it before returning it,
 * saving any repair at once. getNeedsPrompt combines the stored timestamp with a three-month
 * cutoff and a displayed flag.
 */
package consent

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import storage.JsonPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

//-----------------------ConsentPolicy--------------------------------

class ConsentPolicy{
    companion object {

        // MARK: - Public Functions
        fun load():ConsentPolicy{
           var model = JsonPrefs.fromJson(JsonPrefs.loadString("trackingDataPolicyModelPref"),ConsentPolicy::class.java) as? ConsentPolicy

            if (model == null){
                model = ConsentPolicy()
            }

            // An empty list, which includes a brand-new model, gets the two default categories.
            if(model!!.categories.isEmpty()){
                model.resetCategories()
                ConsentPolicy.save(model)
            }

            // When no performance entry exists, one is appended and timestamp is zeroed. Date(0)
            // is older than any cutoff, so getNeedsPrompt then returns true and the user is asked
            // again.
            var obj =  model.categories.find {cat -> cat.type == CategoryType.performance}
            if (obj == null){
                model.categories.add(CookieCategory(CategoryType.performance,false))
                model.timestamp = 0
                ConsentPolicy.save(model)
            }

            return model

        }
         fun save(inputModel:ConsentPolicy){
            JsonPrefs.saveString(JsonPrefs.toJson(inputModel),"trackingDataPolicyModelPref")
        }

    }

    // MARK: - Object functions
    var timestamp:Long = 0
    var categories:ArrayList<CookieCategory> = ArrayList()


    /**
     * Replaces the list instead of clearing it; advertisment is not among the defaults.
     */
    fun resetCategories(){
        categories = ArrayList()
        categories.add(CookieCategory(CategoryType.necessary,true))
        categories.add(CookieCategory(CategoryType.performance,false))
    }


    // MARK: - Getters
    fun getNeedsPrompt(): Boolean {
        var now:Date = Date((Date( )).time)
        var cal:Calendar = GregorianCalendar()
        SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH).setCalendar(cal)
        cal.setTimeInMillis(now.getTime())
        cal.add(Calendar.MONTH,-3)

        var checkDate = cal.getTime()
        var ret = true

        // A timestamp four months old skips this branch and always prompts; one a month old
        // prompts only while kCookieConsentDisplayed is false.
        if((Date(timestamp)).time >= checkDate.time){
            ret = !(SharedPreferencesUtil.loadSharedPreference("kCookieConsentDisplayed",false, DSQApplication.appContext()))
        }
        return ret
    }








}
