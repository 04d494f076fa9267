/*
 * Sealed root whose direct subclasses live in this package and module, so a when over it can be
 * exhaustive.
 */
package ui.state

sealed class ValueState
