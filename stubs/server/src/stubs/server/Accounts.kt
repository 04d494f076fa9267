/*
 * Part of the local stand-in servers (stubs/server): the backend's accounts. Users (anonymous by
 * installation, registered, or signed in with a Google token from /google/token), access tokens that
 * expire and refresh tokens that renew them, profile, password change and recovery, addresses,
 * favourites, shipping areas by zip code and the one-time web-login links.
 */
package stubs.server

import kotlinx.serialization.json.JsonObject
import java.security.SecureRandom

internal class User(val id: String, val anonymous: Boolean) {
    var email: String? = null
    var password: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var mobile: String? = null
    var installationId: String? = null
    var googleSubject: String? = null
    val addresses = mutableListOf<JsonObject>()
    val favourites = linkedSetOf<String>()
    val cart = Cart()
    val checkout = CheckoutChoices()
}

private class Session(val user: User, val expiresAt: Long)

internal class Accounts(private val catalog: Catalog, private val outside: OutsideServices) {
    private val users = mutableListOf<User>()
    private val sessions = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, User>()
    private val recoveryKeys = mutableMapOf<String, User>()
    /**
     * No mail is sent: each recovery key is only kept here under the lowercased address, for
     * recoveryKey to read back.
     */
    private val mailedKeys = mutableMapOf<String, String>()
    private val webLogins = mutableMapOf<String, String>()
    private var nextId = 1
    private val random = SecureRandom()

    init {
        catalog.seedUsers.forEach { seed ->
            newUser(false).apply {
                email = seed.str("email"); password = seed.str("password")
                firstName = seed.str("firstName"); lastName = seed.str("lastName")
                phone = seed.str("phone"); mobile = seed.str("mobile")
            }
        }
    }

    fun handle(call: Call): Reply? = when {
        call.on("POST", "user/anonymous-login") -> anonymousLogin(call)
        call.on("POST", "user/login") -> login(call)
        call.on("POST", "user/hybrid-login") -> hybridLogin(call)
        call.on("POST", "user/register") -> register(call)
        call.on("POST", "user/refresh") -> refresh(call)
        call.on("GET", "user/logout") -> endSessions(user(call), false)
        call.on("POST", "user/delete") -> endSessions(user(call), true)
        call.on("GET", "user/profile") -> ok(profileJson(user(call)))
        call.on("PATCH", "user/profile") -> updateProfile(call)
        call.on("PUT", "user/profile/password") -> changePassword(call)
        call.on("POST", "user/profile/password/request-recover") -> requestRecovery(call)
        call.on("POST", "user/profile/password/recover") -> recover(call)
        call.on("GET", "user/profile/address") -> ok(user(call).addresses)
        call.on("POST", "user/profile/address") -> saveAddress(call, null)
        call.on("PUT", "user/profile/address/*") -> saveAddress(call, call.args[0])
        call.on("DELETE", "user/profile/address/*") -> deleteAddress(call, call.args[0])
        call.on("GET", "user/profile/favorite") -> ok(user(call).favourites.mapNotNull { catalog.products[it] }.map(catalog::favouriteJson))
        call.on("POST", "user/profile/favorite") -> addFavourite(call)
        call.on("DELETE", "user/profile/favorite/*") -> removeFavourite(call, call.args[0])
        call.on("GET", "local-gov/shipping-areas/by-zip-code/*") -> shippingAreas(call.args[0])
        call.on("POST", "user/web-login") -> webLogin(call)
        call.on("GET", "user/web-login/*") -> webLoginRedirect(call.args[0])
        else -> null
    }

    /** The user of the call's bearer token; 401 when the token is missing, unknown or expired. */
    fun user(call: Call): User {
        val token = call.header("Authorization")?.removePrefix("Bearer")?.trim()
        if (token.isNullOrEmpty()) throw unauthorized("Απαιτείται σύνδεση")
        val session = sessions[token] ?: throw unauthorized()
        if (session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token)
            throw unauthorized()
        }
        return session.user
    }

    /** The user of the call, who must not be anonymous (403 otherwise). */
    fun registeredUser(call: Call): User = user(call).also {
        if (it.anonymous) throw ApiError(403, 403, "Η λειτουργία απαιτεί λογαριασμό")
    }

    fun recoveryKey(email: String): String? = mailedKeys[email.lowercase()]

    fun defaultAddress(user: User): JsonObject? = user.addresses.firstOrNull { it.bool("isDefault") == true } ?: user.addresses.firstOrNull()

    private fun newUser(anonymous: Boolean) = User((nextId++).toString(), anonymous).also { users.add(it) }

    private fun token(): String = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun accessToken(user: User): Pair<String, Long> {
        val ttl = System.getProperty("local.servers.tokenTtlSeconds")?.toLongOrNull() ?: 86_400L
        val token = token()
        sessions[token] = Session(user, System.currentTimeMillis() + ttl * 1000)
        return token to ttl
    }

    /** The login answer: a new access token, a new refresh token and the user's id. */
    private fun loggedIn(user: User): Reply {
        val refresh = token()
        refreshTokens[refresh] = user
        val (access, ttl) = accessToken(user)
        return ok(obj("token" to access, "expiresAfter" to ttl, "refreshToken" to refresh, "id" to user.id))
    }

    private fun findByEmail(email: String?) = users.firstOrNull { !it.anonymous && it.email.equals(email?.trim(), ignoreCase = true) }

    private fun checkEmail(email: String?): String {
        val value = email?.trim().orEmpty()
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(value)) throw badRequest(1010, "Μη έγκυρη διεύθυνση email")
        return value
    }

    private fun checkPassword(password: String?): String {
        if (password == null || password.length < 6) throw badRequest(1011, "Ο κωδικός πρέπει να έχει τουλάχιστον 6 χαρακτήρες")
        return password
    }

    private fun anonymousLogin(call: Call): Reply {
        val installation = call.body.child("PlatformDetails")?.str("installationId")
        val user = users.firstOrNull { it.anonymous && installation != null && it.installationId == installation }
            ?: newUser(true).apply { installationId = installation }
        return loggedIn(user)
    }

    private fun login(call: Call): Reply {
        val user = findByEmail(call.body.str("email"))
        if (user == null || user.password == null || user.password != call.body.str("password")) {
            throw badRequest(1001, "Λάθος email ή κωδικός πρόσβασης")
        }
        return loggedIn(user)
    }

    private fun register(call: Call): Reply {
        val body = call.body
        val email = checkEmail(body.str("email"))
        val password = checkPassword(body.str("password"))
        if (findByEmail(email) != null) throw ApiError(409, 1012, "Υπάρχει ήδη λογαριασμός με αυτό το email")
        val user = newUser(false).apply {
            this.email = email; this.password = password
            firstName = body.str("firstName"); lastName = body.str("lastName")
            phone = body.str("phone"); mobile = body.str("mobile")
        }
        return loggedIn(user)
    }

    /** Google sign-in with an access token that /google/token issued; the account is found or made by Google subject or email. */
    private fun hybridLogin(call: Call): Reply {
        val body = call.body
        val provider = body.str("provider")
        if (provider != null && !provider.contains("google", ignoreCase = true)) throw badRequest(1013, "Μη υποστηριζόμενος πάροχος: $provider")
        val identity = outside.googleIdentity(body.str("token")) ?: throw unauthorized("Μη έγκυρο διακριτικό Google")
        val details = body.child("user")
        val email = details?.str("email") ?: identity.email
        val user = users.firstOrNull { it.googleSubject == identity.subject } ?: findByEmail(email) ?: newUser(false).apply { this.email = email }
        user.googleSubject = identity.subject
        details?.child("name")?.let { name ->
            name.str("firstName")?.let { user.firstName = it }
            name.str("lastName")?.let { user.lastName = it }
        }
        return loggedIn(user)
    }

    private fun refresh(call: Call): Reply {
        val user = refreshTokens[call.body.str("refreshToken")] ?: throw unauthorized("Μη έγκυρο διακριτικό ανανέωσης")
        val (access, ttl) = accessToken(user)
        return ok(obj("token" to access, "expiresAfter" to ttl))
    }

    /** Logout ends every token of the user; delete also removes the account. */
    private fun endSessions(user: User, delete: Boolean): Reply {
        sessions.values.removeIf { it.user == user }
        refreshTokens.values.removeIf { it == user }
        if (delete) users.remove(user)
        return okEmpty(if (delete) "Ο λογαριασμός διαγράφηκε" else "")
    }

    private fun profileJson(user: User) = obj(
        "firstName" to user.firstName, "lastName" to user.lastName, "email" to user.email, "phone" to user.phone, "mobile" to user.mobile,
    )

    private fun updateProfile(call: Call): Reply {
        val user = user(call)
        val body = call.body
        body.str("email")?.let { email ->
            checkEmail(email)
            val owner = findByEmail(email)
            if (owner != null && owner != user) throw ApiError(409, 1012, "Υπάρχει ήδη λογαριασμός με αυτό το email")
            user.email = email.trim()
        }
        body.str("firstName")?.let { user.firstName = it }
        body.str("lastName")?.let { user.lastName = it }
        body.str("phone")?.let { user.phone = it }
        body.str("mobile")?.let { user.mobile = it }
        return ok(profileJson(user))
    }

    private fun changePassword(call: Call): Reply {
        val user = registeredUser(call)
        val body = call.body
        if (user.password == null || user.password != body.str("password")) throw badRequest(1014, "Λάθος τρέχων κωδικός")
        val newPassword = checkPassword(body.str("newPassword"))
        if (newPassword != body.str("confirmPassword")) throw badRequest(1015, "Οι κωδικοί δεν ταιριάζουν")
        user.password = newPassword
        return okEmpty("Ο κωδικός άλλαξε")
    }

    /** Mails a recovery key to a known address (read back with LocalServers.recoveryKey); the answer is the same for any address. */
    private fun requestRecovery(call: Call): Reply {
        val email = checkEmail(call.body.str("email"))
        findByEmail(email)?.let { user ->
            val key = token()
            recoveryKeys[key] = user
            mailedKeys[email.lowercase()] = key
        }
        return okEmpty("Αν υπάρχει λογαριασμός, θα λάβετε email με οδηγίες")
    }

    private fun recover(call: Call): Reply {
        val key = call.body.str("ekey")
        val user = recoveryKeys[key] ?: throw badRequest(1016, "Ο σύνδεσμος ανάκτησης δεν ισχύει πια")
        user.password = checkPassword(call.body.str("password"))
        recoveryKeys.remove(key)
        mailedKeys.values.remove(key)
        return loggedIn(user)
    }

    /** Creates ([id] null) or updates an address; city, state and zip code follow the shipping area named by areaCode. */
    private fun saveAddress(call: Call, id: String?): Reply {
        val user = user(call)
        val old = id?.let { key -> user.addresses.firstOrNull { it.str("id") == key } ?: throw notFound("Η διεύθυνση δεν βρέθηκε") }
        val fields = (old ?: obj()) + call.body.filterKeys { it in ADDRESS_FIELDS }
        val merged = JsonObject(fields)
        val area = catalog.area(merged.str("areaCode"))
        if (merged.str("street").isNullOrBlank()) throw badRequest(1020, "Η οδός είναι υποχρεωτική")
        if (area == null && merged.str("zipCode") == null) throw badRequest(1021, "Άγνωστη περιοχή αποστολής")
        val address = merged.with(
            "id" to (id ?: (nextId++).toString()),
            "countryCode" to (merged.str("countryCode") ?: "GR"),
            "city" to (area?.str("name") ?: merged.str("city")),
            "state" to (area?.let { catalog.stateName(it) } ?: merged.str("state")),
            "zipCode" to (area?.str("zipCode") ?: merged.str("zipCode")),
            "isDefault" to (merged.bool("isDefault") == true || user.addresses.none { it.str("id") != id }),
        )
        if (address.bool("isDefault") == true) user.addresses.replaceAll { it.with("isDefault" to false) }
        val index = user.addresses.indexOfFirst { it.str("id") == id }
        if (index >= 0) user.addresses[index] = address else user.addresses.add(address)
        return ok(address)
    }

    private fun deleteAddress(call: Call, id: String): Reply {
        val user = user(call)
        val address = user.addresses.firstOrNull { it.str("id") == id } ?: throw notFound("Η διεύθυνση δεν βρέθηκε")
        user.addresses.remove(address)
        if (address.bool("isDefault") == true && user.addresses.isNotEmpty()) user.addresses[0] = user.addresses[0].with("isDefault" to true)
        return okEmpty("Η διεύθυνση διαγράφηκε")
    }

    /** A product named by its id or by the id of one of its offers. */
    private fun product(id: String?) = catalog.products[id] ?: catalog.offers[id]?.product ?: throw notFound("Το προϊόν δεν βρέθηκε")

    private fun addFavourite(call: Call): Reply {
        val user = registeredUser(call)
        val product = product(call.body.str("productId"))
        user.favourites.add(product.id)
        return ok(catalog.favouriteJson(product), "Προστέθηκε στα αγαπημένα")
    }

    private fun removeFavourite(call: Call, id: String): Reply {
        val user = registeredUser(call)
        val product = product(id)
        if (!user.favourites.remove(product.id)) throw notFound("Το προϊόν δεν είναι στα αγαπημένα")
        return ok(catalog.favouriteJson(product), "Αφαιρέθηκε από τα αγαπημένα")
    }

    private fun shippingAreas(zipCode: String): Reply {
        if (!Regex("^[0-9]{5}$").matches(zipCode)) throw badRequest(1022, "Μη έγκυρος ταχυδρομικός κώδικας")
        return ok(catalog.areasOf(zipCode))
    }

    /** A one-time link that signs the user in on the web and goes on to redirectUrl. */
    private fun webLogin(call: Call): Reply {
        registeredUser(call)
        val redirect = call.body.str("redirectUrl") ?: throw badRequest(1040, "Λείπει το redirectUrl")
        val key = token()
        webLogins[key] = redirect
        return ok(obj("key" to key, "link" to "${call.base}/v2/user/web-login/$key"))
    }

    private fun webLoginRedirect(key: String): Reply {
        val redirect = webLogins.remove(key) ?: return htmlReply("<html><body><p>Ο σύνδεσμος έληξε.</p></body></html>", 404)
        return Reply(302, ByteArray(0), "text/html; charset=utf-8", mapOf("Location" to redirect))
    }

    private companion object {
        val ADDRESS_FIELDS = setOf(
            "firstName", "lastName", "street", "streetNo", "areaCode", "countryCode", "phone", "city", "state", "zipCode",
            "doorBell", "floor", "isDefault", "deliveryComments",
        )
    }
}
