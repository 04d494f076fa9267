/*
 * Lists an order's products, preceded by its order number, in a vertical RecyclerView backed by
 * OrderHistoryAdapter. Instance fields start from the companion's shared values, which newInstance
 * also sets. Taps arrive through ItemClickListener, and only product rows with a productId open
 * ProductActivity as a modal, with the id under "PRODUCT_ID_TAG".
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.productlist.OrderHistoryAdapter
import app.search.ui.BaseFragment
import app.ui.binding.ProductListBinding
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIProductModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class ProductListFragment : BaseFragment(), ItemClickListener<Any?> {

    private var binding: ProductListBinding? = null
    private var adapter: OrderHistoryAdapter? = null
    /**
     * Initialised from the companion at construction; newInstance then assigns both fields again.
     */
    private var products: List<KmmUIProductModel>? = Companion.products
    private var orderNo: String? = Companion.orderNo

    override fun getToolbarTitle(): String {
        return getString(R.string.products)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Handed to BaseFragment through createBackClickListener; it defers to the activity's back
     * handling.
     */
    private val backClickListener = View.OnClickListener {
        activity?.onBackPressed()
    }

    override fun createBackClickListener(): View.OnClickListener = backClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProductListBinding.bind(
            inflater.inflate(
                R.layout.fragment_order_history_all_products,
                container,
                false
            )
        )

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerShadows()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.productsRecyclerView?.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(context)
        binding?.productsRecyclerView?.layoutManager = layoutManager

        // The order number comes first, followed by the order's products
        val items = ArrayList<Any>()
        // A null orderNo starts the list with products; with both null, the adapter gets an empty
        // list.
        orderNo?.let { items.add(it) }
        products?.let { items.addAll(it) }

        adapter = OrderHistoryAdapter(items, this)
        binding?.productsRecyclerView?.adapter = adapter
        binding?.productsRecyclerView?.visibility = View.VISIBLE
    }

    private fun initRecyclerShadows() {
        // post defers the shadow helper until the view's message queue runs, after the current
        // layout pass.
        binding?.productsRecyclerView?.post {
            // The argument selects the imported helper rather than this no-argument method, so
            // there is no recursion.
            this@ProductListFragment.initRecyclerShadows(binding?.productsRecyclerView)
        }
    }

    override fun onItemSelect(element: Any?, position: Int?) {
        // The position is ignored, as are the order-number row and products without a productId.
        if (element is KmmUIProductModel) {
            element.productId?.let { productId -> openProduct(productId) }
        }
    }

    fun openProduct(productId: String) {
        val intent = Intent(context, ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", productId)
        this@ProductListFragment.startActivityAsModal(intent)
    }

    companion object {

        // Last values passed to newInstance; each fragment keeps its own copy, and one restored by
        // the system starts from them
        var products: List<KmmUIProductModel>? = null
        var orderNo: String? = null

        fun newInstance(
            products: List<KmmUIProductModel>?,
            orderNo: String?,
        ): ProductListFragment {
            val fragment = ProductListFragment()
            // Here this is the companion, so these set the shared defaults read by fragments
            // constructed later.
            this.products = products
            this.orderNo = orderNo
            fragment.products = products
            fragment.orderNo = orderNo
            // The bundle stays empty, so the list and number are not carried in the arguments.
            fragment.arguments = Bundle()

            return fragment
        }
    }
}
