package gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory

/**
 * File-private: other files in this package cannot use these values.
 */
private const val ZERO = 0
private const val ONE = 1
private const val PER_PAGE = 100
