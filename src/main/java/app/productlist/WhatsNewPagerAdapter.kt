/*
 * Feeds a ViewPager2 with one page per What's New entry. The page count follows the list size, and
 * each page's fragment is built from that entry's title, description, drawable and top and bottom
 * colors.
 */
package app.productlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.fragments.WhatsNewFragment

import gr.valdato.MVI_Base_Android.models.domainModels.WhatsNewModel

class WhatsNewPagerAdapter(
        fragmentActivity: FragmentActivity,
        var whatsNewItems: ArrayList<WhatsNewModel>
) :
        FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return whatsNewItems.size
    }

    /**
     * FragmentStateAdapter calls this when a page needs a fragment, with a position from 0 up to
     * getItemCount() minus one.
     */
    override fun createFragment(position: Int): Fragment {
        val title = whatsNewItems[position].title
        val description = whatsNewItems[position].description
        val imageDrawable = whatsNewItems[position].drawable
        val topColor = whatsNewItems[position].topColor
        val bottomColor = whatsNewItems[position].bottomColor
        return WhatsNewFragment.create(title, description, imageDrawable, topColor, bottomColor)
    }
}
