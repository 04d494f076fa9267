package core

import gr.valdato.kmmsharedmodule.base.MVIBaseView
import java.lang.ref.WeakReference

/**
 * Base of the shared view models. The screen is held weakly as the delegate, and each view model
 * pushes its states to it from its state setter.
 */
abstract class BaseViewModel<T> : MVIBaseView {
    abstract var delegate: WeakReference<T>?

    /**
     * The screen is gone: later states reach no one.
     */
    override fun onDestroy() {
        delegate = null
    }
}
