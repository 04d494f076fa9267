package app.search.ui

import gr.shopflix.mobileApp.R

/**
 * Shows fragment over this one in the host's fragment_container; back returns here.
 */
fun BaseFragment.navigateTo(fragment: BaseFragment, tag: String) {
    parentFragmentManager.beginTransaction()
        .add(R.id.fragment_container, fragment, tag)
        .addToBackStack(tag)
        .commit()
}
