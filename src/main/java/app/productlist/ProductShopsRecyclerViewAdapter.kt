/*
 * Binds each product offer in dataList to one row of a shop list, showing the shop name with its
 * rating, a delivery icon tinted by availability, a delivery date or label, the split price, the
 * available sizes and a radio button. onCreateViewHolder inflates a row and ViewHolder caches its
 * views; onBindViewHolder fills them and starts an asynchronous vendor score lookup, whose result
 * redraws the name only if the holder still shows the same vendor. The recommended flag on the
 * offers is the shared selection state: tapping a row moves it to that offer, rebinds the affected
 * rows and reports the choice to the listener, which also receives info-button taps.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import atoms.ImageSpec
import atoms.RADRow
import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.helpers.setTint
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.DateUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductVendor
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.RatingHelper
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.Conversions
import pricing.PriceParts
import theme.ThemeManager
import ui.contract.VendorOfferView
import ui.declarative.ShopNameAndRating

/**
 * dataList is read at bind time and mutated by the selection click handler, so rows only redraw
 * after a notify call when the list is replaced or edited from outside.
 */
class ProductShopsRecyclerViewAdapter( var dataList: ArrayList<KmmProductOffer>, mListener: VendorOfferView<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the offer on selection and on info taps; it is assigned once in the init block from
     * mListener.
     */
    private val listener: VendorOfferView<Any>

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Recomposes the whole shop-name row on every call, so each call replaces whatever name and
     * rating it showed before. A null name is drawn as a single space, and null score and votes
     * leave the subtitle empty.
     */
    private fun setShopNameComposeViewText(
        name: String?, score: String?, votes: String?,
        viewHolder: ViewHolder
    ) {
        viewHolder.shopNameView.setContent {
            RADRow(
                content = {
                    val spaceDrawable = ImageSpec(
                        drawableRes = R.drawable.bg_item_rating
                    )

                    ShopNameAndRating(
                        text = name?:" ",
                        subtitle = score,
                        subtitleSuffix = votes,
                        trailingImage = spaceDrawable,
                        style = ThemeManager.typography.bodySNormal.toTextStyle())

                },

                )
        }

    }

    private fun setSizes(leaf: KmmProductOffer, viewHolder: ViewHolder) {
        // Posts the view updates to the main thread; the size list is read when the coroutine
        // runs, not at call time.
        MainScope().launch (Dispatchers.Main){
            val sizes = leaf.leaf?.available
            if (sizes != null) {
                // An empty but non-null size list hides only the icon, while the title and the
                // size text stay visible.
                viewHolder.sizesIcon.visibility = if (sizes.size > 0) View.VISIBLE else View.GONE
                viewHolder.sizesTitle.visibility = View.VISIBLE
                viewHolder.availableSizes.visibility = View.VISIBLE
                val displayValues: MutableList<String?> = ArrayList(sizes.size)
                for (size in sizes) {
                    displayValues.add(size.displayValue)
                }
                // Each size's displayValue is collected in order and joined with " • ", so sizes S
                // and M are passed as one string for a single text line.
                viewHolder.availableSizes.text =
                    StringUtilsV2.joinToString(" • ", displayValues.toArrayList())
            } else {
                viewHolder.sizesIcon.visibility = View.GONE
                viewHolder.sizesTitle.visibility = View.GONE
                viewHolder.availableSizes.visibility = View.GONE
            }

        }

    }

    private fun setVendorScore(vendor: KmmProductVendor?, viewHolder: ViewHolder) {
        // A missing vendor is looked up with an empty id; the callback hands the result to
        // onVendorScoreLoaded together with the holder it was started for.
        RatingHelper.getVendorOverallScore(
            vendor?.id ?: "",
            { data -> onVendorScoreLoaded(vendor, viewHolder, data) })
    }

    private fun onVendorScoreLoaded(
        vendor: KmmProductVendor?,
        viewHolder: ViewHolder,
        data: KmmVendorDetailsResponseData?,
    ) {
        // The UI work is moved to the main thread, whatever thread the lookup calls back on.
        MainScope().launch( Dispatchers.Main) {
            // The holder may have been rebound to another shop while the lookup was running.
            val boundPosition = viewHolder.bindingAdapterPosition
            // A holder that is no longer bound, or now shows an offer with a different vendor id,
            // keeps its current content.
            if (boundPosition == RecyclerView.NO_POSITION ||
                dataList.getOrNull(boundPosition)?.vendor?.id != vendor?.id
            ) return@launch

            val score = data?.rating?.score
            // A missing or non-positive score leaves only the name, so a score of 0 never appears
            // as a rating.
            if (score == null || score <= 0) {
                setShopNameComposeViewText(vendor?.name, null, null, viewHolder)
                return@launch
            }

            // For a score of 4.5 with 120 votes, the subtitle is "4.5" and the suffix "120"; votes
            // may still be null here and then no suffix is shown.
            setShopNameComposeViewText(
                vendor?.name,
                data?.rating?.score.toString(),
                data?.rating?.votes?.toString(),
                viewHolder
            )

        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder

        viewHolder.let {
            val offer = dataList[position] as KmmProductOffer?

            offer?.let {
                val vendor = it.vendor

                // The composition is disposed when the row leaves the window or the holder is
                // dropped from the recycled pool.
                viewHolder.shopNameView.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
                )

                // The name is drawn first without a score, so a recycled holder does not keep
                // showing the previous shop's rating until the lookup returns.
                setShopNameComposeViewText(vendor?.name, null, null, viewHolder)
                setVendorScore(it.vendor, viewHolder)
                viewHolder.deliveryText.setTextColor(
                    ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()
                )
                // Any availability label other than the three matched below, including a null one,
                // falls through to colorAvailability4; the nullable equals calls return false on
                // null.
                val availability = it.shipping?.availability?.name
                val imageView = viewHolder.deliveryImage
                // Tint the delivery icon according to the availability label
                val colorId =
                    if (availability?.equals("Άμεση Παράδοση", ignoreCase = true) == true) {
                        R.color.colorAdditionalGreen
                    } else if (availability.equals("Παράδοση 2-3 ημέρες", ignoreCase = true)) {
                        R.color.colorAvailability2
                    } else if (availability.equals("Παράδοση 4-9 ημέρες", ignoreCase = true)) {
                        R.color.colorAvailability3
                    } else {
                        R.color.colorAvailability4
                    }
                imageView.setTint(colorId)

                val deliveryDate = it.shipping?.deliveryDate;
                // A date in dd/MM/yyyy form is parsed and reformatted; without one, the
                // availability label is shown instead and may be null.
                if (deliveryDate != null) {
                    val date =
                        DateUtils.getDateFromString(deliveryDate, "dd/MM/yyyy").millis
                    viewHolder.deliveryDate.text = DateUtils.getIsoDateString(date)
                } else {
                    viewHolder.deliveryDate.text = availability
                }

                val priceAmount = it.price
                var priceStr: String? = null
                // A null price leaves priceStr null, which later clears both price text views.
                if (priceAmount != null) {
                    priceStr = AmountUtils.toPrice(Conversions.toPrice(priceAmount.toInt()), 2, 2, false, false)
                }


                setSizes(it, viewHolder)
                val pair = if (priceStr != null) {
                    PriceParts.split(priceStr, true)
                } else {
                    null
                }
                // "From" is shown only for two or more available sizes; one size, no sizes or a
                // null list hides it.
                viewHolder.fromText.visibility =
                    if ((it.leaf?.available?.size ?: 0) > 1) View.VISIBLE else View.GONE
                viewHolder.priceUnits.text = pair?.first
                viewHolder.priceDecimals.text = pair?.second

                // The radio button mirrors the recommended flag, which the click handler below
                // keeps true on at most one offer.
                viewHolder.radioButton.isChecked = offer.recommended == true
                // Tapping an already recommended offer does nothing, and the listener is not
                // called. Otherwise, if offer 0 was recommended and offer 2 is tapped, offer 0 is
                // cleared and rebound, offer 2 is set and rebound, and then the listener gets
                // offer 2. The position used is the one captured when this row was bound.
                viewHolder.selectableArea.setOnClickListener { v: View? ->
                    if (offer.recommended == true) return@setOnClickListener
                    // Only one offer stays recommended: clear the previous selection
                    for (i in dataList.indices) {
                        val tmpOffer = dataList[i]
                        if (tmpOffer != null && tmpOffer.recommended == true) {
                            tmpOffer.recommended = false
                            notifyItemChanged(i)
                        }
                    }

                    offer.recommended = true
                    notifyItemChanged(position)
                    listener.onItemSelect(offer)

                }
                // The info icon passes the offer to the listener without changing the selection.
                viewHolder.infoImage.setOnClickListener { v: View? ->
                    listener.showVendorOffer(offer)

                }

            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with the parent so its layout params apply, but it is not attached,
        // because RecyclerView adds it itself.
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.product_shops_item, parent, false
        )
        return ViewHolder(v)
    }

    /**
     * Looks each row view up once when the holder is created, so binding a recycled holder reuses
     * these references instead of searching the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RADRadioButton
        val deliveryImage: ImageView
        val deliveryDate: TextView
        val deliveryText: RADBaseTextView
        val priceUnits: TextView
        val priceDecimals: TextView
        val fromText: RADBaseTextView
        val selectableArea: View
        val infoImage: View
        val sizesIcon: ImageView
        val sizesTitle: RADBaseTextView
        val availableSizes: RADBaseTextView
        val shopNameView: ComposeView

        init {
            radioButton = itemView.findViewById(R.id.radioButtonImage)
            deliveryImage = itemView.findViewById(R.id.estimatedDeliveryImage)
            deliveryDate = itemView.findViewById(R.id.estimatedDeliveryDate)
            deliveryText = itemView.findViewById(R.id.estimatedDeliveryText)
            priceUnits = itemView.findViewById(R.id.priceUnitsText)
            priceDecimals = itemView.findViewById(R.id.priceDecimalsText)
            fromText = itemView.findViewById(R.id.from)
            selectableArea = itemView.findViewById(R.id.selectableArea)
            infoImage = itemView.findViewById(R.id.infoImage)
            sizesIcon = itemView.findViewById(R.id.sizesIcon)
            sizesTitle = itemView.findViewById(R.id.sizesTitle)
            availableSizes = itemView.findViewById(R.id.availableSizes)
            shopNameView = itemView.findViewById(R.id.shopNameTextComposeView)
        }
    }

    init {
        this.listener = mListener
    }
}
