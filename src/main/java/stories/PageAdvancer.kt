package stories

import android.os.Handler
import androidx.viewpager.widget.ViewPager

abstract class PageAdvancer : ViewPager.OnPageChangeListener {
    private var currentState = 0
    private var currentPosition = 0
    /**
     * Starting at 501 lets the first state-0 call pass the 500 ms check, because the current time
     * is far larger.
     */
    private var lastAdvanceTime: Long = 501

    companion object {

        fun advanceIfIdle(advancer: PageAdvancer) {
            // Only advance when the drag ended on the page it started from
            if (advancer.currentState == advancer.currentPosition) {
                advancer.advance()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            0 -> {
                val now = System.currentTimeMillis()
                val diff = now - lastAdvanceTime

                // State-0 calls within 500 ms of the last accepted one are dropped. For example, a
                // call 200 ms later returns here.
                if (diff < 500) {
                    return
                }

                lastAdvanceTime = now

                val handler = Handler()
                val advancerRef = this
                val timerInterval = 300
                // Checked 300 ms later, so advance() runs only if the page saved at state 1 still
                // equals the position last given to onPageSelected.
                handler.postDelayed({
                    advanceIfIdle(advancerRef)
                }, timerInterval.toLong())
            }
            1 -> {
                // Remember the page the drag started on
                currentState = currentPosition
            }
        }
    }

    override fun onPageSelected(position: Int) {
        StringBuilder().append("onPageSelected(): position(").append(position).append(")")

        currentPosition = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    abstract fun advance()
}
