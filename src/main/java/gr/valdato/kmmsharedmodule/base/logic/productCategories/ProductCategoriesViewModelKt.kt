package gr.valdato.kmmsharedmodule.base.logic.productCategories

/**
 * These hold the idPaths start index, the step, and the parent offset from the end.
 */
private const val ONE = 1
private const val ZERO = 0
private const val TWO = 2
