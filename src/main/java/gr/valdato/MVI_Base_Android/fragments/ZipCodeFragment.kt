/*
 * Shows a list of shipping areas, lets the user mark one, and sends the choice to the parent
 * fragment through ZipAreaPickListener. Areas come from newInstance, or from JSON in the arguments
 * when the system recreates the fragment. onAttach takes the listener from the parent fragment.
 * onViewCreated builds the adapter and wires the submit button. A row tap updates the selected
 * flags and selectedArea, the submit button is enabled only while selectedArea is set, and submit
 * passes selectedArea to the listener.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.productlist.AreaAdapter
import app.search.ui.BaseFragment
import app.ui.binding.AreaListBinding
import com.google.gson.Gson
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.ZipAreaPickListener
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener
import logging.Logger2

class ZipCodeFragment : BaseFragment() {
    companion object {
        fun newInstance(
            areasList: List<ShippingArea>,
        ): ZipCodeFragment {
            val fragment = ZipCodeFragment()
            // Without newInstance, areas stays null and the adapter shows an empty list. The
            // arguments keep them for a fragment recreated by the system.
            fragment.areas = areasList
            fragment.arguments = Bundle().apply { putString("PARAM_AREAS", Gson().toJson(areasList)) }
            return fragment
        }
    }

    private var areas: List<ShippingArea>? = null
    private var adapter: AreaAdapter? = null
    private var selectedArea: ShippingArea? = null
    private var zipAreaListener: ZipAreaPickListener? = null

    private lateinit var binding: AreaListBinding

    /**
     * Keeps a single selection by clearing every flag before setting one. For example, with A
     * selected and B not, a tap on position 1 sets A false, B true and selectedArea to B.
     */
    private val areaClickListener = object : ItemClickListener<Any?> {
        override fun onItemSelect(element: Any?, position: Int?) {
            if (areas != null) {
                var i = 0
                for (placemark in areas!!) {
                    if (placemark.selected) {
                        areas!![i].selected = false
                    }
                    i++
                }
            }
            // A null position only clears the flags and leaves selectedArea as it was. An
            // out-of-range position sets selectedArea to null, which disables submit.
            if (position != null) {
                if (areas?.getOrNull(position) != null) areas!![position].selected = true
                selectedArea = areas?.getOrNull(position)
                adapter?.notifyDataSetChanged()
            }
            updateSubmitButton()
        }
    }

    private fun initShadows() {
        initRecyclerShadows(binding.areasRecyclerView)
    }

    private fun setupViews() {

        setupAdapter()
        updateSubmitButton()

        binding.submitButton.setOnClickListener(
            SubmitClickListener(
                binding.submitButton,
                400,
                this
            )
        )
    }

    private fun updateSubmitButton() {
        binding.submitButton.isEnabled = selectedArea != null
    }

    fun setupAdapter() {
        // The adapter gets a new list holding the same ShippingArea objects, so flag changes made
        // through areas show up after notifyDataSetChanged.
        adapter = AreaAdapter(ArrayList(areas ?: ArrayList<ShippingArea>()), areaClickListener)
        binding.areasRecyclerView.adapter = adapter
        binding.areasRecyclerView.layoutManager = LinearLayoutManager(context)
        // Defers the shadow setup to a later main-thread pass, after the adapter and layout
        // manager are set.
        binding.areasRecyclerView.post {
            initShadows()
        }
    }

    /**
     * If the given fragment does not implement the interface, the error is logged and
     * zipAreaListener stays null, so submit then does nothing.
     */
    fun attachZipAreaListener(context: Fragment?) {
        try {
            zipAreaListener = context as ZipAreaPickListener
        } catch (e: ClassCastException) {
                val message = "${this.context} must implement ZipAreaPickListener"
                DSQApplication.logger.error(
                    message,
                    Throwable(message)
                )
            Logger2.logger.d(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is looked up on the parent fragment, not on the Context passed in.
        attachZipAreaListener(parentFragment)
    }


    /**
     * Debounces submit: disables the button for delay milliseconds (400 here), then restores the
     * enabled state it had, which is always true here.
     */
    class SubmitClickListener(
        private val button: View,
        private val delay: Long,
        private val fragment: ZipCodeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (button.isEnabled) {
                val enabled = button.isEnabled
                button.isEnabled = false
                Handler().postDelayed(
                    EnableButtonRunnable(
                        button,
                        enabled
                    ), delay
                )
                // The safe call sends nothing when no listener was attached.
                fragment.zipAreaListener?.updateShippingArea(fragment.selectedArea)
            }
        }

        class EnableButtonRunnable(private val button: View, private val enabled: Boolean) :
            Runnable {
            override fun run() {
                button.isEnabled = enabled
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system has no areas in its field yet.
        if (areas == null) areas = arguments?.getString("PARAM_AREAS")?.let { Gson().fromJson(it, Array<ShippingArea>::class.java).toList() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_address_zip_code, container, false)

        binding = AreaListBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.choose_address)
    }

    override fun getHasOptionsMenu(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return false
    }
}
