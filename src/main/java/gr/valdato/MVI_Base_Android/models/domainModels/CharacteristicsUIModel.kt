/*
 * Open base class holding the title shared by characteristic subclasses such as the value row.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

open class CharacteristicsUIModel(
        val title : String
)
