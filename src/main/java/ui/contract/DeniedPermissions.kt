/*
 * Holds denied permission names. Because create stores the given list itself rather than a copy,
 * later changes to that list show here.
 */
package ui.contract

class DeniedPermissions {

    var deniedPermissions: ArrayList<String> = ArrayList()

    companion object {

        fun create(deniedPermissions: ArrayList<String>): DeniedPermissions {
            val result = DeniedPermissions()
            result.deniedPermissions = deniedPermissions
            return result
        }
    }
}
