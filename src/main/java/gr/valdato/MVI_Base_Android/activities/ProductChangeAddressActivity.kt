/*
 * Hosts ProductChangeAddressFragment for an entry point given in the intent and hands it the
 * checkout, pickup point and box models posted as sticky events. The fragment's popup mode follows
 * whether this activity is modal, both on first start and after recreation.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.ProductChangeAddressBinding
import gr.valdato.MVI_Base_Android.fragments.ProductChangeAddressFragment
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class ProductChangeAddressActivity : BaseActivity() {
    private var binding: ProductChangeAddressBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProductChangeAddressBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // The extra must be present, because casting null to the non-null EntryPoint type throws.
        val entryPoint = intent?.getSerializableExtra("PARAM_ENTRYPOINT") as ProductChangeAddressFragment.EntryPoint
        // On recreation the fragment manager restores the existing fragment, whose popup mode still
        // follows whether this activity is modal.
        if (savedInstanceState != null) {
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? ProductChangeAddressFragment)
                ?.setPopUp(isModal())
            // Returning here avoids adding a second fragment on top of the restored one.
            return
        }
        // removeStickyEvent returns the posted event and clears it, so each model reaches one
        // fragment; any model not posted arrives as null.
        val checkoutModel = EventBus.getDefault().removeStickyEvent(
            KmmCheckoutModel::class.java
        )
        val clever = EventBus.getDefault().removeStickyEvent(
            KmmCleverPoint::class.java
        )
        val box = EventBus.getDefault().removeStickyEvent(
            KmmBoxNow::class.java
        )


        val fragment = ProductChangeAddressFragment.create(entryPoint, checkoutModel, clever, box).apply {
            setPopUp(isModal())
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        // Null-out retained UI references
        binding = null
        super.onDestroy()
    }

    companion object
}
