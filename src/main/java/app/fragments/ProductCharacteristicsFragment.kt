/*
 * Builds a list of product characteristics from the sticky product model and shows it in a
 * RecyclerView. onCreateView reads the model from EventBus, and onViewCreated then builds the rows
 * only if the model was set. bindCharacteristics flattens the manufacturer, the feature headers
 * and the feature properties into one list of UI models, alternating row shading as it goes. The
 * list is then handed to CharacteristicsAdapter.
 */
package app.fragments

import events.ProductModelProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.productlist.CharacteristicsAdapter
import app.search.ui.BaseFragment
import app.ui.binding.CharacteristicsBinding
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicValueUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicsUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.SubCharacteristicsUIModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager

class ProductCharacteristicsFragment : BaseFragment() {

    override fun getHasOptionsMenu() = true

    private var binding: CharacteristicsBinding? = null

    private lateinit var productModel: KmmProductModel

    // A new one each time, as a layout manager serves only one RecyclerView.
    private val layoutManager: LinearLayoutManager get() = LinearLayoutManager(context)

    //region Adapter Setup
    private fun setupCharacteristics() {
        bindCharacteristics()
    }

    /**
     * Reads productModel directly, so calling this before the model is assigned throws. It
     * rebuilds the list and the adapter from scratch on every call.
     */
    fun bindCharacteristics() {
        val dataList: ArrayList<CharacteristicsUIModel> = arrayListOf()

        // The manufacturer row is added first, and only when both its title and its value are
        // non-null; it is always marked as an even row.
        productModel.manufacturer?.also {
            if (it.title == null || it.value == null) return@also
            CharacteristicValueUIModel(it.title!!, it.value!!, true).also(dataList::add)
        }
        // Offset applied to features shown without a header: size of the previous feature's properties
        var totalItemIndex = 0
        // Example: feature A has showName true and 3 properties, so its rows use indexes 0, 1, 2.
        // Feature B has showName false, so its property 0 becomes 3, and 3 mod 2 is 1, which marks
        // it even.
        productModel.features?.forEach { characteristic ->
            characteristic.name?.also {
                // Only an explicit true adds a header; a null showName adds none, yet its
                // properties still use their unshifted index.
                if (characteristic.showName == true)
                    SubCharacteristicsUIModel(it).also(dataList::add)
            }
            characteristic.properties?.forEachIndexed { index, model ->
                model?.also { property ->
                    if (property.name != null && property.value != null && property.name != "Κατασκευαστής") {
                        val childDataItemIndex =
                            if (characteristic.showName != false) index else totalItemIndex + index
                        // The manufacturer row comes first, so odd property indexes are the even rows
                        val isEvenEntry = 1 == childDataItemIndex.mod(2)
                        CharacteristicValueUIModel(property.name!!, property.value!!, isEvenEntry).also(
                            dataList::add)
                    }

                }
            }
            // The offset is replaced by this feature's size, not added to it, and a feature with
            // null properties resets it to 0.
            totalItemIndex = characteristic.properties?.size ?: 0
        }

        binding?.characteristicsContainer?.setBackgroundColor(
            ThemeManager.colors.surfacesBackground.toColorInt())

        binding?.characteristicsRecyclerView?.layoutManager = layoutManager
        binding?.characteristicsRecyclerView?.adapter = CharacteristicsAdapter(dataList)
        // Deferred with post so that the shadow setup runs from the view's message queue, after
        // the layout manager and adapter above are attached.
        binding?.characteristicsRecyclerView?.post {
            initRecyclerShadows(binding?.characteristicsRecyclerView)
        }
    }
    //endregion

    //region Lifecycle
    //region onCicles
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_product_characteristics, container, false)
            .also {
                // getStickyEvent returns the last posted provider without consuming it, so the
                // model is still there when the view is recreated.
                binding = CharacteristicsBinding.bind(it)
                // With no sticky provider or model, onBackPressed2() is called and productModel
                // stays unset, so onViewCreated binds nothing.
                EventBus.getDefault().getStickyEvent(ProductModelProvider::class.java)
                    ?.getProductModel()?.also {
                        productModel = it
                    } ?: onBackPressed2()
            }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun getToolbarTitle(): String = getString(R.string.product_characteristics)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isInitialized guard avoids the UninitializedPropertyAccessException that reading an
        // unset lateinit would throw when no model was found.
        if (::productModel.isInitialized) setupCharacteristics()
    }
    //endregion

    //endregion
}
