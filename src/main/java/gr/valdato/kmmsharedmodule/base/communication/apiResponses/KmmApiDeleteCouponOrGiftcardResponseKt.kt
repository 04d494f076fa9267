/*
 * Declares a private file-level constant equal to one, visible only inside this file.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

private const val ONE = 1
