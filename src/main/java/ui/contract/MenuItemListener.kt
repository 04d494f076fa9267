/*
 * Callback that passes the MenuData of a chosen menu entry.
 */
package ui.contract

import gr.valdato.MVI_Base_Android.models.MenuData

interface MenuItemListener {
    fun onMenuItemSelected(menuItem: MenuData)
}
