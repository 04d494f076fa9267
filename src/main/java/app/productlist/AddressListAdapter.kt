/*
 * Builds a RecyclerView list of delivery choices: optional Box Now and Clever Point pickup rows at
 * the top, then the saved addresses, then a final row for adding a new address. One mixed-type
 * items list holds every row. getItemViewType maps each element's class to a Type constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off to one bind
 * method per holder type. Row taps report to the listener's onItemSelected and edit-icon taps to
 * onItemDeselected, each with the row's model and position. setData, setBoxNow and setCleverPoint
 * rebuild items from the stored addresses and redraw the whole list.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.models.domainModels.AddAddressModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.contract.ItemSelectionListener

class AddressListAdapter(
    private val showCleverPoint: Boolean,
    private val showBoxNow: Boolean,
    private val checkoutModel: KmmCheckoutModel?,
    cleverPoint: KmmCleverPoint?,
    boxNow: KmmBoxNow?,
    private var addresses: ArrayList<Address>?,
    private val listener: ItemSelectionListener<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, mixing KmmBoxNow, KmmCleverPoint, Address and AddAddressModel
     * elements; each rebuild replaces this list rather than editing it.
     */
    private var items: ArrayList<Any>? = arrayListOf()
    /**
     * A null constructor argument becomes a default instance, so the non-null assertions in init
     * hold for the first build.
     */
    private var cleverPoint: KmmCleverPoint? = cleverPoint ?: KmmCleverPoint()
    private var boxNow: KmmBoxNow? = boxNow ?: KmmBoxNow()

    /**
     * Stays null until the adapter is attached; the bind methods use safe calls, so strings and
     * colors that need it are skipped before then.
     */
    var context: Context? = null

    init {
        // Order: Box Now, Clever Point, saved addresses, then the "add address" row
        if(showBoxNow) items?.add(0, this.boxNow!!)
        // Clever Point goes after Box Now when both are shown: both shown gives Box Now at 0 and
        // Clever Point at 1, while only Clever Point gives index 0.
        if(showCleverPoint) items?.add(if(showBoxNow) 1 else 0, this.cleverPoint!!)

        // Addresses follow the point rows; the add row is always appended last.
        addresses?.let { items?.addAll(it) }
        items?.add(AddAddressModel())
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Checked in this order, any element that is not one of the three known classes is treated
        // as an address and later cast to Address in onBindViewHolder.
        val item = items?.get(position)

        return when {
            item is AddAddressModel -> Type.ADD_ADDRESS
            item is KmmCleverPoint -> Type.CLEVER_POINT
            item is KmmBoxNow -> Type.BOX_NOW
            else -> Type.ADDRESS
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(items?.get(position) == null) return

        if(holder is AddressHolder) {
            // The cast relies on getItemViewType having mapped this position to ADDRESS.
            items?.get(position)?.let { bindAddress(holder, it as Address, position) }

        } else if (holder is AddAddressHolder) {
            items?.get(position)?.let { bindAddAddress(holder, it as AddAddressModel, position) }

        } else if(holder is CleverPointHolder) {
            // The point binders read the adapter's own fields, not the element at this position.
            bindCleverPoint(holder, position)
        } else if(holder is BoxNowHolder) {
            if(boxNow == null) return
            bindBoxNow(holder, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Type.ADDRESS -> {
                AddressHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.product_address_item,
                        parent,
                        false
                    )
                )
            }
            Type.CLEVER_POINT -> {
                CleverPointHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_header_clever_point,
                        parent,
                        false
                    )
                )
            }
            Type.BOX_NOW -> {
                // Box Now reuses the Clever Point header layout, which is why BoxNowHolder looks
                // up the same view ids as CleverPointHolder.
                BoxNowHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_header_clever_point,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Covers ADD_ADDRESS and any unrecognised view type.
                AddAddressHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.product_add_new_address_item,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * A null cleverPoint or boxNow argument keeps the value already held rather than clearing it.
     */
    fun setData(dataList: ArrayList<Address>, cleverPoint: KmmCleverPoint?, boxNow: KmmBoxNow?) {
        addresses = dataList
        // Copies dataList, so inserting the point rows and the add row leaves the caller's list
        // unchanged.
        items = ArrayList<Any>(dataList)
        if(cleverPoint != null) this.cleverPoint = cleverPoint
        if(boxNow != null) this.boxNow = boxNow

        addPointsAndAddRow()
    }

    fun setBoxNow(boxNow: KmmBoxNow?) {
        this.boxNow = boxNow
        // Rebuilt from the stored addresses instead of edited in place, so the point rows and the
        // add row are not added twice.
        items = ArrayList<Any>(addresses.orEmpty())
        addPointsAndAddRow()
    }

    fun setCleverPoint(cleverPoint: KmmCleverPoint?) {
        this.cleverPoint = cleverPoint
        items = ArrayList<Any>(addresses.orEmpty())
        addPointsAndAddRow()
    }

    /** Box Now goes first, then Clever Point, ahead of the addresses already in items; the add row goes last. */
    private fun addPointsAndAddRow() {
        // Each caller assigns a new items list just before this call, so the assertion on items
        // holds.
        if(showBoxNow) items!!.add(0, boxNow!!)
        if(showCleverPoint)
            items!!.add(if(showBoxNow) 1 else 0, cleverPoint!!)
        items!!.add(AddAddressModel())
        // A full refresh is used because the point rows shift every address position.
        notifyDataSetChanged()
    }

    private fun bindBoxNow(holder: BoxNowHolder, position: Int) {
        context?.let {
            holder.nameText.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.material_on_surface_emphasis_high_type
                )
            )
        }

        // These texts are the defaults; a filled Box Now replaces the description below.
        holder.nameText.text = context?.getString(R.string.box_now_points)
        holder.descriptionText.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        holder.descriptionText.text = context?.getString(R.string.box_now_address_item_description)
        // Checked only when isSelected is exactly true, so a null value leaves the radio
        // unchecked.
        holder.radioButton.isChecked = boxNow?.isSelected == true

        // The edit icon shows only for a filled Box Now; otherwise the generic description stays.
        if (boxNow?.isFilled == true) {
            holder.editImage.visibility = View.VISIBLE
            holder.descriptionText.text = boxNow?.createUIBoxNowString()
        } else {
            holder.editImage.visibility = View.GONE
        }

        holder.selectableArea.setOnClickListener {
            // The lambda reads the boxNow field at click time, but position is the value captured
            // at bind time.
            listener.onItemSelected(boxNow, position)
        }

        holder.editImage.setOnClickListener {
            // The edit icon reports through onItemDeselected, not a separate edit callback.
            listener.onItemDeselected(boxNow, position)
        }

    }

    private fun bindCleverPoint(holder: CleverPointHolder, position: Int) {
        context?.let {
            holder.nameText.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.material_on_surface_emphasis_high_type
                )
            )
        }

        // Unlike bindBoxNow, no name or default description text is set here.
        holder.descriptionText.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        holder.radioButton.isChecked = cleverPoint?.isSelected == true

        // When the point is filled, the edit icon appears and the description shows the point's
        // own summary text.
        if (cleverPoint?.isFilled == true) {
            holder.editImage.visibility = View.VISIBLE
            holder.descriptionText.text = cleverPoint?.createUICleverPointString()
        } else {
            holder.editImage.visibility = View.GONE
        }

        holder.selectableArea.setOnClickListener {
            listener.onItemSelected(cleverPoint, position)
        }

        holder.editImage.setOnClickListener {
            listener.onItemDeselected(cleverPoint, position)
        }

    }

    private fun bindAddress(holder: AddressHolder, model: Address, position: Int) {
        // The street and number also open the description line built by formatAddress.
        holder.nameText.text = "${model.street} ${model.streetNo}"

        holder.descriptionText.text = formatAddress(model)

        holder.descriptionText.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        // A saved address shows as checked only if it is selected and the checkout model does not
        // mark Clever Point as preselected; for example selected = true with
        // isCleverPointPreselected = true gives an unchecked radio.
        holder.radioButton.isChecked = model.selected &&
                checkoutModel?.selected?.isCleverPointPreselected != true

        holder.selectableArea.setOnClickListener {
            listener.onItemSelected(model, position)
        }

        holder.editImage.setOnClickListener {
            listener.onItemDeselected(model, position)
        }
    }

    private fun bindAddAddress(holder: AddAddressHolder, model: AddAddressModel, position: Int) {
        holder.addNewAddressText.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())

        // The whole row is clickable here, unlike the other rows, which use a selectable area and
        // an edit icon.
        holder.itemView.setOnClickListener {
            listener.onItemSelected(model, position)
        }
    }

    /**
     * Caches the views of one saved-address row so binding does not repeat findViewById.
     */
    class AddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RADRadioButton = itemView.findViewById(R.id.addressRadioButton)
        val nameText: TextView = itemView.findViewById(R.id.addressNameText)
        val descriptionText: TextView = itemView.findViewById(R.id.addressDescriptionText)
        val editImage: ImageView = itemView.findViewById(R.id.addressEditImage)
        val selectableArea: View = itemView.findViewById(R.id.selectableArea)
    }

    class CleverPointHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: RADBaseTextView = itemView.findViewById(R.id.listHeaderCleverPointNameText)
        val descriptionText: RADBaseTextView = itemView.findViewById(R.id.listHeaderCleverPointDescriptionText)
        val radioButton: RADRadioButton = itemView.findViewById(R.id.listHeaderCleverPointRadioButton)
        val editImage: ImageView = itemView.findViewById(R.id.listHeaderCleverPointEditImage)
        val selectableArea: View = itemView.findViewById(R.id.listHeaderCleverPointselectableArea)
    }

    class BoxNowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: RADBaseTextView = itemView.findViewById(R.id.listHeaderCleverPointNameText)
        val descriptionText: RADBaseTextView = itemView.findViewById(R.id.listHeaderCleverPointDescriptionText)
        val radioButton: RADRadioButton = itemView.findViewById(R.id.listHeaderCleverPointRadioButton)
        val editImage: ImageView = itemView.findViewById(R.id.listHeaderCleverPointEditImage)
        val selectableArea: View = itemView.findViewById(R.id.listHeaderCleverPointselectableArea)
    }

    class AddAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addNewAddressText: TextView = itemView.findViewById(R.id.addNewAddressText)
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    object Type {
        const val ADDRESS = 0
        const val ADD_ADDRESS = 1
        const val CLEVER_POINT = 2
        const val BOX_NOW = 3
    }

    /**
     * Joins the address parts with ", ". ArrayList.toString yields "[a, b]" and the brackets are
     * then stripped; for example street "Main", streetNo "5", zipCode "12345" and city null give
     * "Main 5, 12345". Any bracket inside a value is removed as well.
     */
    fun formatAddress(model: Address): String {
        var formattedAddress = ArrayList<String>()
        formattedAddress.add("${model.street} ${model.streetNo}")
        model.zipCode?.let {
            formattedAddress.add(it)
        }
        model.city?.let {
            formattedAddress.add(it)
        }

        val floor = model.floor?.let {
            // The floor and bell parts come from formatted string resources, so they are left out
            // when context is still null.
            context?.getString(R.string.address_floor_, it)
        }
        floor?.let {
            formattedAddress.add(it)
        }
        val bell = model.doorBell?.let {
            context?.getString(R.string.address_bell_, it)
        }
        bell?.let {
            formattedAddress.add(it)
        }
        return formattedAddress.toString().replace("[","").replace("]","")
    }

}
