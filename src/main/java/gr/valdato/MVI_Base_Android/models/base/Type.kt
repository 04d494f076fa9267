/*
 * Possible error sources held in BaseErrorModel.type: either ESB or CRM.
 */
package gr.valdato.MVI_Base_Android.models.base

enum class Type {
    ESB, CRM
}
