/*
 * Wraps one read-only string used as subtitle text.
 */
package gr.valdato.MVI_Base_Android.models

class EditShippingSubtitleModel(val text: String)
