/*
 * Holds one row's string values in order, in a mutable list; the class is open so subtypes can
 * extend it.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

open class SizeGuideRowUiModel(var values: ArrayList<String>)
