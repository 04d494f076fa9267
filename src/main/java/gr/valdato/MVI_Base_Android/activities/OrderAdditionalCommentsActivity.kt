/*
 * Hosts OrderCommentsFragment, seeds it with comment text from the intent, and sends back presses
 * through the fragment before the default back handling.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.OrderAdditionalCommentsBinding
import gr.shopflix.mobileApp.R
import app.fragments.OrderCommentsFragment

class OrderAdditionalCommentsActivity : BaseActivity() {
    private var binding: OrderAdditionalCommentsBinding? = null
    /**
     * Set in onCreate on both paths, to either the restored fragment or a new one, so that
     * onBackPressed can always use it.
     */
    lateinit var fragment: OrderCommentsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OrderAdditionalCommentsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val additionalComments = intent.getStringExtra("ADDITIONAL_COMMENTS_TEXT") ?: ""

        // After recreation the fragment manager has already restored the fragment, so reusing it
        // and returning avoids adding a second one.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? OrderCommentsFragment
        if (restored != null) {
            fragment = restored
            return
        }

        fragment =
            OrderCommentsFragment.create(
                additionalComments
            )

        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onBackPressed() {
        fragment.cancelAndClose()
        super.onBackPressed()
    }

    /**
     * Runs the default back handling without the fragment's cancelAndClose step.
     */
    fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Null-out retained UI references
        binding = null
        super.onDestroy()
    }

    companion object
}
