/*
 * Five status values; Neutral is the status KmmUIStatusModel starts with.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

enum class StatusEnum {
    Pending,
    Completed,
    Cancelled,
    Neutral,
    UKNOWN
}
