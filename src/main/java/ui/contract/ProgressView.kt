package ui.contract

interface ProgressView {
    /**
     * Takes progress as a Float, while getHideDistance gives the distance in whole pixels.
     */
    fun setPercentage(percentage: Float)
    fun getHideDistance(): Int
    fun dismiss()

    /**
     * No results screen is left: whatever the results hid comes back.
     */
    fun onSearchResultsClosed() = dismiss()
}
