/*
 * Value state that carries nothing; as a singleton, every use shares one instance.
 */
package ui.state

object EmptyState : ValueState()
