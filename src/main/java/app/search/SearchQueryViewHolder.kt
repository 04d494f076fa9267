/*
 * Shows a search query wrapped in quotes and sends taps on its overlay through a debounce. A tap
 * disables the overlay, schedules re-enabling after 400 ms, then calls the supplied listener, so
 * taps inside that window are dropped.
 */
package app.search

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.shopflix.mobileApp.R

class SearchQueryViewHolder(
    private val view: View,
) : RecyclerView.ViewHolder(view) {

    private val titleView: RADBaseTextView = itemView.findViewById(R.id.filterTitle)
    val overlay: View = itemView.findViewById(R.id.overlay)

    fun bind(
        data: String?,
        onClickListener: View.OnClickListener
    ) {
        // For example, shoes is shown as "shoes", and a null value is shown as "null" in quotes.
        titleView.text = "\"$data\""
        // Each bind installs a new debouncer that replaces the previous click listener.
        overlay.setOnClickListener(
            DebouncedClickListener(
                overlay,
                400,
                onClickListener,
                this,
            )
        )
    }

    class DebouncedClickListener(
        private val view: View,
        private val delay: Long,
        private val listener: View.OnClickListener,
        private val holder: SearchQueryViewHolder,
    ) : View.OnClickListener {

        override fun onClick(v: View?) {

            if (!view.isEnabled) {
                return
            }
            // Disabled taps have already returned, so the saved value is true here and the
            // runnable re-enables the view.
            val current = view.isEnabled
            view.isEnabled = false
            // Handler() binds to the looper of the thread that runs onClick, which is the main
            // thread for view clicks, so re-enabling happens there after the delay.
            Handler().postDelayed(ReEnableRunnable(view, current), delay)

            // The listener receives the holder's overlay rather than the clicked view passed to
            // onClick.
            listener.onClick(holder.overlay)
        }

        class ReEnableRunnable(
            private val view: View,
            private val current: Boolean
        ) : Runnable {

            override fun run() {
                view.isEnabled = current
            }
        }

    }
}
