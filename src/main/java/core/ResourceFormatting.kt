package core

import app.core2.getFormattedTextString
import resource.StringResource

/**
 * The resource's text with each number of args filling one placeholder, in order.
 */
fun StringResource.getFormattedString(args: List<Int>): String = app.core2.getFormattedString(this, args)

/**
 * The resource's text with each string of args filling one placeholder, in order.
 */
fun StringResource.getFormattedText(args: List<String>): String = getFormattedTextString(this, args)
