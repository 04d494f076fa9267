/*
 * Keeps two tab badges current, one for cart item quantity and one for order status changes, and
 * reports both through one state property that forwards every value to a weakly held delegate.
 * init registers settings listeners, shows the cart and cached order counts from local storage,
 * and then fetches orders. Orders and suborders are flattened and compared by id and status
 * against the cached orders. The number of new or changed entries becomes the order badge unless
 * no order is still pending.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserCart
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersCountModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersSaveModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum.Companion.isNotCompletedStatus
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import java.lang.ref.WeakReference
import core.BaseViewModel
import com.russhwolf.settings.SettingsListener

/**
 * Keeps the cart and order notification counts up to date
 */
class TabNotificationsViewModel(
    override var delegate: WeakReference<ITabNotificationsViewModel>?,
    private var repository: ProductRepository = ProductRepository(),
    private var ordersRepository: OrderHistoryRepository = OrderHistoryRepository()
) : BaseViewModel<ITabNotificationsViewModel>(), TabNotificationsIntents {

    private var cartDBListener: SettingsListener? = null
    private var ordersListener: SettingsListener? = null

    /**
     * Cart and order updates share this property, so the delegate tells them apart by the subclass
     * it receives.
     */
    var state: TabNotificationsState = TabNotificationsState.InitialState
        set(value) {
            field = value
            delegate?.get()?.updateNotificationsState(value)
        }

    //region -> Public functions area
    override fun init() {
        initializeListener()
        // null makes getNotificationPoints read the cart from settings rather than take a size
        // from the listener.
        getNotificationPoints(null)
        showCachedOrders()
        getOrders()
    }

    fun initializeListener() {
        // Deactivating the previous listeners first stops repeated calls from stacking duplicate
        // callbacks.
        cartDBListener?.deactivate()
        ordersListener?.deactivate()
        cartDBListener = repository.getCartNotificationIndex { getNotificationPoints(it) }
        ordersListener = ordersRepository.getOrderNotificationIndex { showCachedOrders() }
    }

    override fun refresh() {
        repository.updateCart {}
        getOrders()
    }
    //endregion

    //region -> Private functions area
    /**
     * fetch the user's orders and update the order notifications
     */
    private fun getOrders() {
        // Guests have no order history, so the badge is cleared without a request.
        if (!KmmSession.isRegisteredUser()) {
            state = TabNotificationsState.EmptyOrderNotificationsState
            return
        }
        ordersRepository.getAllOrders(
            completionBlock = {
                // show notification on the basis of status updates
                // create list of all order and suborders
                val allReceivedOrders: List<KmmGetSpecificUserOrderResponse> = getAllOrders(it.data)

                // compare with the cached orders for a change in status
                OrdersSaveModel.readFromSettings()
                val previousOrders = OrdersSaveModel.data
                val oldStatusOrders = getAllOrders(previousOrders)

                val newOrdersCount = allReceivedOrders.count { receivedOrder ->
                    val oldStatusOrder = oldStatusOrders.find { it.id == receivedOrder.id }
                    // Example: cached A shipped, received A delivered plus a new B gives 2; an
                    // unchanged A alone gives 0.
                    oldStatusOrder == null || oldStatusOrder.status != receivedOrder.status
                }

                setHomeState(allReceivedOrders, newOrdersCount)
            },
            errorBlock = {}
        )
    }

    /**
     * set home delegate state
     */
    private fun setHomeState(allReceivedOrders: List<KmmGetSpecificUserOrderResponse>, newOrdersCount: Int) {
        // A null status counts as pending because of the != false check; an empty list is never
        // pending.
        val isPendingOrder = allReceivedOrders.any { order ->
            order.status?.isNotCompletedStatus() != false
        }
        // With nothing pending, the badge is cleared and the stored count reset, even when
        // statuses changed.
        if (isPendingOrder) {
            OrdersCountModel.count = newOrdersCount
            state = TabNotificationsState.UpdateOrderNotificationsState(newOrdersCount)
        } else {
            OrdersCountModel.resetData()
            state = TabNotificationsState.EmptyOrderNotificationsState
        }
    }

    /**
     * get a flat list of the orders and their suborders
     */
    private fun getAllOrders(allOrders: List<GetUserOrderModel>?): List<KmmGetSpecificUserOrderResponse> {
        val allReceivedOrders = mutableListOf<KmmGetSpecificUserOrderResponse>()
        // A null list yields an empty result.
        allOrders?.forEach { order ->
            if (order.subOrders.isNullOrEmpty()) {
                // Orders without suborders are added in suborder form, so both kinds compare as
                // one type.
                allReceivedOrders.add(order.asSuborder())
            } else {
                // An order with suborders contributes only those suborders, not itself.
                order.subOrders?.let { suborders ->
                    allReceivedOrders.addAll(suborders.toList())
                }
            }
        }
        return allReceivedOrders
    }

    private fun showCachedOrders() {
        // Clears the badge for guests; for registered users the cached count is shown.
        if (!KmmSession.isRegisteredUser()) {
            state = TabNotificationsState.EmptyOrderNotificationsState
            return
        }
        // A missing stored count counts as zero, which shows the empty badge.
        val cachedCount = OrdersCountModel.getFromSettings() ?: ZERO
        state = if (cachedCount > ZERO) {
            TabNotificationsState.UpdateOrderNotificationsState(cachedCount)
        } else {
            TabNotificationsState.EmptyOrderNotificationsState
        }
    }

    /**
     * calculate cart notifications on the basis of items count
     */
    private fun getNotificationPoints(newCartSize: Int?) {
        // A size pushed by the cart listener is used as is; otherwise the guest cart is reloaded
        // and its quantities summed, with null products or quantities as zero, e.g. 2, null and 3
        // give 5.
        val cartSize = newCartSize ?: run {
            GuestUserCart.readFromSettings()
            GuestUserCart.products?.sumOf {
                it?.quantity ?: ZERO
            } ?: ZERO
        }

        // Zero or negative totals clear the cart badge.
        state = if (cartSize <= ZERO) {
            TabNotificationsState.EmptyCartNotificationsState
        } else {
            TabNotificationsState.UpdateCartNotificationsState(cartSize)
        }
    }
    //endregion
}

private const val ZERO = 0

private const val MINUS_ONE = -1
