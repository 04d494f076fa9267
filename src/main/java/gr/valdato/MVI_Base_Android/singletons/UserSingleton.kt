/*
 * Keeps the signed-in user in a lazily created singleton. The user is cached in memory on top of a
 * JSON copy in secure shared preferences under kUserInfo. getUser fills the cache from storage on
 * its first read, setUser writes both copies and posts LoginSuccessEvent, and resetUser clears
 * both. The avatar has its own cache. The class also builds the Insights configuration from the
 * session token.
 */
package gr.valdato.MVI_Base_Android.singletons

import com.algolia.instantsearch.insights.Insights
import com.algolia.search.model.insights.UserToken
import events.LoginSuccessEvent
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.utilities.JsonUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class UserSingleton private constructor(){

    enum class UserModeEnum {
        REGISTERED_USER,
        GUEST
    }

    companion object {

        private var instanceVar: UserSingleton? = null

        fun getSharedInstance() : UserSingleton {
            if (instanceVar == null){
                instanceVar = UserSingleton()
            }
            return instanceVar!!
        }

        /** The same instance under the property name most callers read. */
        val sharedInstance: UserSingleton
            @JvmName("sharedInstance") get() = getSharedInstance()

        /**
         * Clears the stored user through the old instance and then replaces that instance, so the
         * in-memory user and avatar caches are dropped as well.
         */
        fun reset() {
            getSharedInstance().resetUser()
            instanceVar = UserSingleton()
        }
    }

    private var storedUser : User? = null
    private var storedUserAvatar : String? = null

    /** getUser and setUser under the property name callers read and assign. */
    var user : User?
        @JvmName("user") get() = getUser()
        /**
         * Assigning null clears the user rather than storing null.
         */
        @JvmName("user") set(value) { if (value != null) setUser(value) else resetUser() }

    /** getUserAvatar and setUserAvatar under the property name callers read and assign. */
    var userAvatar : String?
        @JvmName("userAvatar") get() = getUserAvatar()
        /**
         * Assigning null is ignored, so the cached avatar stays.
         */
        @JvmName("userAvatar") set(value) { if (value != null) setUserAvatar(value) }

    val insightsConfiguration: Insights.Configuration
        get() {
            // Falls back from the session's user token to KmmSession.getInstallation(), then to a
            // fresh random UUID. When neither value exists, each read may therefore yield a
            // different token.
            val userToken = KmmSession.userToken ?: KmmSession.getInstallation()
            val safeUserToken = userToken ?: UUID.randomUUID().toString()
            return Insights.Configuration(
                5000L,
                5000L,
                UserToken(safeUserToken),
            )
        }

    fun getUser() : User? {
        this.storedUser?.also {
            return this.storedUser
        }

        val userString = SharedPreferencesUtil.loadSecure("kUserInfo");
        // An empty stored string is how resetUser marks that no user exists, so it reads as signed
        // out.
        if (userString == null || userString.length == 0) {
            SharedPreferencesUtil.saveSecure("","kUserInfo" );
            return null
        }
        // A result that is not a User becomes null, which leaves the cache empty so the next call
        // reads storage again.
        val userObject = JsonUtils.convertToDesiredObject(userString, User::class.java) as? User;
        this.storedUser = userObject;
        return this.storedUser
    }

    fun getUserAvatar() : String?{
        if(this.storedUserAvatar != null){
            return this.storedUserAvatar
        }
        else {
            val user = getUser()
            // An avatar is cached only when it is non-empty; otherwise null is returned and the
            // lookup repeats on the next call.
            if(user != null && StringUtils.isNotNullOrEmpty(user.avatarImage)){
                this.storedUserAvatar = user?.avatarImage
                return this.storedUserAvatar
            }
        }
        return null;
    }

    fun resetUser() {
        SharedPreferencesUtil.saveSecure("","kUserInfo");
        this.storedUser = null;
    }

    fun setUser(user : User){
        this.storedUser = user;
        SharedPreferencesUtil.saveSecure(JsonUtils.convertJsonObjectToString(user),"kUserInfo");
        EventBus.getDefault().post(LoginSuccessEvent())
    }

    /**
     * When a user is cached, this also calls setUser, which rewrites storage and posts another
     * LoginSuccessEvent.
     */
    fun setUserAvatar(avatar : String){
        this.storedUserAvatar = avatar;
        if(this.storedUser != null){
            this.storedUser!!.avatarImage = avatar;
            setUser(this.storedUser!!);
        }
    }
}
