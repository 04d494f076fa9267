/*
 * File-level constants; DeepLinkModel passes QUERY_PARAMETER_DELIMITER when it reads query
 * parameters.
 */
@file:JvmName("DeepLinkModelKt")

package gr.valdato.kmmsharedmodule.base.communication.customModels

const val QUERY_PARAMETER_DELIMITER = '?'

const val TWO = 2
