package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.OrderHistoryAllProductsBinding
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import app.fragments.ProductListFragment

/**
 * Lists an order's products. The activity closes when no order model is available on first start.
 */
class OrderHistoryAllProductsActivity : BaseActivity() {
    private lateinit var binding: OrderHistoryAllProductsBinding
    private val orderModel by lazy {
        EventBus.getDefault().removeStickyEvent(
            KmmUIOrderModel::class.java
        )
    }

    /**
     * products and orderNumber reach the fragment as nullable values.
     */
    private fun showProductsFragment() {
        val f = ProductListFragment.newInstance(
            orderModel?.products,
            orderModel?.orderNumber
        )

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, f)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderHistoryAllProductsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A recreated activity keeps the fragment restored by the fragment manager.
        if (savedInstanceState != null) return

        // This first read triggers the lazy lookup. A null model finishes the activity before any
        // fragment is shown.
        orderModel ?: run {
            finish()
            return
        }

        showProductsFragment()
    }
}
