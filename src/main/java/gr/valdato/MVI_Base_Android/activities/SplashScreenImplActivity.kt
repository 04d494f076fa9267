package gr.valdato.MVI_Base_Android.activities

/**
 * The launcher: the splash that the program starts. Once the logo animation ends (refresh) and
 * once a screen it opened reports back (onLoginSelectionReady), it goes on to What's new on first
 * run, else to cookie consent and then the main screen.
 */
class SplashScreenImplActivity : SplashActivity() {

    override fun refresh() {
        showWhatsNewOrCookies()
    }

    override fun onLoginSelectionReady() {
        showWhatsNewOrCookies()
    }
}
