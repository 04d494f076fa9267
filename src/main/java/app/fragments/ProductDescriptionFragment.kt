/*
 * Shows a product's long description as HTML inside a scrollable layout. onCreateView captures the
 * text from a sticky EventBus provider. onViewCreated then passes that text to the binding's
 * setHtmlText together with the fragment's lifecycleScope.
 */
package app.fragments

import events.ProductDescriptionProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.search.ui.BaseFragment
import app.ui.binding.DescriptionBinding
import gr.valdato.MVI_Base_Android.helpers.initLayoutShadow
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class ProductDescriptionFragment : BaseFragment() {

    override fun getHasOptionsMenu() = true
    private var binding: DescriptionBinding? = null

    private var description: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_product_description, container, false).also {
            binding = DescriptionBinding.bind(it)
            // The sticky ProductDescriptionProvider may not be posted, in which case the
            // description stays null.
            description = EventBus.getDefault().getStickyEvent(ProductDescriptionProvider::class.java)
                ?.productDescription()
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDescription()
    }

    private fun bindDescription() {
        // If the description is null, the text view is left untouched.
        description?.also { binding?.longDescription?.setHtmlText(lifecycleScope, it) }

        // The scroll view shadow is set up whether or not there is any text.
        initLayoutShadow(binding?.descriptionScrollView)
    }

    override fun getToolbarTitle(): String = getString(R.string.product_description)
}
