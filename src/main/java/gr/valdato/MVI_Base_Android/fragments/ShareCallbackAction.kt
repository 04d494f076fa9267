/*
 * No-op callback that ShareClickListener passes to shareDynamicLink; invoking it does nothing.
 */
package gr.valdato.MVI_Base_Android.fragments

object ShareCallbackAction : () -> Unit {
    private fun doNothing(){
        //empty on purpose
    }
    override fun invoke() {
        doNothing()
    }
}
