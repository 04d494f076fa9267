/*
 * Lets the user pick a point: it takes a URL model that the caller left as a sticky EventBus
 * event, hands it to CleverPointPickerFragment, and receives the choice back through
 * PickerListener.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.os.Bundle
import app.fragments.CleverPointPickerFragment
import listeners.PickerListener
import app.ui.binding.CleverPointPickerBinding
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmCleverPointUrlModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class CleverPointPickerActivity : BaseActivity(), PickerListener {

    lateinit var binding: CleverPointPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CleverPointPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Avoids creating a second fragment when the restored one is already in the container.
        if (savedInstanceState != null) return

        // Removing the sticky event consumes it, so a later launch does not see this URL. It may
        // be null, and it is passed to the fragment as it is.
        val url: KmmCleverPointUrlModel? =
            EventBus.getDefault().removeStickyEvent(KmmCleverPointUrlModel::class.java)

        val fragment = CleverPointPickerFragment.newInstance(url)

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * A non-null selection is posted as a sticky event for whoever reads it after this activity
     * closes. RESULT_OK is set even when nothing was selected.
     */
    override fun onPointSelected(selectedPoint: Any?) {
        if (selectedPoint != null) {
            EventBus.getDefault().postSticky(selectedPoint)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

}
