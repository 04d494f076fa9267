/*
 * Supplies a two-page pager of web-view fragments, the payment terms at position 0 and the return
 * policy at position 1, both from fixed addresses. Any other position builds a fragment with a
 * null address, which the fixed count of 2 keeps the pager from requesting.
 */
package app.productlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragments.WebViewFragment

class TermsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> WebViewFragment.newInstance(paymentTermsUrl)
            1 -> WebViewFragment.newInstance(returnPolicyUrl)
            else -> WebViewFragment.newInstance(null)
        }
    }

    private val paymentTermsUrl: String
        get() = "https://store.example/terms/oroi-khrisis/"

    private val returnPolicyUrl: String
        get() = "https://store.example/terms/politiki-aporitoy/"
}
