package ui.contract

interface ProgressView {
    /**
     * Takes progress as a Float, while getProgress reads it back as Int.
     */
    fun setPercentage(percentage: Float)
    fun getProgress(): Int
    fun dismiss()
}
