/*
 * Declares a callback that receives an element and an optional position.
 */
package app.listener

interface IndexedConsumer<T> {
    fun onElement(element: T, position: Int?)
}
