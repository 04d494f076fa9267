package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import events.DeepLinkResultEvent
import events.NotificationEvent
import events.RefreshEvent
import app.search.ui.BaseFragment
import app.ui.binding.RecyclerScreenBinding
import decor.SpacingDecoration
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.models.domainModels.NotificationModel
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.contract.ItemClickListener
import timber.log.Timber

/**
 * Shows notifications in a pull-to-refresh list and opens the deep link of a selected
 * NotificationModel.
 */
class NotificationsFragment : BaseFragment(), ItemClickListener<Any> {

    override fun getToolbarTitle(): String {
        return getString(R.string.notifications)
    }

    override fun getHasOptionsMenu(): Boolean = true

    companion object {
        private const val SPACING_DP = 8

        /**
         * Arguments are set to an empty Bundle, so they are never null for this fragment.
         */
        fun create(): NotificationsFragment {
            val fragment = NotificationsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: RecyclerScreenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        // Register event bus
        EventBus.getDefault().register(this)
        binding = RecyclerScreenBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Registration happens in onCreateView, so each view gets one registration and drops it
        // here. EventBus throws if the same subscriber registers twice.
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
        // Posting defers the shadow setup until the RecyclerView is attached and laid out.
        binding?.recyclerView?.post { this@NotificationsFragment.applyRecyclerShadows() }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(
            SpacingDecoration(
                PixelUtils.convertDptoPx(SPACING_DP.toFloat()),
                PixelUtils.convertDptoPx(SPACING_DP.toFloat())
            )
        )
        // The list starts with no adapter, so it shows no rows until one is assigned.
        binding?.recyclerView?.adapter = null
        binding?.swipeRefresh?.setColorSchemeColors(
            GeneralUtils.getProperColor(R.color.colorPrimary),
            GeneralUtils.getProperColor(R.color.colorAdditional3),
            GeneralUtils.getProperColor(R.color.colorAdditional1)
        )
        // A pull-to-refresh loads nothing here. It only broadcasts RefreshEvent to subscribers.
        binding?.swipeRefresh?.setOnRefreshListener { this@NotificationsFragment.onRefresh() }
        onViewsReady()
    }

    fun onViewsReady() {

    }

    private fun applyRecyclerShadows() {
        initRecyclerShadows(binding?.recyclerView)
    }

    private fun onRefresh() {
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Any element other than a NotificationModel is ignored, and so is the position.
     */
    override fun onItemSelect(element: Any?, position: Int?) {
        if (element is NotificationModel) {
            DeepLinkManager.sharedInstance.parseDeepLink(element.deepLink) { hasAccess ->
                onDeepLinkResult(hasAccess)
            }
        }
    }

    /**
     * Only granted access posts an event. A denied link posts nothing.
     */
    private fun onDeepLinkResult(hasAccess: Boolean) {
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
