/*
 * Adds no members of its own; it is a CharacteristicsUIModel built from a title, kept as a
 * separate type.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class SubCharacteristicsUIModel(title: String) : CharacteristicsUIModel(title)
