/*
 * Holds granted permission names. Because create keeps the passed list itself rather than a copy,
 * later changes to that list show here.
 */
package ui.contract

class GrantedPermissions {

    var grantedPermissions: ArrayList<String> = ArrayList()

    companion object {

        fun create(grantedPermissions: ArrayList<String>): GrantedPermissions {
            val result = GrantedPermissions()
            result.grantedPermissions = grantedPermissions
            return result
        }

    }

}
