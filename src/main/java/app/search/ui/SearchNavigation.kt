package app.search.ui

import android.content.Intent
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import org.greenrobot.eventbus.EventBus

fun BaseFragment.navigateWithEvent(queryEvent: Any) {
    // In MainActivity the event is dispatched in place; elsewhere it is posted sticky and then
    // AlgoliaResultsActivity opens as a pop-up.
    if (  requireActivity() is MainActivity ) {
        (requireActivity() as MainActivity).dispatchEvent(queryEvent)
    } else {
        EventBus.getDefault().postSticky(queryEvent)
        startActivityAsPopUp( Intent(requireContext(), AlgoliaResultsActivity::class.java) )
    }
}
