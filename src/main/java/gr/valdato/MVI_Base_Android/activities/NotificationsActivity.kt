package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.shopflix.mobileApp.R
import app.fragments.NotificationsFragment

/**
 * Hosts the notifications screen. A new NotificationsFragment is built on the first onCreate;
 * after recreation the restored one is kept.
 */
class NotificationsActivity : BaseActivity() {
    private fun showNotificationsFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, NotificationsFragment.create())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        if (savedInstanceState == null) showNotificationsFragment()
    }
}
