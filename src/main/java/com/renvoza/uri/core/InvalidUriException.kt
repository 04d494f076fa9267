/*
 * Unchecked exception for an invalid URI; reading message returns the raw text, because the
 * override hides the "Invalid Uri" prefixed string handed to RuntimeException.
 */
package com.renvoza.uri.core

public class InvalidUriException(override val message: String? = null, cause: Exception? = null) :
        RuntimeException("Invalid Uri: message = $message", cause)
