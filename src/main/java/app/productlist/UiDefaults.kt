/*
 * Declares mutable top-level defaults: a shared coroutine Mutex and 8dp of padding converted to
 * pixels.
 */
package app.productlist

import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import kotlinx.coroutines.sync.Mutex

var state: Mutex = Mutex()
var defaultPaddingPx: Int = PixelUtils.convertDptoPx(8.0f)
