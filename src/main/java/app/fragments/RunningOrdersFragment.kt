/*
 * Shows the running-orders list in a swipe-to-refresh screen, or an empty-state layout when the
 * list is empty. Orders and an action listener can be set by create before the view exists, and
 * updateOrders can replace them later; both routes end in renderOrders, which rebuilds the adapter
 * from `orders`. A swipe calls refreshOrders, which asks the RefreshListener for new data and
 * hides the spinner after a fixed delay. All view access goes through `binding`, which is null
 * outside the view's lifetime, so late calls do nothing.
 */
package app.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments2.OrderActionListener
import app.fragments2.RefreshListener
import app.productlist.OrderExpandAdapter
import app.search.ui.OrdersFragment
import app.ui.binding.EmptyCartBinding
import decor.SpacingItemDecoration
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import utils.DimensionUtils

class RunningOrdersFragment: OrdersFragment() {

    /**
     * Receives swipe-to-refresh requests; set through setOrderListener and cleared nowhere in this
     * class.
     */
    var listener: RefreshListener? = null

    companion object Factory {

        /**
         * The orders list and the listener are stored only when `completedOrders` is non-null, so
         * a null list also leaves the listener unset; the bundle is attached empty.
         */
        fun create(completedOrders: ArrayList<KmmUIOrderModel>?, listener: OrderActionListener?): RunningOrdersFragment {
            val fragment = RunningOrdersFragment()
            val bundle = Bundle()
            if (completedOrders != null)
            {
                fragment.orders = completedOrders
                // The OrderActionListener is kept in `ordersAdapter`, which renderOrders later
                // passes to each new OrderExpandAdapter.
                fragment.ordersAdapter = listener
            }
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun refreshOrders(reference: RunningOrdersFragment) {
            reference.listener?.onRefresh()

            Handler().postDelayed({stopRefreshing(reference)},500L)
        }

        @JvmStatic
        fun stopRefreshing(reference: RunningOrdersFragment) {
            // After onDestroyView `binding` is null, so a delayed call that lands after the view
            // is gone does nothing.
            reference.binding?.swipeToRefresh?.isRefreshing = false
        }
    }

    private var binding: EmptyCartBinding? = null



    /**
     * When `orders` is null neither branch runs and the list views keep their current visibility,
     * but the title colour, swipe setup and scroll step still run.
     */
    private fun renderOrders(scrollToOrder: KmmUIOrderModel? = null) {
        orders?.let { orderList ->
            if (orderList.size > 0) {
                binding?.run{
                    emptyCartLayout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    // Stops a second spacing decoration on later renders: the first render sees a
                    // count of 0 and adds one, and the next sees 1 and skips it.
                    if (recyclerView.itemDecorationCount != 1)
                        recyclerView.addItemDecoration(SpacingItemDecoration(PixelUtils.convertDptoPx(40f)))

                    // A new adapter is built on every render, so the list always reflects the
                    // current `orders`.
                    recyclerView.adapter = OrderExpandAdapter(orderList, this@RunningOrdersFragment.ordersAdapter)
                }

            } else {
                binding?.run{
                    emptyCartLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }
        }

        binding?.emptyStateTitle?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        // Runs on every render, so the refresh listener and spinner offsets are set again each
        // time.
        configureSwipeRefresh()
        scrollToOrder?.let{kmmOrder ->
            if(orders?.contains(kmmOrder) == true){
                val orderIndex = orders?.indexOf(kmmOrder)
                binding?.recyclerView?.scrollToPosition(orderIndex!!)
            }}


    }

    fun scrollToTop(){
        binding?.recyclerView?.scrollToPosition(0)
    }

    fun updateOrders(runningOrders: List<KmmUIOrderModel>, scrollToOrder: KmmUIOrderModel? = null )
    {
        // Runs while `orders` still holds the previous list, before the new list replaces it.
        updateOrdersExpandedState(runningOrders)
        orders = runningOrders
        renderOrders(scrollToOrder)
    }

    fun setOrderListener(orderListener: RefreshListener)
    {
        listener = orderListener
    }

    private fun configureSwipeRefresh(){
        // The spinner travels from just below the status bar (status-bar height plus 0 dp) down to
        // 40 dp lower.
        val start = AmountUtils.getStatusBarHeight() + DimensionUtils.dpToPx(0f)
        val end = start + DimensionUtils.dpToPx(40f)

        binding?.swipeToRefresh?.setProgressViewOffset(false, start.toInt(), end.toInt())

        binding?.swipeToRefresh?.setColorSchemeColors(GeneralUtils.getProperColor(R.color.colorPrimary))
        binding?.swipeToRefresh?.setOnRefreshListener {
             refreshOrders(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The running-orders layout is bound with EmptyCartBinding, which supplies the list,
        // empty-state and swipe views used above.
        val view = inflater.inflate(R.layout.fragment_running_orders, container, false)
        binding = EmptyCartBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        // Drops view references once the view is destroyed; the fragment can outlive its view.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows whatever orders were set before the view existed, such as those passed to create.
        renderOrders()

        initRecyclerShadows(binding?.recyclerView)
    }
}
