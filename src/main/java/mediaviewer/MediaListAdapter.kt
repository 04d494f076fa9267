/*
 * Adapter for a strip of thumbnails. Each row shows either a tinted play icon for a YouTube url or
 * a Glide-loaded image. The row at selectedPosition is drawn with the selected stroke color and
 * scaled up. A tap records that row as selected, tells the delegate and rebinds every row so the
 * highlight moves.
 */
package mediaviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.theme.FoundationsHolder
import app.theme.Spacing
import app.theme.roundToInt
import com.bumptech.glide.Glide
import databinding.MediaItemBinding

class MediaListAdapter(private val delegate: OnItemClickListener?) :
    ListAdapter<MediaModel, MediaListAdapter.MediaViewHolder>(
        object :
            DiffUtil.ItemCallback<MediaModel>() {
            /**
             * Both checks compare only url, so two models with the same url count as the same,
             * unchanged item.
             */
            override fun areContentsTheSame(oldItem: MediaModel, newItem: MediaModel): Boolean {
                return oldItem.url == newItem.url
            }

            override fun areItemsTheSame(oldItem: MediaModel, newItem: MediaModel): Boolean {
                return oldItem.url == newItem.url
            }
        }
    ) {

    companion object {
    }

    // Starts at 0, so the first row is highlighted until a tap or setSelectedPosition changes it.
    private var selectedPosition = 0
    var selectedColor = FoundationsHolder.foundations.colors.primaryBase.toColorInt()
    var unselectedColor = FoundationsHolder.foundations.colors.grayscale5.toColorInt()

    inner class MediaViewHolder(val binding: MediaItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun onItemClicked(
        position: Int,
        item: MediaModel,
        view: View
    ) {
        selectedPosition = position
        delegate?.onItemClick(item, position)
        // A full rebind is needed because the previously selected row must lose its stroke and
        // scale.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = getItem(position)

        // Rows are recycled, so both views are hidden before one of them is shown again for this
        // item.
        holder.binding.imageView.visibility = View.GONE
        holder.binding.playIcon.visibility = View.GONE
        if (item.isYoutube()) {
            holder.binding.playIcon.visibility = View.VISIBLE
            holder.binding.playIcon.setColorFilter(FoundationsHolder.foundations.colors.secondaryBase.toColorInt())
        } else {
            holder.binding.imageView.visibility = View.VISIBLE
            Glide
                .with(holder.itemView.context)
                .load(item.url)
                .into(holder.binding.imageView)
        }

        holder.binding.card.apply {
            this.radius = Spacing.dimen1
            this.strokeWidth = Spacing.dimen15.roundToInt()
            // For example, with selectedPosition 2 only the row at position 2 gets selectedColor
            // and a 1.05 scale. Every other row gets unselectedColor and a 1.0 scale.
            val isSelected = selectedPosition == position
            this.strokeColor = if (isSelected) selectedColor else unselectedColor
            holder.binding.root.scaleX = if (isSelected) 1.05f else 1.0f
            holder.binding.root.scaleY = if (isSelected) 1.05f else 1.0f
        }
        // The listener reads the row's current position and item when it is tapped.
        holder.itemView.setOnClickListener {
            // adapterPosition is NO_POSITION when the row's position is unknown, for example after
            // its item was removed, and the tap is then ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClicked(
                currentPosition,
                getItem(currentPosition),
                it
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val binding = MediaItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return MediaViewHolder(binding)
    }

    fun setColors(selectedColor: Int, unSelectedColor: Int) {
        this.selectedColor = selectedColor
        this.unselectedColor = unSelectedColor
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // No rebind happens here, so the highlight moves only when rows are next bound.
        selectedPosition = position
    }

}
