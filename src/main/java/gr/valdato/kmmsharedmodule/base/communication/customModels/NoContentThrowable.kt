/*
 * Throwable with no message or cause, so only its type tells it apart.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

class NoContentThrowable: Throwable()
