/*
 * Turns a checkout model into a list of selectable payment-option UI models and tracks which one
 * the user picks. init reads the checkout's payment options, selected payment and shipments, and
 * builds one model per option with its subtitle, fees, installment text and, for Pay4, a four-step
 * schedule. It then marks the already-selected option and publishes a DataState. Each later intent
 * (tap, expand, save, close) changes the shared option list or selected id and assigns a new
 * state, which the state setter pushes to the delegate.
 */
package gr.valdato.kmmsharedmodule.base.logic.choosePaymentType

import core.BaseViewModel
import app.core2.ResourceText
import app.core2.getFormattedFloatString
import app.core2.getFormattedString
import app.core2.getFormattedTextString
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.StatusEnum
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmUIPaymentSelectableModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.PaymentSelectionTypeEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutPaymentHolder
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedPayment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedShipping
import gr.valdato.kmmsharedmodule.base.logic.checkout.formatCost
import formatting.AmountFormatter
import java.lang.ref.WeakReference
import platform.IconSet

private const val ZERO = 0

/**
 * The delegate is held weakly, so once the view behind it is gone, state changes are still
 * recorded but nobody is notified.
 */
class ChangePaymentTypeViewModel(override var delegate: WeakReference<IChangePaymentViewModel>?) :
    BaseViewModel<IChangePaymentViewModel>(), ChangePaymentTypeIntents {

    //region Variables
    var currentSelectedId: String? = null

    /**
     * Every assignment, even of an equal state, calls updatePaymentState, so each intent below
     * notifies the view exactly once, at the point where it assigns state.
     */
    var state: ChangePaymentTypeState = ChangePaymentTypeState.InitialState
        set(newState) {
            field = newState
            delegate?.get()?.updatePaymentState(newState)
        }

    /**
     * Shared by init and the tap handlers; selection and expansion flags are changed in place on
     * these models, and the same list is passed into each Data or RefreshUI state.
     */
    private var paymentOptionsArray = arrayListOf<KmmUIPaymentSelectableModel>()
    //endregion

    //region Private Methods
    private fun createPaymentOptions(
        payment: ArrayList<KmmCheckoutPaymentHolder>,
        selectedShipments: ArrayList<KmmCheckoutSelectedShipping>?,
        selectedOption: KmmCheckoutSelectedPayment
    ) {
        // The models must exist before one can be marked selected, and the DataState is published
        // only after both steps.
        createPaymentOptionsUIModels(payment, selectedShipments)
        setSelectedPaymentOption(selectedOption)
        state = ChangePaymentTypeState.DataState(paymentOptionsArray)
    }

    /**
     * Appends one model per payment holder, in input order, to paymentOptionsArray.
     */
    private fun createPaymentOptionsUIModels(
        payment: ArrayList<KmmCheckoutPaymentHolder>,
        selectedShipments: ArrayList<KmmCheckoutSelectedShipping>?
    ) {
        for (paymentOption in payment) {
            val paymentOptionsUIModel = KmmUIPaymentSelectableModel()
            paymentOptionsUIModel.paymentType =
                PaymentSelectionTypeEnum.getEnumById(paymentOption.id)
            paymentOptionsUIModel.title = paymentOptionsUIModel.paymentType.paymentName
            paymentOptionsUIModel.imageUrl = paymentOption.image

            // Consolidated courier center shipments count as a single shipment
            val hasCourierCenterShipping =
                selectedShipments?.filter { it.shipmentMethodKey == "courier_center_standard_consolidated" }
                    ?.isNotEmpty() ?: true
            val otherShipments =
                selectedShipments?.filter { it.shipmentMethodKey != "courier_center_standard_consolidated" }
            // Example: shipments [consolidated, consolidated, home] give 1 for the consolidated
            // group plus 1 other, so 2 shipments.
            val noOfIndividualShipments =
                (if (hasCourierCenterShipping) 1 else ZERO) + (otherShipments?.size ?: ZERO)

            handleSubtitleLogic(paymentOptionsUIModel, paymentOption, noOfIndividualShipments)

            paymentOptionsUIModel.installments = paymentOption.installments?.toString()
            val installmentAmount =
                paymentOption.installmentAmount?.formatCost().formatCost()
            paymentOptionsUIModel.instalmentAmount = installmentAmount
            paymentOptionsUIModel.fee = AmountFormatter.formatAmount(paymentOption.fee)
            paymentOptionsUIModel.isExpandable = isPaymentUIModelExpandable(paymentOptionsUIModel)
            if (paymentOptionsUIModel.paymentType == PaymentSelectionTypeEnum.Pay4) {
                paymentOptionsUIModel.pay4Steps = createStatusArray(paymentOption)
                // Example: fee 2000 gives 2000 / 4 = 500, then 500 / 100.0 = 5.0, truncated to 5
                // for the label; a null fee leaves the label unset.
                val installmentValueFormatted = (paymentOption.fee?.div(4))?.div(100.0)?.toInt()
                if (installmentValueFormatted != null) paymentOptionsUIModel.pay4Label =
                    getFormattedString(
                        IconSet.pay4Label(),
                        listOf(installmentValueFormatted)
                    )
            }
            paymentOptionsArray.add(paymentOptionsUIModel)
        }
    }

    /**
     * Builds a fixed four-step schedule: one Pending step followed by three Neutral steps, all
     * titled with the same installment amount.
     */
    private fun createStatusArray(model: KmmCheckoutPaymentHolder): ArrayList<KmmUIStatusModel> {
        val statuses = arrayListOf<KmmUIStatusModel>()
        // A null installment amount gives an empty title; any dot in the formatted number is
        // swapped for a comma.
        val installmentAmount = model.installmentAmount?.let { installmentAmount ->
            getFormattedFloatString(
                IconSet.installmentFormat(),
                listOf(AmountFormatter.toDecimal(installmentAmount).toFloat())
            )
        }.orEmpty().replace(".", ",")

        val pendingStatus1 = KmmUIStatusModel()
        pendingStatus1.title = installmentAmount
        pendingStatus1.status = StatusEnum.Pending
        pendingStatus1.subtitle = ResourceText.getString(IconSet.pendingSubtitle())
        statuses.add(pendingStatus1)

        val neutralStatus1 = KmmUIStatusModel()
        neutralStatus1.title = installmentAmount
        neutralStatus1.status = StatusEnum.Neutral
        neutralStatus1.subtitle = ResourceText.getString(IconSet.neutralSubtitle1())
        statuses.add(neutralStatus1)

        val neutralStatus2 = KmmUIStatusModel()
        neutralStatus2.title = installmentAmount
        neutralStatus2.status = StatusEnum.Neutral
        neutralStatus2.subtitle = ResourceText.getString(IconSet.neutralSubtitle2())
        statuses.add(neutralStatus2)

        val neutralStatus3 = KmmUIStatusModel()
        neutralStatus3.title = installmentAmount
        neutralStatus3.status = StatusEnum.Neutral
        neutralStatus3.subtitle = ResourceText.getString(IconSet.neutralSubtitle3())
        statuses.add(neutralStatus3)

        return statuses
    }

    /**
     * Starts from the payment type's own subtitle and overrides it only for installment-style and
     * pay-on-arrival types.
     */
    private fun handleSubtitleLogic(
        paymentUIModel: KmmUIPaymentSelectableModel,
        paymentOption: KmmCheckoutPaymentHolder,
        noOfIndividualShipments: Int
    ) {
        val installmentAmount =
            AmountFormatter.formatAmount(paymentOption.installmentAmount)
        paymentUIModel.subTitle = paymentUIModel.paymentType.subtitle

        if (paymentUIModel.paymentType == PaymentSelectionTypeEnum.InstallmentsWithNoInterest ||
            paymentUIModel.paymentType == PaymentSelectionTypeEnum.Klarna
        ) {
            // If the amount cannot be formatted, the type's default subtitle stays in place.
            installmentAmount?.let {
                paymentUIModel.subTitle = getFormattedTextString(
                    IconSet.installmentsSubtitle(),
                    listOf<String>(installmentAmount, paymentOption.installments.toString())
                )
            }

        } else if (
            paymentUIModel.paymentType == PaymentSelectionTypeEnum.PayOnDelivery
            || paymentUIModel.paymentType == PaymentSelectionTypeEnum.PosOnArrival
        ) {
            // The first value is the total fee across shipments and the second is the per-shipment
            // fee. Example: 2 shipments at fee 150 give 300 and 150. A null fee makes the total 0.
            paymentUIModel.subTitle = getFormattedTextString(
                IconSet.payOnDeliverySubtitle(),
                listOf<String>(
                    AmountFormatter.toDecimal(
                        noOfIndividualShipments.times(
                            paymentOption.fee ?: ZERO
                        )
                    ).formatCost(),
                    AmountFormatter.toDecimal(paymentOption.fee).formatCost()
                )
            )
        }
        // Set for every type, though only expandable types show it.
        if (paymentUIModel.paymentType == PaymentSelectionTypeEnum.Klarna)
            paymentUIModel.expandableSubtitle =
                ResourceText.getString(IconSet.klarnaExpandableSubtitle())
        else
            paymentUIModel.expandableSubtitle =
                ResourceText.getString(IconSet.defaultExpandableSubtitle())
    }

    /**
     * Must list the same three types that onItemClick auto-expands, or a selected item could be
     * expanded without being expandable.
     */
    private fun isPaymentUIModelExpandable(paymentUIModel: KmmUIPaymentSelectableModel): Boolean =
        paymentUIModel.paymentType == PaymentSelectionTypeEnum.Pay4
                || paymentUIModel.paymentType == PaymentSelectionTypeEnum.InstallmentsWithNoInterest
                || paymentUIModel.paymentType == PaymentSelectionTypeEnum.Klarna

    /**
     * The id is stored even when no option matches, so saving returns it unchanged; only the first
     * option with a matching type id is flagged.
     */
    private fun setSelectedPaymentOption(selectedOption: KmmCheckoutSelectedPayment) {
        this.currentSelectedId = selectedOption.paymentId
        paymentOptionsArray.firstOrNull { it.paymentType.id == selectedOption.paymentId }?.selected =
            true
    }
    //endregion

    //region ChangePaymentTypeIntents
    override fun closeClicked() {
        // A null id signals closing without a new selection.
        state = ChangePaymentTypeState.CloseState(null)
    }

    override fun saveClicked() {
        state = ChangePaymentTypeState.CloseState(currentSelectedId)
    }

    /**
     * The local names shadow the field; options and selected payment are required, while missing
     * shipments are tolerated and counted as one.
     */
    override fun init(checkoutModel: KmmCheckoutModel) {
        val paymentOptionsArray = checkoutModel.options?.payment
        val selectedPayment = checkoutModel.selected?.payment
        val selectedShipments = checkoutModel.selected?.shippings

        if (paymentOptionsArray != null && selectedPayment != null)
            createPaymentOptions(paymentOptionsArray, selectedShipments, selectedPayment)
        else
            state = ChangePaymentTypeState.ErrorState
    }

    /**
     * Flips expansion of the first matching option; an unknown id changes nothing but still
     * triggers a refresh.
     */
    override fun onExpandTapped(id: String) {
        paymentOptionsArray.firstOrNull { it.paymentType.id == id }?.let { paymentOption ->
            paymentOption.isExpanded = paymentOption.isExpanded.not()
        }
        state = ChangePaymentTypeState.RefreshUIState(paymentOptionsArray)
    }

    override fun onItemClick(id: String) {
        // Tapping the already-selected option does nothing, including no refresh.
        if (id == currentSelectedId) return
        currentSelectedId = id
        // Clearing every flag first keeps at most one option selected.
        paymentOptionsArray.forEach { it.selected = false }

        val selectedItem = paymentOptionsArray.firstOrNull { it.paymentType.id == id }
        selectedItem?.let {
            it.selected = true
            // Selecting an installment-style option always opens it; selection never collapses an
            // option.
            if (it.paymentType == PaymentSelectionTypeEnum.Pay4 || it.paymentType == PaymentSelectionTypeEnum.InstallmentsWithNoInterest || it.paymentType == PaymentSelectionTypeEnum.Klarna)
                it.isExpanded = true
        }

        state = ChangePaymentTypeState.RefreshUIState(paymentOptionsArray)
    }
    //endregion
}
