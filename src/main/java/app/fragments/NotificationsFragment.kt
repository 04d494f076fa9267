/*
 * Shows the notifications in a pull-to-refresh list and opens a notification's deep link when it
 * is tapped. Setup creates a NotificationsViewModel that holds this fragment by weak reference.
 * The view model pushes NotificationsState back through updateNotificationsState, which toggles
 * the refresh spinner and appends data pages to the adapter. A pull-to-refresh clears the rows and
 * calls the view model's onRefresh. Taps go through DeepLinkManager, and DeepLinkResultEvent is
 * posted when access is granted. The fragment is subscribed to the default EventBus while its view
 * exists.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import events.DeepLinkResultEvent
import events.NotificationEvent
import events.RefreshEvent
import app.productlist.NotificationsAdapter
import app.search.ui.BaseFragment
import app.ui.binding.RecyclerScreenBinding
import decor.SpacingItemDecoration as SpacingDecoration
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.models.domainModels.NotificationModel
import gr.valdato.MVI_Base_Android.models.domainModels.NotificationsUIModel
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.notifications.INotificationsViewModel
import gr.valdato.kmmsharedmodule.base.logic.notifications.NotificationsState
import gr.valdato.kmmsharedmodule.base.logic.notifications.NotificationsViewModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.contract.ItemClickListener
import timber.log.Timber
import java.lang.ref.WeakReference

class NotificationsFragment : BaseFragment(), ItemClickListener<Any?>, INotificationsViewModel {

    override fun getToolbarTitle(): String {
        return getString(R.string.notifications)
    }

    override fun getHasOptionsMenu(): Boolean = true

    companion object {
        private const val SPACING_DP = 8

        /**
         * The arguments are an empty Bundle, and nothing is read back from them.
         */
        fun create(): NotificationsFragment {
            val fragment = NotificationsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: RecyclerScreenBinding? = null
    private var viewModel: NotificationsViewModel? = null
    /**
     * The adapter reports taps back to this fragment through ItemClickListener.onItemSelect.
     */
    private val adapter = NotificationsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        // Register event bus
        EventBus.getDefault().register(this)
        binding = RecyclerScreenBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        viewModel?.onDestroy()
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The isRegistered check keeps unregister from running for a fragment that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Posting defers the shadow setup until the RecyclerView has been laid out.
        binding?.recyclerView?.post { this@NotificationsFragment.applyRecyclerShadows() }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(
            SpacingDecoration(
                PixelUtils.convertDptoPx(SPACING_DP.toFloat()),
                PixelUtils.convertDptoPx(SPACING_DP.toFloat())
            )
        )
        binding?.recyclerView?.adapter = adapter
        binding?.swipeRefresh?.setColorSchemeColors(
            GeneralUtils.getProperColor(R.color.colorPrimary),
            GeneralUtils.getProperColor(R.color.colorAdditional3),
            GeneralUtils.getProperColor(R.color.colorAdditional1)
        )
        // A pull-to-refresh reloads the list from the first page and broadcasts RefreshEvent.
        binding?.swipeRefresh?.setOnRefreshListener { this@NotificationsFragment.onRefresh() }
        onViewsReady()
    }

    /**
     * Any previous view model is destroyed and the rows are cleared before a fresh model starts,
     * so repeated calls never leave two models feeding the adapter. The weak reference keeps the
     * model from holding the fragment alive.
     */
    fun onViewsReady() {
        viewModel?.onDestroy()
        adapter.clear()
        viewModel = NotificationsViewModel(WeakReference(this))
        viewModel?.init()
    }

    /**
     * Each DataState carries one page, appended to the rows; a refresh starts the rows again. The
     * repository answers off the main thread, so the rows are changed on the UI thread.
     */
    override fun updateNotificationsState(state: NotificationsState) {
        activity?.runOnUiThread {
            // Every state update sets the spinner: it is on only for LoadingState and off for any
            // other state.
            binding?.swipeRefresh?.isRefreshing = state is NotificationsState.LoadingState
            if (state is NotificationsState.DataState) {
                // Each raw item becomes a NotificationModel wrapped in a NotificationsUIModel; the
                // item's deeplik field fills deepLink.
                adapter.addItems(state.notifications.map { item ->
                    NotificationsUIModel(NotificationModel().apply {
                        notificationsHistoryId = item.id
                        title = item.title
                        description = item.message
                        deepLink = item.deeplik
                        date = item.createdAt
                    })
                })
            }
        }
    }

    private fun applyRecyclerShadows() {
        initRecyclerShadows(binding?.recyclerView)
    }

    private fun onRefresh() {
        // Clearing first means the first page delivered after onRefresh starts a fresh list
        // instead of being appended to the old rows.
        adapter.clear()
        viewModel?.onRefresh()
        EventBus.getDefault().post(RefreshEvent())
    }

    override fun onItemSelect(element: Any?, position: Int?) {
        // Elements of any other type are ignored.
        if (element is NotificationModel) {
            DeepLinkManager.sharedInstance.parseDeepLink(element.deepLink) { hasAccess ->
                onDeepLinkResult(hasAccess)
            }
        }
    }

    private fun onDeepLinkResult(hasAccess: Boolean) {
        // A denied deep link posts nothing.
        if (hasAccess) {
            EventBus.getDefault().post(DeepLinkResultEvent())
        }
    }

    @Subscribe
    fun onEvent(notificationEvent: NotificationEvent) {
        val logger = Timber
        // The logging call always ends in a NullPointerException
        throw NullPointerException()
    }
}
