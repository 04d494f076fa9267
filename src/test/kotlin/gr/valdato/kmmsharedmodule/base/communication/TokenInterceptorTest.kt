/*
 * Checks token handling against the local servers. An access token issued with a one-second
 * lifetime is replaced on the next call, and the session does not end. An unusable refresh token
 * makes the call fail with 401, and the session ends.
 */
package gr.valdato.kmmsharedmodule.base.communication

import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.awaitError
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {

    @Before
    fun setUp() = LocalServerApp.start()

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        // Set only around the login and cleared in finally. Later logins and later tests then get
        // the default lifetime, even if this login throws.
        System.setProperty("local.servers.tokenTtlSeconds", "1")
        try {
            LocalServerApp.loginDemoUser()
        } finally {
            System.clearProperty("local.servers.tokenTtlSeconds")
        }
        val expired = KmmSession.accessToken
        // 1500 ms outlasts the 1 s lifetime, so the token has expired when getAddresses runs.
        Thread.sleep(1_500)
        // A snapshot, because the counter is shared and not reset between tests.
        val ended = LocalServerApp.sessionsEnded.get()

        await<AddressesResponse> { done, failed -> UserProfileRepository().getAddresses(done, failed) }
        assertNotEquals(expired, KmmSession.accessToken)
        assertEquals(ended, LocalServerApp.sessionsEnded.get())
    }

    @Test
    fun aFailedRefreshEndsTheSession() {
        LocalServerApp.loginDemoUser()
        // The refresh token goes first: the login's own background requests may still be running, and
        // one that met the expired token would otherwise refresh it with the valid refresh token.
        KmmSession.refreshToken = "unknown"
        KmmSession.accessToken = "expired"
        val ended = LocalServerApp.sessionsEnded.get()

        val error = awaitError<AddressesResponse> { done, failed -> UserProfileRepository().getAddresses(done, failed) }
        assertEquals(401, error.getMainErrorCode())
        assertTrue(LocalServerApp.sessionsEnded.get() > ended)
    }
}
