/*
 * Binds a list of offer categories to RecyclerView rows, each showing a title and an optional
 * Glide-loaded icon. The Context comes from the constructor or from onAttachedToRecyclerView, and
 * both inflation and icon loading need it. onBindViewHolder drives each row: bindIcon sets the
 * icon and then calls bindTitle, and bindClick attaches a debounced handler that passes the row's
 * category to clickListener.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmOfferCategoryModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.contract.ItemListView

/*Configures a recyclerview that shows categories.*/
class CategoryListAdapter(
    var categories: ArrayList<KmmOfferCategoryModel>?,
    val clickListener: ItemListView<Any>?,
    var context: Context? = null,
    var imageTopRadius: Int = PixelUtils.convertDptoPx(8f)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = categories?.size ?: 0

    /**
     * Each click disables the row and posts a Runnable that re-enables it 400 ms later on the
     * current thread's looper. Further taps inside that window are dropped by the isEnabled check.
     * The listener receives the category captured at bind time.
     */
    fun bindClick(holder: RecyclerView.ViewHolder, input: KmmOfferCategoryModel) {
        val itemView = holder.itemView
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!itemView.isEnabled) return

                val enabled = itemView.isEnabled
                itemView.isEnabled = false
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        itemView.isEnabled = enabled
                    }
                }, 400)

                clickListener?.addItem(input)
            }
        })
    }

    fun bindIcon(input: KmmOfferCategoryModel, holder: CategoryViewHolder) {
        // Visibility is set in both branches because rows are recycled. A holder that last showed
        // an icon must be hidden again for a category without iconUrl.
        if (input.iconUrl != null) {
            holder.icon?.visibility = View.VISIBLE
            if (context != null)
                holder.icon?.let { GlideApp.with(context!!).load(input.iconUrl).into(it) }
        } else {
            holder.icon?.visibility = View.GONE
        }
        bindTitle(holder, input)
    }

    fun bindTitle(holder: CategoryViewHolder, input: KmmOfferCategoryModel) {
        holder.title?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.title?.text = input.title
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null category list returns without binding. The cast holds because onCreateViewHolder
        // only creates CategoryViewHolder instances.
        val input = categories?.get(position) ?: return

        bindIcon(input, holder as CategoryViewHolder)
        bindClick(holder, input)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // The context must be non-null by this point, set either by the constructor or by
        // onAttachedToRecyclerView. With a null context the cast throws.
        val inflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        val view = inflater.inflate(R.layout.list_item_home_category, parent, false)
        return CategoryViewHolder(view)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: RADTextViewH4? = itemView.findViewById(R.id.categoryTitle)
        val icon: ImageView? = itemView.findViewById(R.id.imageView)

    }
}
