/*
 * Declares a private integer constant that is visible only in this file.
 */
package gr.valdato.kmmsharedmodule.base.logic.userManagement

private const val ZERO = 0
