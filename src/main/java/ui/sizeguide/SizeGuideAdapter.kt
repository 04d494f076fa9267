/*
 * Shows a size guide table in a RecyclerView, one SizeGuideRowUiModel per row. The first position
 * uses the header layout, the last uses the footer layout and the rest use the size layout, and
 * each is wrapped in a RowViewHolder or a subclass of it. Binding fills up to five value text
 * views per row and colors rows alternately by position. When attached, the adapter takes the
 * RecyclerView's context and inflates with it.
 */
package ui.sizeguide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.google.android.material.card.MaterialCardView
import gr.valdato.MVI_Base_Android.models.domainModels.SizeGuideRowUiModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class SizeGuideAdapter(
    private var dataList: ArrayList<SizeGuideRowUiModel>,
    private var mContext: Context?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * For a list of four rows the types are 0, 1, 1, 2; a single row gets 0, since the first
     * branch wins.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            dataList.size - 1 -> 2
            else -> 1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemModel = dataList[position]
        // Every holder class extends RowViewHolder, so this cast holds for all view types.
        val rowViewHolder = holder as RowViewHolder
        // Values fill views by index; with three values, value3 and value4 are hidden, and values
        // past the fifth are not shown.
        rowViewHolder.valueViews.forEachIndexed { index, radBaseTextView ->
            if (itemModel.values.size > index) {
                itemModel.values?.get(index)?.let{
                    radBaseTextView?.visibility = View.VISIBLE
                    radBaseTextView?.text = it
                }
            } else radBaseTextView?.visibility = View.GONE
        }
        rowViewHolder.setRowBackground(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the context that onAttachedToRecyclerView stored, which is set before holders are
        // created.
        val inflater =
            mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            0 -> {
                HeaderViewHolder(inflater.inflate(R.layout.list_item_size_guide_header, parent, false))
            }

            1 -> {
                SizeViewHolder(inflater.inflate(R.layout.list_item_size_guide_size, parent, false))
            }
            2 -> {
                RowViewHolder(inflater.inflate(R.layout.list_item_size_guide_footer, parent, false))
            }
            else -> SizeViewHolder(
                inflater.inflate(
                    R.layout.list_item_size_guide_size,
                    parent,
                    false
                )
            )
        }
    }

    open class RowViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each of the three layouts must define value0 to value4 and cardView, since every holder
         * looks them up here.
         */
        val valueViews: ArrayList<RADBaseTextView?> = arrayListOf(
            itemView.findViewById(R.id.value0),
            itemView.findViewById(R.id.value1),
            itemView.findViewById(R.id.value2),
            itemView.findViewById(R.id.value3),
            itemView.findViewById(R.id.value4)
        )
        val cardView: MaterialCardView = itemView.findViewById(R.id.cardView)

        // Alternates the card background between even and odd rows
        fun setRowBackground(position: Int) {
            // Even positions, including the header at 0, get the surface color; odd positions get
            // the background color.
            when (position.mod(2)) {
                0 -> {
                    cardView.setBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
                }
                else -> {
                    cardView.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
                }
            }
        }
    }


    internal open class HeaderViewHolder(itemView: View) : RowViewHolder(itemView)

    internal class SizeViewHolder(itemView: View) : RowViewHolder(itemView)

}
