/*
 * View contract for Google sign-in: progress display, a sign-in client that may be null, account
 * selection, credential sign-in, sign-out and the login form.
 */
package ui.contract

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient

interface GoogleSignInView {
    fun showProgress()
    fun hideProgress()
    fun getSignInClient(): GoogleSignInClient?
    fun startNewUserFlow()
    fun signOut()
    fun onGoogleAccountSelected(googleSignInAccount: GoogleSignInAccount)
    fun signInWithCredentials(username: String?, password: String?)
    fun showLoginForm()
}
