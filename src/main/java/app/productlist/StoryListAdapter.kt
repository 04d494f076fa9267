/*
 * Shows KmmRADStoryModel entries as rows with a rounded image loaded by Glide and a themed title,
 * and reports a tapped story together with its position to an optional ItemClickListener. The
 * Context may be null at construction. onAttachedToRecyclerView fills it from the RecyclerView,
 * and image loading and row inflation both read it. onBindViewHolder binds each row through
 * bindStory and then installs a listener that drops repeat taps.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel
import gr.shopflix.mobileApp.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import theme.ThemeManager
import ui.contract.ItemClickListener

class StoryListAdapter(dataList: ArrayList<KmmRADStoryModel>?,
                       val listener: ItemClickListener<Any>?,
                       var context: Context? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var stories: ArrayList<KmmRADStoryModel>? = dataList
    /**
     * The radius is converted from 8 dp once per adapter, so every image gets the same corner
     * radius in pixels.
     */
    private var cornerRadius: Int = PixelUtils.convertDptoPx(8f)


    private fun bindStory(model: KmmRADStoryModel, holder: StoryViewHolder) {
        // With no Context, no image request is made, but the title is still set below.
        context?.let { itContex ->
            holder.imageView?.let { imageView ->
                GlideApp.with(itContex)
                    .load(model.imageUrl)
                    .transform(
                        RoundedCornersTransformation(
                            cornerRadius,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    .into(imageView)
            }
        }
        // The color is read from ThemeManager on every bind, so each rebind takes whatever value
        // ThemeManager holds at that moment.
        holder.storyTitle?.setTextColor(
            ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()
        )
        holder.storyTitle?.text = model.title
    }

    override fun getItemCount(): Int {
        return stories?.size ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Supplies the Context that Glide and inflation use. RecyclerView calls this when the
        // adapter is attached, before it asks for any row.
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        stories?.get(position)?.let {
            bindStory(it, holder as StoryViewHolder)
            // The listener is replaced on every bind, so a recycled row reports the story it
            // currently shows.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Ignore repeated clicks for 400 ms
                    if (!holder.itemView.isEnabled) return
                    val enabled = holder.itemView.isEnabled
                    // The row stays disabled until the posted runnable restores it, so a tap at 0
                    // ms fires, one at 300 ms returns early and one at 400 ms or later fires
                    // again.
                    holder.itemView.isEnabled = false
                    Handler().postDelayed(Runnable { holder.itemView.isEnabled = enabled }, 400L)
                    // The position passed here is the one captured when the row was bound.
                    listener?.onItemSelect(it, position)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = vi.inflate(R.layout.list_item_story_recycler, parent, false)
        return StoryViewHolder(view)
    }
}
