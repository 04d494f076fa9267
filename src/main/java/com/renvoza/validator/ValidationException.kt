package com.renvoza.validator

/**
 * An [Exception] that indicates that an invalid object's state occurred.
 *
 */
public class ValidationException(message: String? = null) : RuntimeException(message)
