/*
 * Base adapter for card lists that caps the data at maxSize, sizes each card from the screen width
 * and attaches a click handler that ignores repeated taps. When the adapter is attached, it stores
 * the context and screen width. On each bind, the card gets a width margin from CardConfig based
 * on whether it is the only card, an end card or a middle card. A click disables the card for a
 * short delay and passes the item and its position to the listener.
 */
package app.cards

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import config.CardConfig
import app.listener.IndexedConsumer
import ui.display.getScreenWidth

abstract class BaseCardAdapter<T>(
    data: ArrayList<T>?,
    val maxSize: Int,
    private val listener: IndexedConsumer<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Truncation happens only when maxSize is positive and data is longer. For example, 10 items
     * with maxSize 3 become a new list of the first 3. A maxSize of 0 or less keeps the list that
     * was passed in, as the same reference.
     */
    var items: ArrayList<T>? = if (data != null && maxSize > 0 && data.count() > maxSize) {
        ArrayList(data.subList(0, maxSize))
    } else {
        data
    }

    open var config: CardConfig? = null
    open var context: Context? = null
    open var displayWidth: Int? = null

    enum class CardPosition {
        Single,
        FirstOrLast,
        Plain
    }

    open class CardViewHolder(
        itemView: View,
        configModel: CardConfig?,
        displayWidth: Int?
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Falls back to 0 when no display width was given, so every margin is subtracted from 0.
         */
        var width = displayWidth ?: 0
        val config = configModel

        fun applyCardType(cardType: CardPosition) {
            val layoutParams = itemView.layoutParams
            when (cardType) {
                CardPosition.Single -> layoutParams.width =
                    if (config != null) width - config.singleCardMargin else width

                CardPosition.FirstOrLast -> layoutParams.width =
                    if (config != null) width - config.firstOrLastCardMargin else width

                CardPosition.Plain -> layoutParams.width =
                    if (config != null) width - config.plainCardMargin else width
            }
            itemView.layoutParams = layoutParams
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull yields null when items is null or the position is out of range. The card is
        // still sized and made clickable with a null item.
        val item = items?.getOrNull(position)
        (holder as? CardViewHolder)?.let {
            it.itemView.setOnClickListener(
                DebouncedClickListener(
                    view = it.itemView,
                    adapter = this,
                    item = item,
                    position = position
                )
            )
            // The single-card check has to come first, because position 0 in a one-item list would
            // otherwise match FirstOrLast. With itemCount 3, positions 0 and 2 are FirstOrLast and
            // position 1 is Plain.
            when {
                position == 0 && itemCount == 1 -> it.applyCardType(CardPosition.Single)
                position == 0 || position == itemCount - 1 -> it.applyCardType(CardPosition.FirstOrLast)
                else -> it.applyCardType(CardPosition.Plain)
            }
        }
    }

    override fun getItemCount(): Int = items?.count() ?: 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        // Stays null until the adapter is attached to a RecyclerView.
        displayWidth = context?.getScreenWidth()
    }

    class DebouncedClickListener<T>(
        private val view: View,
        private val adapter: BaseCardAdapter<T>,
        private val item: T?,
        private val position: Int,
        private val delay: Long = 400L
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks that arrive while the view is disabled are dropped, which includes any tap
            // within delay ms (400 by default) of the previous accepted click.
            if (!view.isEnabled) {
                return
            }
            val currentIsEnabled = view.isEnabled
            view.isEnabled = false
            // Restores the enabled state seen before this click, on the Looper of the thread that
            // ran onClick.
            Handler().postDelayed({ view.isEnabled = currentIsEnabled }, delay)
            // A null item is passed on as it is.
            @Suppress("UNCHECKED_CAST")
            adapter.listener.onElement(item as T, position)
        }
    }
}
