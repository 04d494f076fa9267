/*
 * Shows the order history as two pager pages, running and completed orders, and drives them from
 * an OrderHistoryViewModel that reports back through updateOrderHistoryState. The child pages
 * report taps through the OrderActionListener methods here. Those taps are passed to the view
 * model, or they open order, cancel or web screens. The fragment is registered on EventBus from
 * onCreate to onDestroy, and a logout event empties both pages and clears initialLoadDone so the
 * next loadInitialOrders call fetches again. Chosen order actions end either in
 * CancelOrderActivity, in a web login through KmmReturnsRepository, or in an external browser.
 */
package app.fragments2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import app.events.LogoutStartedEvent
import app.events.OrderContent
import app.fragments.CompletedOrdersFragment
import app.fragments.RunningOrdersFragment
import app.productlist.ProductPagerAdapter
import app.search.ui.ScrollableNavigationFragment
import app.ui.ActionListener
import app.ui.binding.PagerBinding
import gr.valdato.MVI_Base_Android.activities.CancelOrderActivity
import gr.valdato.MVI_Base_Android.activities.OrderHistoryAllProductsActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.helpers.initShadow
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.showAppBottomSheet
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum.CancelOrder
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum.ContactStore
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum.ProblemReport
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum.ReturnRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum.UKNOWN
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIReleventActionsModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.returns.KmmReturnsRepository
import gr.valdato.kmmsharedmodule.base.logic.orders_history.IOrderHistoryViewModel
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState.DataState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState.ErrorState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState.InitialState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState.LoadingState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryState.RelevantActionsTappedState
import gr.valdato.kmmsharedmodule.base.logic.orders_history.OrderHistoryViewModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.contract.BottomSheetListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import timber.log.Timber
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class OrdersFragment : ScrollableNavigationFragment(), IOrderHistoryViewModel, OnPageChangeListener,
    OrderActionListener {

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. Only RESULT_OK from the launched screen
     * triggers a reload, which uses the same init(random = 1) call as pull-to-refresh.
     */
    private val orderActionLauncher = registerForActivityResult(
        StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            orderHistoryViewModel?.init(random = 1)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroy, so every use goes through safe calls and does
     * nothing while no view exists.
     */
    private var binding: PagerBinding? = null

    /**
     * Kept so that scrollToTop, state updates and the logout handler can reach the pages directly;
     * both are assigned in setupViewPager.
     */
    var runningOrdersFragment: RunningOrdersFragment? = null
    var completedOrdersFragment: CompletedOrdersFragment? = null

    /**
     * Makes loadInitialOrders fire only once; it is cleared again by resetInitialFlag, including
     * from the logout handler.
     */
    var initialLoadDone = false

    private var returnsRepository = KmmReturnsRepository()
    /**
     * The view model gets only a weak reference to this fragment as its callback, so holding it
     * does not by itself keep the fragment reachable.
     */
    private var orderHistoryViewModel: OrderHistoryViewModel? = OrderHistoryViewModel(WeakReference(this))

    companion object {
        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    override fun onPageSelected(i: Int) {
        // Do nothing
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nothing
    }
    /**
     * Both pages are scrolled because either one may be the visible tab.
     */
    override fun scrollToTop() {
        runningOrdersFragment?.scrollToTop()
        completedOrdersFragment?.scrollToTop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than onViewCreated means logout events also arrive while
        // the view is absent.
        EventBus.getDefault().register(this)
    }

    override fun getToolbarTitle(): String
        = getString(R.string.order_history_fragment_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_orders, container, false)
        binding = PagerBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        binding = null
        // Checked first, so unregister is only called for a subscriber that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: LogoutStartedEvent?) {
        Timber.d("handling event ${event?.javaClass?.name}")
        runningOrdersFragment?.updateOrders(arrayListOf()) // clear orders
        completedOrdersFragment?.bindOrders(arrayListOf()) // clear orders
        resetInitialFlag() // Reset the initialLoadDone flag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbarTitle()
        initShadow()
        setupViewPager()
    }

    override fun updateOrderHistoryState(state: OrderHistoryState) {
        // The view model may call from any thread; Dispatchers.Main.immediate runs the block
        // inline when already on the main thread and posts it otherwise.
        MainScope().launch(Dispatchers.Main.immediate) {
            // The progress bar is hidden for every state first, and LoadingState then turns it
            // back on.
            showProgressBar(false)
            when (state) {
                is DataState -> {
                    // Tab titles are derived from the list sizes; both pages receive the same
                    // scrollToOrder value.
                    updateTabTitles(
                        completedOrdersCount = state.orderModel.completedOrders.size,
                        runningOrdersCount = state.orderModel.runningOrders.size
                    )
                    runningOrdersFragment?.updateOrders(
                        state.orderModel.runningOrders, state.orderModel.scrollToOrder
                    )
                    completedOrdersFragment?.bindOrders(
                        state.orderModel.completedOrders, state.orderModel.scrollToOrder
                    )
                }

                is ErrorState -> showErrorDialog(state)
                InitialState -> hideProgressBar()
                LoadingState -> showProgressBar(value = true)
                is RelevantActionsTappedState -> {
                    showRelevantActionsSheet(state.bottomSheetItems)
                }
            }
        }
    }

    private fun showErrorDialog(state: ErrorState) {
        showAppDialog(state.error)
    }

    /**
     * Each action becomes a sheet entry whose id is the action's hashCode and whose item is the
     * action model itself, so two entries with the same action get the same id.
     */
    private fun showRelevantActionsSheet(items: ArrayList<KmmUIReleventActionsModel>) {
        val alertItems = arrayListOf<BottomSheetDialogModel>()
        items.forEach {
            alertItems.add(
                BottomSheetDialogModel(
                    it.action.hashCode(),
                    it.title,
                    it
                )
            )
        }

        showAppBottomSheet(
            alertItems,
            getString(R.string.relevant_order_actions),
            object : BottomSheetListener {
                override fun onItemSelected(model: BottomSheetDialogModel?) {
                    // The safe cast yields null for any other item type, and handleOptionClick
                    // then shows a generic error dialog.
                    handleOptionClick(model?.item as? KmmUIReleventActionsModel)
                }

                override fun onCancel() {}
            },
        )
    }

    private fun hideProgressBar() {
        showProgressBar(false)
    }

    override fun onOrderSelected(order: KmmUIOrderModel) {
        // The view model is called only when both the main order number and the order number are
        // non-null; otherwise the tap is ignored.
        order.mainOrderNumber?.let {
            order.orderNumber?.let { or ->
                orderHistoryViewModel?.orderExpandTapped(
                    it,
                    or,
                )
            }
        }
    }

    override fun onOrderCancelled(order: KmmUIOrderModel) {
        // Logs an analytics event and opens the product list screen for this order as a modal,
        // without waiting for a result.
        FirebaseUtilities.logEvent("orders_view_products")
        val intent = Intent(context, OrderHistoryAllProductsActivity::class.java)
        // The order travels over EventBus as a sticky event, posted just before the activity is started.
        EventBus.getDefault().postSticky(order)
        startActivityAsModal(intent)
    }

    override fun onOrderUpdated(order: KmmUIOrderModel) {
        // Same null rule as onOrderSelected. The view model's answer comes back as
        // RelevantActionsTappedState, which opens the action sheet.
        order.mainOrderNumber?.let {
            order.orderNumber?.let { or ->
                orderHistoryViewModel?.relevantActionsTapped(
                    it,
                    or,
                )
            }
        }
    }

    /**
     * Public so an outside caller can trigger the first load. For example, two calls in a row run
     * init once, while a logout in between allows a second init.
     */
    fun loadInitialOrders() {
        if (!initialLoadDone) {
            orderHistoryViewModel?.init()
            initialLoadDone = true
        }
    }

    private fun handleOptionClick(option: KmmUIReleventActionsModel?) {
        // Shown before the action is resolved; the cancel, browser and web-login callback paths
        // each hide it again.
        showProgressBar(true)

        if (option == null) {
            showAppDialog(KmmErrorWrapperModel())
            return
        }
        when (option.action) {
            ReturnRequest -> { FirebaseUtilities.logEvent("orders_return") }
            ContactStore -> { FirebaseUtilities.logEvent("orders_contact_store") }
            ProblemReport -> { FirebaseUtilities.logEvent("orders_problem") }
            // The order data is posted as a sticky OrderContent before the screen starts. The
            // launch goes through orderActionLauncher, so a successful cancel reloads the history.
            // It returns early and skips the URL handling below.
            CancelOrder -> {
                EventBus.getDefault().postSticky(OrderContent(option.orderId,option.orderResponse))
                val intent = Intent(requireContext(), CancelOrderActivity::class.java)
                startActivityAsModal(intent, orderActionLauncher)
                showProgressBar(false)
                return
            }

            // UKNOWN logs nothing but still falls through to open option.url like the other
            // actions.
            UKNOWN -> { /* Intentionally do nothing */
            }
        }
        // For every action except CancelOrder, the action's URL becomes the redirect target of a
        // web login request.
        val request = KmmApiWebLoginRequest()
        request.redirectUrl = option.url

        // With showPopUp, the repository is asked for a web login link first; without it, the URL
        // opens directly in an external app via ACTION_VIEW.
        if (option.showPopUp) {
            returnsRepository.postWebLogin(
                request = request,
                completionBlock = {
                    MainScope().launch(Dispatchers.Main.immediate) {
                        showProgressBar(false)
                        // The callback can run after the fragment has left its activity, so
                        // nothing is opened when activity is null.
                        val host = activity ?: return@launch
                        // The link is opened in SimpleWebActivity only when the response carries
                        // one; a missing link just leaves the progress bar hidden.
                        it.data?.link?.let { link ->
                            SimpleWebActivity.startFromActivity(
                                link,
                                option.title,
                                host,
                                true,
                            )
                        }
                    }
                },
                errorBlock = {
                    MainScope().launch(Dispatchers.Main.immediate) {
                        showProgressBar(false)
                        activity ?: return@launch
                        // On failure, the dialog's primary button falls back to opening the plain
                        // redirect URL outside the app.
                        showAppDialog(it, AlertStringsModel(primaryText = getString(R.string.continue_)),
                                AlertActionsModel(primaryAction = {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.redirectUrl)))
                                }),)
                    }
                },
            )
        }else{
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.redirectUrl)))
            showProgressBar(false)
        }
    }

    /**
     * For example, 3 running and 0 completed orders give a numbered running title built with "3"
     * and the generic completed title.
     */
    private fun updateTabTitles(completedOrdersCount: Int, runningOrdersCount: Int) {
        val runningTabTitle = if (runningOrdersCount > 0) {
            getString(R.string.running_orders_tab_title_number, "$runningOrdersCount")
        } else {
            getString(R.string.running_orders_tab_title_generic)
        }
        val completedTabTitle = if (completedOrdersCount > 0) {
            getString(R.string.completed_orders_tab_title_number, "$completedOrdersCount")
        } else {
            getString(R.string.completed_orders_tab_title_generic)
        }

        binding?.tabLayout?.setFirstTabText(runningTabTitle)
        binding?.tabLayout?.setSecondTabText(completedTabTitle)
    }

    fun resetInitialFlag() {
        initialLoadDone = false
    }

    private fun setupViewPager() {
        // Swiping is turned off, so pages change only through the tab layout.
        binding?.pager?.isUserInputEnabled = false

        binding?.tabLayout?.setupTabs(
            binding?.pager,
            getString(R.string.running_orders_tab_title_generic),
            getString(R.string.completed_orders_tab_title_generic),
            object : ActionListener {
                // onConfirm tells the view model to show unfinished orders (isFinished = 0);
                // onCancel logs the completed-tab event and shows finished ones (isFinished = 1).
                override fun onConfirm() {
                    orderHistoryViewModel?.setOrderStatusShown(isFinished = 0)
                }

                override fun onCancel() {
                    FirebaseUtilities.logEvent("orders_completed_selected")
                    orderHistoryViewModel?.setOrderStatusShown(
                        isFinished = 1,
                    )
                }
            },
        )

        val fragmentList: ArrayList<Fragment> = arrayListOf()
        // With two pages, a limit of 2 keeps both pages attached, so updates reach the hidden tab
        // too.
        binding?.pager?.offscreenPageLimit = 2

        // Order of insertion matters: running is page 0 and completed is page 1, matching
        // setFirstTabText and setSecondTabText. Pages the system restored after a recreation are
        // the ones the pager shows again, so they are taken back and given this fragment as listener.
        val restored = activity?.supportFragmentManager?.fragments
        // When the activity's fragment manager already holds a RunningOrdersFragment, the first
        // one found is reused and gets this fragment as its ordersAdapter; otherwise a new page
        // starts with an empty list.
        runningOrdersFragment = restored?.filterIsInstance<RunningOrdersFragment>()?.firstOrNull()
            ?.also { it.ordersAdapter = this } ?: RunningOrdersFragment.create(arrayListOf(), this)
        runningOrdersFragment?.let { fragmentList.add(it) }
        // Pull-to-refresh on either page reloads through init(random = 1), the same call used
        // after a successful cancel.
        runningOrdersFragment?.setOrderListener(object : RefreshListener {
            override fun onRefresh() {
                orderHistoryViewModel?.init(random = 1)
            }
        })
        // Same reuse-or-create rule as for the running page.
        completedOrdersFragment = restored?.filterIsInstance<CompletedOrdersFragment>()?.firstOrNull()
            ?.also { it.ordersAdapter = this } ?: CompletedOrdersFragment.create(arrayListOf(), this)
        completedOrdersFragment?.let { fragmentList.add(it) }
        completedOrdersFragment?.setOrderListener(object : RefreshListener {
            override fun onRefresh() {
                orderHistoryViewModel?.init(random = 1)
            }
        })

        // The adapter is set only while an activity is attached; page 0, running orders, is shown
        // first.
        binding?.pager?.adapter = activity?.let { ProductPagerAdapter(it, fragmentList) }
        binding?.pager?.currentItem = 0
    }
}
