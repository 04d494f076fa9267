package paymentwebview

/** The action PaymentWebViewFragment runs once its toolbar and web view are ready. */
interface ToolbarActionListener {
    fun onAction()
}
