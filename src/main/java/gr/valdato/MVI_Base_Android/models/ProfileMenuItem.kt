/*
 * Menu row whose separator and color flags are chosen by the caller, while the arrow is always on.
 */
package gr.valdato.MVI_Base_Android.models

class ProfileMenuItem(menuType: MenuType = MenuType.NO_TYPE, textId: Int = 0, iconId: Int = 0, separator: Boolean = true, enableColor: Boolean = false) : MenuData(menuType, textId, iconId, separator, true, enableColor)
