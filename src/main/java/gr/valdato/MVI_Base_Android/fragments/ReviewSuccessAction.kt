/*
 * No-op callback that FavoriteClickListener passes to requestReview before ReviewErrorAction.
 */
package gr.valdato.MVI_Base_Android.fragments

object ReviewSuccessAction : () -> Unit {
    private fun doNothing(){
        //empty on purpose
    }
    override fun invoke() {
        doNothing()
    }
}
