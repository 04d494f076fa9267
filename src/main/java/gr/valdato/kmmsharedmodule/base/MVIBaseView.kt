package gr.valdato.kmmsharedmodule.base

/**
 * A view model that BaseMviFragment tells when its fragment is destroyed.
 */
interface MVIBaseView {
    fun onDestroy()
}
