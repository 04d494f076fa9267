/*
 * No-op callback that FavoriteClickListener passes to requestReview after ReviewSuccessAction.
 */
package gr.valdato.MVI_Base_Android.fragments

object ReviewErrorAction : () -> Unit {
    private fun doNothing(){
        //empty on purpose
    }
    override fun invoke() {
        doNothing()
    }
}
