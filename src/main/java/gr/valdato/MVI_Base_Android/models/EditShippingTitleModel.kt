/*
 * Wraps one read-only string used as title text.
 */
package gr.valdato.MVI_Base_Android.models

class EditShippingTitleModel(val text: String)
