/*
 * Opens the product page for the product id in the intent and passes ProductFragment an optional
 * search query id and a from-cart flag.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import com.algolia.search.model.QueryID
import app.ui.binding.ProductActivityBinding
import events.QueryIdEvent
import gr.valdato.MVI_Base_Android.fragments.ProductFragment
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class ProductActivity : BaseActivity() {

    private lateinit var binding: ProductActivityBinding
    private lateinit var productId: String
    private var queryId: QueryID? = null
    private var fromCart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The query id comes from a sticky QueryIdEvent that is read but not removed; with no
        // event or no id, the fragment gets null.
        queryId = EventBus.getDefault()?.getStickyEvent(
            QueryIdEvent::class.java
        )?.queryId?.let { QueryID(it) }

        productId = intent?.getStringExtra("PRODUCT_ID_TAG") ?: ""
        fromCart = intent?.getBooleanExtra(
            "FROM_CART_TAG",
            false
        ) ?: false

        // Without a product id there is nothing to show, so the activity closes; a missing extra
        // also reaches this branch as an empty string.
        if (productId.isEmpty()) {
            finish()
            return
        }

        if (savedInstanceState == null) {
            showProductFragment()
        }
    }

    private fun showProductFragment() {
        val f = ProductFragment.newInstance(
            queryId,
            productId,
            fromCart
        )

        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, f)
            .commit()
    }

    companion object
}
