/*
 * Characteristic row that adds a value and a light-background flag to the inherited title.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class CharacteristicValueUIModel(title: String,
                                 val value: String,
                                 val lightBG: Boolean) : CharacteristicsUIModel(title)
