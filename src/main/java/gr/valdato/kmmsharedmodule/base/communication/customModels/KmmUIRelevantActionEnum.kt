/*
 * The kinds of action a UI actions model can carry; UKNOWN is that model's default.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

enum class KmmUIRelevantActionEnum {
    CancelOrder,
    ReturnRequest,
    ContactStore,
    ProblemReport,
    UKNOWN
}
