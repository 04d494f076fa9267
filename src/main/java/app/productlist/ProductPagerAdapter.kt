/*
 * Feeds a ViewPager2 from the fragment list passed in at construction, with one page per entry. A
 * null list gives zero pages.
 */
package app.productlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProductPagerAdapter(
    fragmentActivity: FragmentActivity,
    fragments : ArrayList<Fragment>?
) :

    FragmentStateAdapter(fragmentActivity) {

    var fragments : ArrayList<Fragment>? = java.util.ArrayList()
    var fragmentCount : Int = 0;

    init {
        this.fragments = fragments;
        this.fragmentCount = fragments?.size ?: 0
    }

    override fun getItemCount(): Int {

        if (fragments != null){
            return fragments!!.size
        } else {
            return 0
        }
    }

    /**
     * Returns the stored fragment instance at that position. The lone else branch covers every
     * position, so the position must be within the list.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment

        when (position) {
            else -> fragment = this.fragments!![position]
        }
        return fragment
    }

}
