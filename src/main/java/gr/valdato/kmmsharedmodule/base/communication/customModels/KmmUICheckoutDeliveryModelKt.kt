/*
 * Declares a package-level compile-time constant holding the integer one.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

const val ONE = 1
