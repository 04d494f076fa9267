package gr.valdato.MVI_Base_Android.fragments

import app.search.ui.BaseFragment
import gr.valdato.kmmsharedmodule.base.MVIBaseView

/**
 * Base class for MVI based fragments. Forwards onDestroy to the view model when it is an MVIBaseView.
 */
abstract class BaseMviFragment<T> : BaseFragment() {
    abstract val viewModel: T

    override fun onDestroy() {
        // Only view models that implement MVIBaseView receive onDestroy, and they receive it
        // before the fragment itself is torn down.
        if(this.viewModel is MVIBaseView) {
            (this.viewModel as MVIBaseView).onDestroy()
        }
        super.onDestroy()
    }
}
