/*
 * Shows the ratings for one product on a full-screen page. newInstance stores the SKU in the
 * arguments, and onCreate reads it back and closes the activity when it is missing. onViewCreated
 * hands the SKU to the ratings view and applies the theme colours. The binding exists from
 * onCreateView until onDestroy, so every access to it uses a safe call.
 */
package gr.valdato.MVI_Base_Android.ratings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.ProductRatingsBinding2
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class ProductRatingsFragment : BaseFragment() {

    /**
     * Product SKU read from the arguments in onCreate; an empty value means none was supplied.
     */
    private var param1: String =""
    private var binding : ProductRatingsBinding2? = null

    companion object {
        fun newInstance(productSku: String) =
            ProductRatingsFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", productSku)
                }
            }
    }

    override fun isFullScreen(): Boolean = true

    override fun getToolbarTitle(): String? = getString(R.string.reviews_string)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1") ?: ""
        }
        // Without a SKU there is nothing to load, so the hosting activity is finished instead of
        // showing an empty page.
        if(param1.isEmpty()) {
            finishActivity()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_product_ratings, container, false)
        binding = ProductRatingsBinding2.bind(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.productRatingsView?.loadProductRatings(param1)
        binding?.toolbarBinding?.rootFrame?.setBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
        binding?.root?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
        initBackButton()
    }
}
