/*
 * Callback that receives a PermissionReport.
 */
package ui.contract

interface PermissionReportListener {
    fun onPermissionReport(report: PermissionReport)
}
