/*
 * Shows a list of orders in a RecyclerView, or an empty-state layout when the list is empty, with
 * swipe-to-refresh on top. Orders and the action listener arrive through create before the view
 * exists or through bindOrders later, and each showOrders call rebuilds the layout manager and
 * adapter. A swipe forwards to the RefreshListener and hides the spinner after a fixed 500 ms.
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
import app.ui.binding.EmptyCartBinding2
import decor.SpacingItemDecoration
import utils.DimensionUtils
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class CompletedOrdersFragment : OrdersFragment() {

    /**
     * Cleared in both onDestroyView and onDestroy, so it is null outside the view lifetime.
     */
    var binding: EmptyCartBinding2? = null

    /**
     * Set through setOrderListener; while it is null, a swipe only shows and hides the spinner.
     */
    private var orderListener: RefreshListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_completed_orders, container, false)
        this.binding = EmptyCartBinding2.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        this.binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.initRecyclerShadows(this.binding?.recyclerView)

        this.showOrders()
        this.setupRefresh()
    }

    private fun setupRefresh() {
        // Places the spinner below the status bar: with a 63 px status bar and 72 dp equal to 189
        // px, it starts at 252 px and ends 40 dp (105 px) lower, at 357 px.
        val spinnerStart = AmountUtils.getStatusBarHeight() + DimensionUtils.dpToPx(72.0f)
        val spinnerEnd = spinnerStart + DimensionUtils.dpToPx(40.0f)
        this.binding?.swipeToRefresh?.setProgressViewOffset(false, spinnerStart.toInt(), spinnerEnd.toInt())
        this.binding?.swipeToRefresh?.setColorSchemeColors(GeneralUtils.getProperColor(R.color.colorPrimary))
        this.binding?.swipeToRefresh?.setOnRefreshListener { refreshOrders(this) }
    }

    fun scrollToTop() {
        this.binding?.recyclerView?.scrollToPosition(0)
    }

    fun showOrders(scrollToOrder: KmmUIOrderModel? = null) {
        val orders = this.orders

        // A null list leaves both views as they are, while an empty list shows the empty layout.
        if (orders != null) {
            if (orders.size > 0) {
                this.binding?.emptyCartLayout?.visibility = View.GONE
                this.binding?.recyclerView?.visibility = View.VISIBLE
                this.binding?.recyclerView?.layoutManager = LinearLayoutManager(this.requireContext())

                // Adds the 40 dp spacing only when the decoration count is not exactly one, so
                // repeated calls do not stack spacing.
                if (this.binding?.recyclerView?.itemDecorationCount != 1) {
                    this.binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(PixelUtils.convertDptoPx(40.0F)))
                }

                // A new adapter on every call redraws the whole list from the current orders.
                this.binding?.recyclerView?.adapter = OrderExpandAdapter(orders, this.ordersAdapter)
            } else {
                this.binding?.emptyCartLayout?.visibility = View.VISIBLE
                this.binding?.recyclerView?.visibility = View.GONE
            }
        }
        // Applied on every call, even when orders is null.
        this.binding?.cartEmptyStateTitle?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        if (scrollToOrder != null) {
            orders?.let {
                // Scrolls only when the order is in the list, using the position of its first
                // equal element.
                if (it.contains(scrollToOrder)) {
                    val index = it.indexOf(scrollToOrder)
                    this.binding?.recyclerView?.scrollToPosition(index)
                }
            }
        }
    }

    fun bindOrders(completedOrders: List<KmmUIOrderModel>?, scrollToOrder: KmmUIOrderModel? = null) {
        // Expanded state is updated from the incoming list before that list replaces the stored
        // one and is redrawn.
        updateOrdersExpandedState(completedOrders)
        this.orders = completedOrders
        this.showOrders(scrollToOrder)
    }

    fun setOrderListener(orderListener: RefreshListener) {
        this.orderListener = orderListener
    }

    companion object {
        fun refreshOrders(argFragment: CompletedOrdersFragment) {
            argFragment.orderListener?.onRefresh()
            // The spinner stops 500 ms after the request regardless of when the refresh finishes.
            Handler().postDelayed({
                stopRefreshing(argFragment)
            }, 500)
        }

        private fun  stopRefreshing(argFragment: CompletedOrdersFragment) {
            // If the view is gone by then, binding is null and this does nothing.
            argFragment.binding?.swipeToRefresh?.setRefreshing(false)
        }

        fun create(completedOrders: List<KmmUIOrderModel>?, listener: OrderActionListener?): CompletedOrdersFragment {
            val fragment = CompletedOrdersFragment()
            val args = Bundle()
            // The listener is stored only when the list is non-null, so create(null, listener)
            // drops the listener as well.
            completedOrders?.let {
                fragment.orders = completedOrders
                fragment.ordersAdapter = listener
            }
            fragment.arguments = args
            return fragment
        }
    }
}
