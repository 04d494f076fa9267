/*
 * A single callback for anything that must react to a refresh request.
 */
package app.fragments2

interface RefreshListener {
    fun onRefresh()
}
