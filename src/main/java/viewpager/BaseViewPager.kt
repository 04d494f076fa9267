package viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager base of the story pager. Interception is on unless a subclass turns it off.
 */
open class BaseViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    open fun isInterceptDisabled(): Boolean = false
}
