package gr.valdato.kmmsharedmodule.base.logic.compare

/**
 * These are private to this file, so no other file can use them.
 */
private const val ZERO = 0
private const val ONE = 1
private const val TWO = 2
private const val ZERO_DOUBLE = 0.0
