/*
 * Callback that MediaListAdapter invokes with the tapped model and its adapter position.
 */
package mediaviewer

interface OnItemClickListener {
    fun onItemClick(item: MediaModel, position: Int)
}
