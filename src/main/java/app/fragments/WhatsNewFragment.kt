/*
 * Shows a single what's-new page: an image, a title and a description, plus a large oval painted
 * in a top color, with the screen background in a bottom color. create stores its values both in
 * fields and in the arguments Bundle, and onCreate reads the arguments back into the fields.
 * onCreateView binds the layout, and onViewCreated fills the views and stops the
 * time_to_user_interactive performance trace.
 */
package app.fragments

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.search.ui.BaseFragment
import app.ui.binding.DescriptionHeaderBinding
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class WhatsNewFragment : BaseFragment() {

    companion object {

        /**
         * Values go into fields and into the arguments Bundle, from which a fragment restored by
         * the system reads them back in onCreate.
         */
        fun create(title: String?, description: String?, @DrawableRes drawable: Int, @ColorRes topColor: Int, @ColorRes bottomColor: Int): WhatsNewFragment {
            val fragment = WhatsNewFragment()
            fragment.isPopUp = false
            setTitle(fragment, title)
            setDescription(fragment, description)
            setDrawable(fragment, drawable)
            setTopColor(fragment, topColor)
            setBottomColor(fragment, bottomColor)
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("description", description)
                putInt("drawable", drawable)
                putInt("topColor", topColor)
                putInt("bottomColor", bottomColor)
            }
            return fragment
        }

        private fun setTitle(fragment: WhatsNewFragment, title: String?) {
            fragment.title = title
        }

        private fun setDescription(fragment: WhatsNewFragment, description: String?) {
            fragment.description = description
        }

        private fun setDrawable(fragment: WhatsNewFragment, @DrawableRes drawable: Int) {
            fragment.drawable = drawable
        }

        private fun setTopColor(fragment: WhatsNewFragment, @ColorRes topColor: Int) {
            fragment.topColor = topColor
        }

        private fun setBottomColor(fragment: WhatsNewFragment, @ColorRes bottomColor: Int) {
            fragment.bottomColor = bottomColor
        }
    }

    private var binding: DescriptionHeaderBinding? = null
    private var title: String? = null
    private var description: String? = null
    @DrawableRes
    private var drawable: Int? = null
    @ColorRes
    private var topColor: Int = R.color.colorPrimary
    @ColorRes
    private var bottomColor: Int = R.color.colorSecondary


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are re-read on every creation, including after the system recreates the
        // fragment with empty fields; a missing int key reads as 0.
        arguments?.run {
            title = getString("title")
            description = getString("description")
            drawable = getInt("drawable")
            topColor = getInt("topColor")
            bottomColor = getInt("bottomColor")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_whats_new, container, false)
        binding = DescriptionHeaderBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()

        FirebaseUtilities.performanceTraceStop("time_to_user_interactive")
    }

    private fun bindContent() {
        drawable?.let { binding?.image?.setImageResource(it) }
        binding?.title?.text = title
        // The title color comes from the current theme, not from the arguments.
        binding?.title?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        binding?.description?.text = description

        // An oval filled with the top color becomes the curve container's background.
        val mDrawable = ShapeDrawable(OvalShape())
        mDrawable.paint.color = GeneralUtils.getProperColor(topColor)
        binding?.curveContainer?.background = mDrawable
        val layoutParams = binding?.curveContainer?.layoutParams
        // Width and height both become 1.8 times the full display width, so the oval is a circle
        // wider than the screen; for example, a 1080 px wide display gives 1944 px each way.
        val screenWeight = (Resources.getSystem().displayMetrics.widthPixels * 1.8f).toInt()
        layoutParams?.width = screenWeight
        layoutParams?.height = screenWeight
        binding?.curveContainer?.layoutParams = layoutParams

        // The fragment's root view, non-null after onCreateView, is painted in the bottom color.
        view?.setBackgroundColor(GeneralUtils.getProperColor(bottomColor))
    }
}
