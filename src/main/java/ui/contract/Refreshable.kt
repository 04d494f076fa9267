/*
 * Single-method contract for anything that can reload itself.
 */
package ui.contract

interface Refreshable {
    fun refresh(): Unit
}
