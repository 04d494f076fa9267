package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.valdato.MVI_Base_Android.fragments.UpdateProfileFragment
import gr.shopflix.mobileApp.R

/**
 * Hosts the personal-details form. The SHOW_DELETE_USER extra (default true) decides whether the
 * form offers to delete the account.
 */
class UpdateProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)

        if (savedInstanceState == null) {
            val showDeleteUser = intent?.getBooleanExtra("SHOW_DELETE_USER", true)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, UpdateProfileFragment.newInstance(showDeleteUser))
                .commit()
        }
    }
}
