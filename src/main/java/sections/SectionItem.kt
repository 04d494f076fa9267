package sections

import gr.valdato.MVI_Base_Android.enums.StoreDetailsSectionsEnum

/**
 * One entry of the seller page's section strip: its title, the section it scrolls to, and whether
 * it is the selected one.
 */
class SectionItem(
    val title: String,
    val section: StoreDetailsSectionsEnum,
    var isSelected: Boolean = false
)
