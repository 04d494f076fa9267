package callbacks

/**
 * Told how an in-app review request ended: onSuccess once the review flow has finished, onFailure
 * when no prompt is shown.
 */
abstract class ReviewCallback {
    abstract fun onSuccess()
    abstract fun onFailure()
}
