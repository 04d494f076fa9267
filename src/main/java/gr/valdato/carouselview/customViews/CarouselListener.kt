package gr.valdato.carouselview.customViews

import app.listener.SelectionCallback

/**
 * A carousel listener told the position of the page that settles in view after a swipe.
 */
interface CarouselListener : SelectionCallback {
    fun onPageSelected(position: Int)

    override fun onItemSelected(item: Any?) = Unit

    override fun onReset() = Unit
}
