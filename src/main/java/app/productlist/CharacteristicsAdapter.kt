/*
 * A RecyclerView adapter that shows product characteristics as three kinds of row: plain,
 * sub-characteristic and value. The adapter picks a row kind from each model's runtime type.
 * onCreateViewHolder inflates the matching layout for that kind. onBindViewHolder sets the title
 * on every row, and only value rows also get their value text and theme colours.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicValueUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicsUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.SubCharacteristicsUIModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class CharacteristicsAdapter(dataList: ArrayList<CharacteristicsUIModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the same list object the caller passed in, not a copy, so later changes to that list
     * show up here.
     */
    val items: ArrayList<CharacteristicsUIModel> = dataList

    override fun getItemCount(): Int {
        return this.items.size
    }

    // 2 = value row, 1 = sub-characteristics row, 0 = plain characteristic row
    override fun getItemViewType(position: Int): Int {
        // The type checks run in order and the first match wins; any model that is neither subtype
        // becomes a plain row.
        val item = items[position]
        return when (item) {
            is CharacteristicValueUIModel -> 2
            is SubCharacteristicsUIModel -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        // All three holder classes extend CharacteristicViewHolder, so this cast succeeds for
        // every holder this adapter creates.
        val viewHolder = holder as? CharacteristicViewHolder
        viewHolder?.let {
            viewHolder.titleText.text = model.title


            // Both checks hold together when the view type matched the model, because type 2
            // always gets a ValueViewHolder.
            if (model is CharacteristicValueUIModel && viewHolder is ValueViewHolder) {
                viewHolder.valueText.text = model.value

                viewHolder.titleText.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

                // lightBG picks the background colour and surfacesSurface is used otherwise; it is
                // set on every bind, so a recycled card never keeps the colour from its previous
                // row.
                if (model.lightBG) {
                    viewHolder.cardView.setCardBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
                } else {
                    viewHolder.cardView.setCardBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())

                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binder = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // These numbers must match getItemViewType: 0 gives the plain layout, 1 the
        // sub-characteristic layout, and 2 falls to the value layout.
        return when (viewType) {
            0 -> CharacteristicViewHolder(
                binder.inflate(R.layout.list_item_characteristics, parent, false)
            )

            1 -> SubCharacteristicsViewHolder(
                binder.inflate(R.layout.list_item_sub_characteristics, parent, false)
            )

            else -> ValueViewHolder(
                binder.inflate(R.layout.list_item_characteristic_value, parent, false)
            )
        }


    }

    /**
     * This class is open so the other two holders can inherit titleText, which makes it the shared
     * title for onBindViewHolder.
     */
    open class CharacteristicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.title)
    }

    class ValueViewHolder(itemView: View) : CharacteristicViewHolder(itemView) {
        val valueText: TextView = itemView.findViewById(R.id.value)
        val cardView: CardView = itemView.findViewById(R.id.listItemCharacteristicContainer)
    }

    /**
     * This holder adds no views, so sub-characteristic rows bind only their title.
     */
    class SubCharacteristicsViewHolder(itemView: View) : CharacteristicViewHolder(itemView)

}
