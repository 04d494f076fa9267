/*
 * Menu row that sets only type, text and icon, with separator and arrow on and color off.
 */
package gr.valdato.MVI_Base_Android.models

class MyClubInfoMenuItem(menuType: MenuType = MenuType.NO_TYPE, textId: Int = 0, iconId: Int = 0) : MenuData(menuType, textId, iconId, true, true, false)
