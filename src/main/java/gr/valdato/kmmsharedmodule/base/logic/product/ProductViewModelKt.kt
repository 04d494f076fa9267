/*
 * Holds only a file-private constant named ONE, set to 1.
 */
package gr.valdato.kmmsharedmodule.base.logic.product

private const val ONE = 1
