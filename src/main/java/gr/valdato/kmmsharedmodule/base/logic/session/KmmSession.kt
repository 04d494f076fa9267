/*
 * Keeps the login session (tokens, user mode, a profile copy, addresses and ids) in one shared
 * KmmSession and persists it as a single JSON string under TAG through StorageProvider. Every
 * companion accessor goes through getInstance, which decodes the stored string on first use or
 * falls back to an empty session. Each setter changes the shared instance and then calls
 * saveSession, which re-encodes and overwrites the whole string. Mode checks such as
 * isRegisteredUser decide what some getters return.
 */
package gr.valdato.kmmsharedmodule.base.logic.session

import app.core2.ResourceText
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import storage.StorageProvider
import kotlinx.serialization.json.Json as JsonCodec

/**
 * Storage key for the whole encoded session; loadSession, saveSession and reset all use it.
 */
private const val TAG = "TAG_SESSION"

/**
 * The private constructor means instances come only from getInstance, either decoded from storage
 * or created empty.
 */
@Serializable
class KmmSession private constructor()
{
    private var refreshToken : String? = null
    private var accessToken : String? = null
    private var notificationToken : String? = null
    private var installationID : String? = null
    private var userToken : String? = null
    private var userMode : KmmUserMode = KmmUserMode.NEW
    private var addresses : ArrayList<Address>? = ArrayList()
    private var user : KmmUserModel? = null
    private var userId : String? = null

    companion object {

        @Volatile
        private lateinit var INSTANCE: KmmSession

        fun getInstance(): KmmSession {
            if (!::INSTANCE.isInitialized) {
                // loadSession returns null on any decode failure, so corrupt data yields a fresh,
                // empty session instead of an exception.
                INSTANCE = loadSession() ?: KmmSession()
            }
            return INSTANCE
        }

        //================================================================================
        // Session helpers
        //================================================================================
        private fun loadSession(): KmmSession? = try {
            // A missing key falls back to "{}", and since every field has a default this decodes
            // to a blank session.
            val stored = StorageProvider.get().getString(TAG, "{}")
            // Uses the lenient json below, so unknown keys are skipped and a stored userMode of
            // "ADMIN", for example, is coerced to NEW.
            json.decodeFromString(serializer(), stored)
        } catch (e: Exception) {
            print(e)
            null
        }

        /**
         * Encodes with the default Json configuration, so fields still equal to their defaults are
         * left out and restored from defaults on load. It reads INSTANCE, so getInstance must run
         * first, as it does in every setter here.
         */
        private fun saveSession() = try {
            StorageProvider.get()
                .putString(
                    TAG, JsonCodec.encodeToString(
                        serializer(), INSTANCE)

                )
        } catch (e: Exception) {
            print(e)
        }

        //================================================================================
        // Global
        //================================================================================
        fun isRegisteredUser(): Boolean =
            getUserMode() == KmmUserMode.REGISTERED_USER || getUserMode() == KmmUserMode.GOOGLE || getUserMode() == KmmUserMode.APPLE

        fun isGuestUser(): Boolean = getUserMode() == KmmUserMode.GUEST

        fun isGoogleUser(): Boolean = getUserMode() == KmmUserMode.GOOGLE

        fun isAppleUser(): Boolean = getUserMode() == KmmUserMode.APPLE

        /**
         * True for every mode except NEW, so guests count as logged in while isRegisteredUser is
         * false for them.
         */
        fun userHasLoggedId(): Boolean = getUserMode() != KmmUserMode.NEW

        fun reset() {
            try {
                // Only the stored string is cleared; INSTANCE keeps its values, and the next
                // setter that saves writes them all back.
                StorageProvider.get().putString(TAG, "{}")
            } catch (e: Exception) {
                print(e)
            }
        }

        fun setUserToken(email: String?) {
            if (email != null) {
                // Stores the email's hash code as decimal text, not the email; "a" gives "97", and
                // results can be negative.
                getInstance().userToken = email.hashCode().toString()
            } else {
                getInstance().userToken = null
            }
            saveSession()
        }

        /**
         * GUEST and NEW get null even when a token is stored.
         */
        fun getUserToken(): String? = if (isRegisteredUser()) {
            getInstance().userToken
        } else {
            null
        }

        /**
         * Each call saves on its own. The notification token, installation id, userId and
         * addresses survive, because a null notification token is ignored and the rest are not
         * touched.
         */
        fun logout() {
            setAccessToken(null)
            setRefreshToken(null)
            setNotificationToken(null)
            setUserToken(null)
            setUser(null)
            setUserAsNew()
        }

        //================================================================================
        // Installation
        //================================================================================
        fun getInstallation(): String? = getInstance().installationID

        fun setInstallation() {
            val installation = getInstance().installationID
            // An id is generated only when none exists, so it stays the same across later calls
            // and logout.
            if (installation == null || installation.isEmpty()) {
                getInstance().installationID = ResourceText.randomId()
                saveSession()
            }
        }

        //================================================================================
        // Access Token
        //================================================================================
        fun getAccessToken(): String? = getInstance().accessToken

        fun setAccessToken(token: String?) {
            getInstance().accessToken = token
            saveSession()
        }
        //================================================================================
        // Refresh Token
        //================================================================================
        fun getRefreshToken(): String? = getInstance().refreshToken

        fun setRefreshToken(token: String?) {
            getInstance().refreshToken = token
            saveSession()
        }
        /**
         * Tokens and mode go out in one save; the mode is always REGISTERED_USER, so a Google or
         * Apple session needs setUserAsGoogle or setUserAsApple afterwards.
         */
        fun login(accessToken: String?, refreshToken: String?) {
            getInstance().apply {
                this.accessToken = accessToken
                this.refreshToken = refreshToken
            }
            getInstance().userMode = KmmUserMode.REGISTERED_USER
            saveSession()
        }

        //================================================================================
        // Notification Token
        //================================================================================
        fun getNotificationToken(): String? = getInstance().notificationToken

        // A null token leaves the stored one unchanged
        fun setNotificationToken(token: String?) {
            token?.let {
                getInstance().notificationToken = it
                saveSession()
            }
        }
        //================================================================================
        // User Mode
        //================================================================================
        private fun setUserAsNew() {
            getInstance().userMode = KmmUserMode.NEW
            saveSession()
        }

        fun getUserMode(): KmmUserMode = getInstance().userMode

        fun setUserAsGuest() {
            getInstance().userMode = KmmUserMode.GUEST
            saveSession()
        }

        fun setUserAsRegistered() {
            getInstance().userMode = KmmUserMode.REGISTERED_USER
            saveSession()
        }

        fun setUserAsGoogle() {
            getInstance().userMode = KmmUserMode.GOOGLE
            saveSession()
        }

        fun setUserAsApple() {
            getInstance().userMode = KmmUserMode.APPLE
            saveSession()
        }

        //================================================================================
        // User
        //================================================================================
        fun getUser(): KmmUserModel? = getInstance().user

        fun setUser(user: KmmUserProfileResponse?) {
            if (user == null) {
                getInstance().user = null
            } else {
                // Copies only the five name and contact fields into a new KmmUserModel; a null
                // profile clears the stored user.
                getInstance().user = KmmUserModel().apply {
                    this.email = user.email
                    this.firstName = user.firstName
                    this.lastName = user.lastName
                    this.mobile = user.mobile
                    this.phone = user.phone
                }
            }
            saveSession()
        }
        //================================================================================
        // User's addresses
        //================================================================================
        fun getAddresses(): ArrayList<Address>? = getInstance().addresses

        fun addAddress(address: Address) {
            // A null or empty list is swapped for a new one first, so the first address always
            // lands in a list.
            if (getInstance().addresses.isNullOrEmpty()) {
                getInstance().addresses = ArrayList<Address>()
            }
            getInstance().addresses?.add(address)
            saveSession()
        }

        fun setAddresses(addresses: ArrayList<Address>?) {
            if (getInstance().addresses.isNullOrEmpty()) {
                getInstance().addresses = ArrayList<Address>()
            }
            // Keeps the caller's list itself, not a copy; null stays null until addAddress starts
            // a new list, and later edits to the list persist only on the next save.
            getInstance().addresses = addresses
            saveSession()
        }

        fun setPrimaryAddress(id: String) {
            // Sets isDefault true on the address with the matching id and false on every other;
            // with no match all become false, and a null list changes nothing but is still saved.
            getInstance().addresses?.forEach { address ->
                address.isDefault = address.id == id
            }
            saveSession()
        }

        /**
         * Decoding settings: unknown keys are skipped, non-strict JSON is accepted, and a null or
         * unknown userMode becomes its default NEW.
         */
        private val json = Json {
            prettyPrint = false
            encodeDefaults = true
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
            useAlternativeNames = true
        }

        //================================================================================
        // Property forms of the accessors above, as the repositories and screens use them
        //================================================================================
        var accessToken: String?
            @JvmName("accessTokenValue") get() = getAccessToken()
            @JvmName("accessTokenValue") set(value) = setAccessToken(value)

        var refreshToken: String?
            @JvmName("refreshTokenValue") get() = getRefreshToken()
            @JvmName("refreshTokenValue") set(value) = setRefreshToken(value)

        var notificationToken: String?
            @JvmName("notificationTokenValue") get() = getNotificationToken()
            @JvmName("notificationTokenValue") set(value) = setNotificationToken(value)

        var userToken: String?
            @JvmName("userTokenValue") get() = getUserToken()
            /**
             * Reads return null unless the mode is registered, so a value set here may read back
             * as null.
             */
            @JvmName("userTokenValue") set(value) = setUserToken(value)

        var addresses: ArrayList<Address>?
            @JvmName("addressesValue") get() = getAddresses()
            @JvmName("addressesValue") set(value) = setAddresses(value)

        val user: KmmUserModel?
            @JvmName("userValue") get() = getUser()

        val installation: String?
            @JvmName("installationValue") get() = getInstallation()

        /** The id the backend gave the user at the last login. */
        var userId: String?
            get() = getInstance().userId
            set(value) {
                getInstance().userId = value
                saveSession()
            }


    }
}
