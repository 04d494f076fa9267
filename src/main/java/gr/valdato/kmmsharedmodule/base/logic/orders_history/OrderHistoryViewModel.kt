package gr.valdato.kmmsharedmodule.base.logic.orders_history

/**
 * Private to this file, so other files cannot reference them.
 */
private const val ZERO = 0
private const val ONE = 1
