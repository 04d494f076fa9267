/*
 * Holds ONE, the default quantity used when scaling a cart line's unit price.
 */
@file:JvmName("KmmApiGetCartResponseKt")

package gr.valdato.kmmsharedmodule.base.communication.apiResponses

internal const val ONE = 1
