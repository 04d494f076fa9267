package gr.valdato.kmmsharedmodule.base.communication

/**
 * Shared multipliers, for example SIXTY * THOUSAND = 60000.
 */
internal const val THOUSAND: Long = 1000
internal const val SIXTY: Long = 60
