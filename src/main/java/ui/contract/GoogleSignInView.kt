package ui.contract

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import signin.AccountSignInClient

interface GoogleSignInView {
    fun showProgress()
    fun hideProgress()
    /**
     * Nullable return: an implementer may have no sign-in client to give.
     */
    fun getSignInClient(): AccountSignInClient?
    fun signInWithGoogle()
    fun signOut()
    fun onGoogleAccountSelected(googleSignInAccount: GoogleSignInAccount)
    fun signInWithCredentials(username: String, password: String)
    fun showSignInError()
}
