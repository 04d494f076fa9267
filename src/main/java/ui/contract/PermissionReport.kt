/*
 * Tallies granted and denied responses against the requested permission array.
 */
package ui.contract

class PermissionReport(private var permissions: Array<String>? = null) {

    private val grantedResponses: MutableList<GrantedPermissions> = mutableListOf()
    private val deniedResponses: MutableList<DeniedPermissions> = mutableListOf()

    fun addDeniedResponse(newDeniedResponse: DeniedPermissions): Boolean {
        return deniedResponses.add(newDeniedResponse)
    }

    fun addGrantedResponse(newGrantedResponse: GrantedPermissions): Boolean {
        return grantedResponses.add(newGrantedResponse)
    }

    fun isComplete(): Boolean {
        // Each added response object counts once, however many names it holds, and null
        // permissions count as zero. For example, two permissions are complete after any two
        // responses have been added.
        return (deniedResponses.size + grantedResponses.size) == (permissions?.size ?: 0)
    }

    companion object {

        fun create() : PermissionReport  = PermissionReport()

    }
}
