/*
 * Turns a single tap on a row into one onItemClick call. It feeds each touch event to a gesture
 * detector and never claims the event.
 */
package ui.contract

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on a row of recyclerView with the row's view and adapter position. Drags and
 * scrolls are left to the list.
 */
class RecyclerItemClickListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val onItemClick: (view: View, position: Int) -> Unit
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector report true on the up event that ends a single tap,
        // which the check below waits for.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = recyclerView.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            val position = recyclerView.getChildAdapterPosition(child)
            // A row with no known adapter position, such as one being removed, reports no click.
            if (position != RecyclerView.NO_POSITION) onItemClick(child, position)
        }
        // False leaves every event to the list, so drags and scrolls still work and onTouchEvent
        // is never called.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
