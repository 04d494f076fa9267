/*
 * Shows a full-screen list of product pictures that opens at a chosen index. The URL list and
 * start index come from a sticky PictureArgs event or, after recreation, from the saved instance
 * state; if neither is present the screen backs out at once. setupPictures turns the URLs into
 * media models, hands them to the media list, applies theme colors, and styles the index label
 * once that label has been laid out.
 */
package app.fragments

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import events.PictureArgs
import app.search.ui.BaseFragment
import com.valdato.radsystem.atoms.text.RADBaseTextView
import app.theme.TextStyle
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.shopflix.mobileApp.R
import mediaviewer.MediaModel
import org.greenrobot.eventbus.EventBus
import app.ui.binding.MediaListBinding
import theme.ThemeManager

class ProductPicturesFragment : BaseFragment() {

    private var binding: MediaListBinding? = null
    /**
     * Survives view recreation while the fragment instance lives, so onCreateView reads the sticky
     * event only the first time and later views reuse this value.
     */
    private var pictureArgs: PictureArgs? = null
    private var pictureUrls: ArrayList<String> = ArrayList<String>()
    private var selectedIndex: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_product_pictures, container, false)
        binding = MediaListBinding.bind(root)
        if (pictureArgs == null) {
            // removeStickyEvent consumes the event, so a fragment rebuilt from saved state has to
            // rely on the values written in onSaveInstanceState.
            pictureArgs = EventBus.getDefault().removeStickyEvent(PictureArgs::class.java)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without PictureArgs or saved pictures the screen closes at once, and the return keeps
        // setup from running on an empty list.
        val savedUrls = savedInstanceState?.getStringArrayList(KEY_PICTURE_URLS)
        if (this.pictureArgs == null && savedUrls == null) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }
        val args = this.pictureArgs
        // PictureArgs take priority over saved state when both exist; getInt returns 0 if the
        // index key is absent.
        if (args != null) {
            pictureUrls = args.pictureUrls
            selectedIndex = args.selectedIndex
            setupPictures()
        } else if (savedUrls != null) {
            pictureUrls = savedUrls
            selectedIndex = savedInstanceState?.getInt(KEY_SELECTED_INDEX) ?: 0
            setupPictures()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes exactly the two values that onViewCreated reads back when PictureArgs is gone.
        outState.putStringArrayList(KEY_PICTURE_URLS, pictureUrls)
        outState.putInt(KEY_SELECTED_INDEX, selectedIndex)
    }

    private fun setupPictures() {
        val mediaModels = ArrayList<MediaModel>()
        for (url in pictureUrls) {
            mediaModels.add(MediaModel(url))
        }
        // Colors are read here, before the post below, so the deferred styling uses these values.
        val backgroundColor = ThemeManager.colors.primaryBase.toColorInt()
        val textColor = ThemeManager.colors.onColorsPrimary.toColorInt()
        val mediaList = binding?.mediaList
        if (mediaList != null) {
            mediaList.setupMediaList(childFragmentManager, lifecycle, mediaModels, selectedIndex, "")
        }
        val indexView = binding?.mediaList?.getIndexTextView()
        // Styling is posted to run after layout, since the corner radius depends on the label's
        // measured height, which is not known before then.
        indexView?.post {
            applyIndexStyle(backgroundColor, indexView, textColor)
        }
        binding?.mediaList?.updateColors(backgroundColor, textColor)
    }

    override fun isFullScreen(): Boolean {
        return true
    }


    companion object {
        private const val KEY_PICTURE_URLS = "product_pictures_urls"
        private const val KEY_SELECTED_INDEX = "product_pictures_selected_index"

        private fun applyIndexStyle(
            backgroundColor: Int,
            indexView: RADBaseTextView,
            textColor: Int
        ) {
            val sd = GradientDrawable()
            sd.shape = GradientDrawable.RECTANGLE
            sd.color = ColorStateList.valueOf(backgroundColor)
            // Half the measured height fully rounds both ends: a label 40 px tall gets a 20 px
            // radius, giving a pill shape.
            sd.cornerRadius = indexView.getMeasuredHeight() / 2f
            indexView.background = sd
            indexView.setPadding(
                AmountUtils.convertDpToPixel(8f),
                AmountUtils.convertDpToPixel(3f),
                AmountUtils.convertDpToPixel(8f),
                AmountUtils.convertDpToPixel(3f)
            )
            TextStyle(R.font.roboto_medium, 12, 16).applyTo(indexView)
            indexView.setTextColor(textColor)
        }
    }


}
