/*
 * Shows shipping areas as rows, each with a name and a radio image. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder from the areas list. Tapping a row's radio
 * image reports only that row's position to the listener. The adapter itself never changes any
 * selected flag, so the caller must update the list and rebind the rows to move the radio mark.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea
import gr.shopflix.mobileApp.R
import java.util.ArrayList
import ui.contract.ItemClickListener

class AreaAdapter (var areas: ArrayList<ShippingArea>, val listener: ItemClickListener<Any?>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return areas.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns an AreaViewHolder for every view type.
        holder as AreaViewHolder
        holder.areaName.text = areas[position].name

        // Radio drawable: selected vs. not selected
        if (areas[position]?.selected == true) {
            holder.radioImage.setImageResource(2131231408)
        }
        else {
            holder.radioImage.setImageResource(2131231409)
        }

        // The position is captured when the row is bound. onAreaClick passes null as the item, so
        // the listener has to find the area by that index.
        holder.radioImage.setOnClickListener { view -> onAreaClick(view, position) }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.area_by_zip_item,parent,false)
        return AreaViewHolder(view)
    }

    private fun onAreaClick(view: View, position: Int) {
        listener.onItemSelect(null, position)
    }

    /**
     * Finds both child views once, when the holder is created, so binding only sets text and an
     * image.
     */
    class AreaViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val areaName: RADTextViewBodyReg = itemView.findViewById(R.id.areaName)
        val radioImage: ImageView = itemView.findViewById(R.id.radioButtonImage)
    }
}
