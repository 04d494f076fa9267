/*
 * Drives the order history screen by turning saved and freshly fetched orders into a
 * KmmUIOrderHistoryDataModel, split into running and completed suborders, and pushing each
 * OrderHistoryState to a weakly held delegate through setState. Data comes either from
 * OrdersSaveModel (showSavedData, orderExpandTapped) or from the repository (callGetOrders). Both
 * paths flatten main orders into suborders, map each one through transformOrderUIModel and route
 * it with handleSavingLogic. areCompletedOrdersShown selects the tab, so it decides which half of
 * a fresh fetch is kept and which half is taken from saved data. Each suborder's status becomes a
 * list of steps built by the add...Statuses helpers, and a headline title is picked from that
 * list. Network success callbacks set state inside a coroutine on Dispatchers.Main.
 */
package gr.valdato.kmmsharedmodule.base.logic.orders_history

import app.core2.AppServices
import core.BaseViewModel
import app.core2.ResourceText
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderHistoryDataModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIProductModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIReleventActionsModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.StatusEnum
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersCountModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersSaveModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOrderProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum.Companion.isNotCompletedStatus
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import platform.IconSet
import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble
import java.lang.ref.WeakReference

private const val ZERO = 0
private const val ONE = 1

class OrderHistoryViewModel(override var delegate: WeakReference<IOrderHistoryViewModel>?,
                            private val repository :OrderHistoryRepository = OrderHistoryRepository()) : BaseViewModel<IOrderHistoryViewModel>(), OrderHistoryIntents
{
    // Last state passed to setState, exposed read-only through state.
    private var currentState:OrderHistoryState = OrderHistoryState.InitialState
    // Selected tab: 1 means completed orders are shown (see setOrderStatusShown) and 0 means
    // running ones. It is sent as the finishedOrders flag of fetches, and
    // transformOrderHistoryResponse reads it to decide which list comes from saved data.
    private var areCompletedOrdersShown: Int = 0
    // UI model last built, from saved data or from a fetch. Each rebuild replaces it as a whole
    // and never merges into it.
    private var data:KmmUIOrderHistoryDataModel = KmmUIOrderHistoryDataModel()
    // Becomes true after the first switch to the completed tab, so only that first switch triggers
    // a fetch.
    private var isCompletedOrdersFragmentInited:Boolean = false
    val state:OrderHistoryState
        get() {
            return currentState
        }

    // The fetch reads areCompletedOrdersShown at call time, which is why setOrderStatusShown
    // stores the tab before calling init().
    override fun init(random: Int) {
        //Show existing, saved data first.
        showSavedData()
        //Then, do a network call, gather updated data and update state accordingly.
        callGetOrders(areCompletedOrdersShown)
    }
    // Nothing happens when the main order is missing from the saved model, or when its first
    // suborder has products or a null product list. Only an empty product list triggers a fetch of
    // the whole main order.
    override fun orderExpandTapped(mainOrderId: String, orderId: String) {
        //Load the main order's details when its suborders come without products
        val data = OrdersSaveModel.getOrdersModel().data?.firstOrNull {
            it.id == mainOrderId
        }
        data?.let {
            if (data.subOrders?.firstOrNull()?.products?.isEmpty() == true){
                setState(OrderHistoryState.LoadingState)
                // On success the specific order is saved for the current tab before the UI model
                // is rebuilt from saved data, so the rebuilt model includes the newly loaded
                // products.
                repository.getSpecificOrder(mainOrderId, { response ->
                    MainScope().launch(Dispatchers.Main) {
                        Mutex().withLock {
                            OrdersSaveModel.saveSpecificOrderToSettings(areCompletedOrdersShown, response)
                        }
                        this@OrderHistoryViewModel.data = transformCachedHistoryResponse(OrdersSaveModel.getOrdersModel())
                        //Scroll to the tapped (sub)order, looking in the completed orders first and then in the running ones.
                        this@OrderHistoryViewModel.data.scrollToOrder = (this@OrderHistoryViewModel.data.completedOrders.firstOrNull {
                            it.orderNumber == orderId && it.mainOrderNumber == mainOrderId
                        } ?: this@OrderHistoryViewModel.data.runningOrders.firstOrNull {
                            it.orderNumber == orderId && it.mainOrderNumber == mainOrderId
                        })
                        setState(OrderHistoryState.DataState(this@OrderHistoryViewModel.data))
                    }
                }, {
                    // Unlike callGetOrders, this passes on the repository's own error.
                    setState(OrderHistoryState.ErrorState(it))
                })
            }
        }


    }
    /**
     * Reloads the orders.
     */
    override fun refreshRequested() {
        callGetOrders(areCompletedOrdersShown)
    }
    /**
     *   Builds the actions available for the given suborder.
     */
    override fun relevantActionsTapped(mainOrderId: String, orderId: String) {
        setState(OrderHistoryState.LoadingState)
        // The event is logged before the lookup, so it is recorded even when the suborder is not
        // found.
        AppServices.firebaseCommunication?.logEvent("orders_more_actions", null)
        // Looks among the saved orders of the tab shown (OrdersSaveModel.data holds whichever tab
        // fetched last). The LoadingState set above is always replaced, either by the actions state or by an
        // ErrorState when the suborder is not found.
        val order = OrdersSaveModel.getOrdersModel(areCompletedOrdersShown).data?.firstOrNull {
            it.id == mainOrderId
        }
        // Only suborders are searched, so a main order with no suborders also ends in ErrorState.
        val orderResponse = order?.subOrders?.firstOrNull() {
            it.id == orderId
        }
        val ordNo = order?.subOrders?.firstOrNull() {
            it.id == orderId
        }?.id
        val specificOrderObj = order?.subOrders?.firstOrNull() {
            it.id == orderId
        }

        handleRelevantActionItems(orderResponse,ordNo, specificOrderObj)
    }

    override fun setOrderStatusShown(isFinished: Int) {
        // The flag is stored first because init() passes it to callGetOrders.
        areCompletedOrdersShown = isFinished
        // Any value other than 1 is treated as the running tab and only redisplays saved data,
        // without a fetch.
        if (isFinished == 1){
            if(!isCompletedOrdersFragmentInited)
            {
                // init() shows saved data and then fetches completed orders, because the flag is
                // already 1.
                init()
                isCompletedOrdersFragmentInited = true
            }else {
                // Later switches to the completed tab redisplay saved data without a new fetch;
                // refreshRequested fetches again.
                showSavedData()
            }
        }else{
            showSavedData()
        }
    }
    // Each add...Statuses helper appends a fixed sequence of steps in display order. createStatus
    // keeps subtitles only for Pending and Cancelled steps, so subtitles passed with Completed or
    // Neutral steps are dropped. An empty dateString leaves the step title bare; otherwise the
    // date is appended in parentheses.
    private fun addCancelledStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString:String)
    {
        val dateStr = if(dateString.isEmpty()) ""else " (${dateString})"
        statuses.add(createStatus(StatusEnum.Cancelled, "Ακυρώθηκε", "Η παραγγελία ακυρώθηκε επιτυχώς."))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση" + dateStr, null))
    }
    private fun addCompletedStatuses(statuses: ArrayList<KmmUIStatusModel>,dateString:String){
        val dateStr = if(dateString.isEmpty()) ""else " (${dateString})"
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε στην courier", null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε$dateStr", null))
    }
    // Produces a single Pending step whose subtitle is the title of
    // OrderStatusEnum.PaymentIsBeingProcessed.
    private fun addEmptySuborderStatuses(statuses:ArrayList<KmmUIStatusModel>, dateString: String){
        statuses.add(createStatus(
                StatusEnum.Pending,
                "Σε επεξεργασία",
                OrderStatusEnum.PaymentIsBeingProcessed.title
        ))
    }
    // No delivery date is shown here. The last step is Cancelled, so createStatusTitle picks it as
    // the headline.
    private fun addFailureToDeliveryStatuses(statuses: ArrayList<KmmUIStatusModel>) {
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε στην courier", null))
        statuses.add(createStatus(
                StatusEnum.Cancelled,
                "Αδυναμία παράδοσης",
                "Επικοινωνήστε μαζί μας για λεπτομέρειες."))
    }

    // Here the date inside the parentheses gets a leading word, unlike in the completed and
    // cancelled builders.
    private fun addGivenToCourierStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString:String)
    {
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε στην courier", null))
        statuses.add(createStatus(StatusEnum.Pending, "Παράδοση" + dateStr, null))
    }
    // The last step is Pending, so it becomes the headline title.
    private fun addLockerStatuses(statuses: ArrayList<KmmUIStatusModel>) {
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε στην courier", null))
        statuses.add(createStatus(StatusEnum.Pending, "\u2008Έτοιμη για παραλαβή", "Η παραγγελία σου σε περιμένει να την παραλάβεις!"))
    }
    // Builds the same three steps as addGivenToCourierStatuses.
    private fun addPartialDeliveryStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString: String) {
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε στην courier", null))
        statuses.add(createStatus(StatusEnum.Pending, "Παράδοση" + dateStr, null))
    }
    // The first step is Pending, so it is the headline; the two Neutral steps after it are the
    // steps still ahead.
    private fun addPaymentCheckStatuses(statuses: ArrayList<KmmUIStatusModel>,dateString:String){
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(
                StatusEnum.Pending,
                "Σε επεξεργασία",
                "Έλεγχος πληρωμής "
        ))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση$dateStr", null))
    }
    // Used for PaymentFailure. Its first step is Cancelled, and createStatusTitle always picks a
    // Cancelled step as the title.
    private fun addPaymentDeliveryStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString: String){
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(
                StatusEnum.Cancelled,
                "Απορρίφθηκε",
                "Αποτυχία πληρωμής."
        ))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση$dateStr", null))
    }
    // Four steps: the first three are Completed, so createStatus drops their subtitles, and the
    // Pending last step is the headline.
    private fun addPendingReturnStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString:String)
    {
        statuses.add(createStatus(StatusEnum.Completed, "Καταχωρήθηκε", "Έλεγχος πληρωμής "))
        statuses.add(createStatus(StatusEnum.Completed, "Παράδοση στην courier", "Η παραγγελία σου είναι έτοιμη για παραλαβή από την courier"))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε" + if(dateString.isEmpty()) "" else " ($dateString)", null))
        statuses.add(createStatus(
            StatusEnum.Pending,
            "Εκκρεμεί επιστροφή",
            "Αίτημα επιστροφής σε επεξεργασία"
        ))
    }

    private fun addProcessingStatuses(statuses: ArrayList<KmmUIStatusModel>,dateString:String){
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(
                StatusEnum.Pending,
                "Σε επεξεργασία",
                "Η παραγγελία σου ετοιμάζεται στο κατάστημα"
        ))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση$dateStr", null))
    }
    // No date is used, so the last step keeps a bare title.
    private fun addRejectedStatuses(statuses: ArrayList<KmmUIStatusModel>){
        statuses.add(createStatus(
                StatusEnum.Cancelled,
                "Απορρίφθηκε",
                "Μη επαρκές απόθεμα από τον πωλητή."
        ))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση", null))
    }
    // All four steps are Completed, so the headline is the last one.
    private fun addReturnCompletedStatuses(statuses: ArrayList<KmmUIStatusModel>,dateString:String){
        statuses.add(createStatus(StatusEnum.Completed, "Καταχωρήθηκε", "Έλεγχος πληρωμής "))
        statuses.add(createStatus(StatusEnum.Completed, "Παράδοση στην courier", "Η παραγγελία σου είναι έτοιμη για παραλαβή από την courier"))
        statuses.add(createStatus(StatusEnum.Completed, "Παραδόθηκε" + if(dateString.isEmpty()) "" else " ($dateString)", null))
        statuses.add(createStatus(
                StatusEnum.Completed,
                "Η επιστροφή ολοκληρώθηκε",
                null
        ))
    }
    private fun addSubmittedStatuses(statuses: ArrayList<KmmUIStatusModel>, dateString: String){
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(StatusEnum.Pending, "Καταχωρήθηκε", "Σε αναμονή απάντησης από το κατάστημα"))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση στην courier", null))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση$dateStr", null))
    }
    // One Completed, one Pending and one Neutral step; the Pending middle step becomes the title.
    private fun addToBeSentStatuses(statuses: ArrayList<KmmUIStatusModel>,dateString:String){
        val dateStr = if(dateString.isEmpty()) ""else " (έως ${dateString})"
        statuses.add(createStatus(StatusEnum.Completed, ResourceText.getString(IconSet.firstStepTitle()), null))
        statuses.add(createStatus(StatusEnum.Pending, "Προς παράδοση στην courier", "Η παραγγελία σου είναι έτοιμη για παραλαβή από την courier."))
        statuses.add(createStatus(StatusEnum.Neutral, "Παράδοση$dateStr", null))
    }
    private fun callGetOrders(finishedOrders: Int? = null) {
        // Does nothing, not even a LoadingState, when the session user is not registered.
        if (KmmSession.isRegisteredUser()) {
            setState(OrderHistoryState.LoadingState)
            repository.getAllOrders(
                finishedOrders,
                {
                    MainScope().launch(Dispatchers.Main) {
                        // The home order-count state is computed from the fresh suborders before
                        // anything is saved.
                        setHomeState(getAllOrders(it.data))
                        // The saved model is read here as the old response, before
                        // OrdersSaveModel.data is overwritten and saved below. This order lets
                        // transformOrderHistoryResponse compare fresh orders with the previous
                        // ones.
                        this@OrderHistoryViewModel.data = transformOrderHistoryResponse(
                            it,
                            OrdersSaveModel.getOrdersModel()
                        )
                        Mutex().withLock {
                            OrdersSaveModel.data = it.data
                            // The fresh data is saved under the same finishedOrders flag it was
                            // fetched with.
                            OrdersSaveModel.saveToSettings(finishedOrders)
                        }
                        setState(OrderHistoryState.DataState(this@OrderHistoryViewModel.data))
                    }
                },
                {
                    // The repository's error is dropped and an empty KmmErrorWrapperModel is shown
                    // instead.
                    setState(OrderHistoryState.ErrorState(KmmErrorWrapperModel()))
                })
        }
    }
    // Completed and Neutral steps always get a null subtitle whatever subTitle is passed; Pending
    // and Cancelled steps keep it. Example: createStatus(Completed, t, s) yields subtitle null.
    private fun createStatus(statusEnum: StatusEnum,
                             title: String,
                             subTitle: String?
    ): KmmUIStatusModel{
        val model = KmmUIStatusModel()
        model.title = title
        if(statusEnum == StatusEnum.Pending || statusEnum == StatusEnum.Cancelled){
            model.subtitle= subTitle
        }else{
            model.subtitle = null
        }
        model.status = statusEnum
        return model
    }
    // Maps an order status to its step list. The delivery date comes from the order's own
    // shipment; if that is null or empty, it comes from the first suborder's shipment, and
    // otherwise it is empty. Statuses with a do-nothing branch, and a null status, give an empty
    // list, which createStatusTitle turns into an empty title.
    private fun createStatusArray(model: KmmGetSpecificUserOrderResponse): ArrayList<KmmUIStatusModel>
    {
        val statuses = ArrayList<KmmUIStatusModel>()
        val dateString = model.shipment?.deliveryDate.orEmpty().ifEmpty { model.subOrders?.firstOrNull()?.shipment?.deliveryDate.orEmpty() }
        when (model.status) {
            OrderStatusEnum.Completed -> addCompletedStatuses(statuses,dateString)
            OrderStatusEnum.Rejected -> { addRejectedStatuses(statuses)}
            OrderStatusEnum.PartialDelivery -> {addPartialDeliveryStatuses(statuses, dateString) }
            OrderStatusEnum.PaymentFailure -> {addPaymentDeliveryStatuses(statuses,dateString)}
            OrderStatusEnum.Processing -> {addProcessingStatuses(statuses,dateString)}
            OrderStatusEnum.ToBeSent -> {addToBeSentStatuses(statuses, dateString) }
            OrderStatusEnum.Cancelled -> {addCancelledStatuses(statuses, dateString)}
            OrderStatusEnum.GivenToCourier -> {addGivenToCourierStatuses(statuses, dateString)}
            // Delivered shares the Completed steps.
            OrderStatusEnum.Delivered -> {addCompletedStatuses(statuses, dateString)}
            OrderStatusEnum.FailureToDeliver -> {addFailureToDeliveryStatuses(statuses)}
            OrderStatusEnum.PaymentCheck -> {addPaymentCheckStatuses(statuses,dateString)}
            OrderStatusEnum.Submitted -> {addSubmittedStatuses(statuses,dateString)}
            OrderStatusEnum.ReturnCompleted -> {addReturnCompletedStatuses(statuses,dateString)}
            OrderStatusEnum.PendingReturn -> {addPendingReturnStatuses(statuses, dateString)}
            OrderStatusEnum.PaymentIsBeingProcessed -> {addEmptySuborderStatuses(statuses,dateString)}
            OrderStatusEnum.DeliveredToThirdParty -> { addLockerStatuses(statuses) }

            OrderStatusEnum.EnRouteToShop -> {/*Do nothing.*/}
            OrderStatusEnum.Preorder -> {/*Do nothing.*/}
            OrderStatusEnum.DeliveredToStore -> {/*Do nothing.*/}
            OrderStatusEnum.ReturnRegistered -> {/*Do nothing.*/}
            OrderStatusEnum.ReturnProcessing -> {/*Do nothing.*/}
            OrderStatusEnum.ReturnCancelled -> {/*Do nothing.*/}
            OrderStatusEnum.AwaitingCall -> {/*Do nothing.*/}
            OrderStatusEnum.UKNOWN -> {/*Do nothing.*/}
            null -> {/*Do nothing.*/}
        }
        return statuses
    }
    // Picks the headline in this order: the first Cancelled step wins outright, then the last
    // Pending step, then the last Completed step, then the last Neutral step. A null or empty
    // list, or a list with none of these, gives an empty string. Example: Completed, Completed,
    // Pending returns the Pending title.
    private fun createStatusTitle(statuses: List<KmmUIStatusModel>?):String?{
        if (!statuses.isNullOrEmpty()) {
            statuses.forEach {
                if(it.status == StatusEnum.Cancelled) return it.title
            }
            //The latest step of each kind wins.
            statuses.reversed().forEach {
                if(it.status == StatusEnum.Pending) return it.title
            }
            statuses.reversed().forEach {
                if(it.status == StatusEnum.Completed) return it.title
            }
            statuses.reversed().forEach {
                if(it.status == StatusEnum.Neutral) return it.title
            }
        }
        return ""
    }
    /**
     *  Flattens the given main orders into a list of their suborders.
     *  An order without suborders is added as a suborder itself.
     */
    private fun getAllOrders(allOrders : List<GetUserOrderModel>?): List<KmmGetSpecificUserOrderResponse>{
        val allSuborders: MutableList<KmmGetSpecificUserOrderResponse> = mutableListOf()
        allOrders?.forEach { mainOrderObj ->
            if(mainOrderObj.subOrders.isNullOrEmpty()){
                // asSuborder() puts the main order into the suborder type, so setHomeState can
                // check its status like any suborder.
                allSuborders.add(mainOrderObj.asSuborder())
            }else{
                mainOrderObj.subOrders?.let{ listOfSubOrders ->
                    allSuborders.addAll(listOfSubOrders.toList())
                }
            }
        }
        return allSuborders
    }
    // A null suborder ends in ErrorState. Otherwise the list starts with a cancel action, only for
    // Submitted suborders, followed by the return, problem report and contact actions in that
    // order. Only the return action sets showPopUp, and orderId and orderResponse are attached
    // only to the cancel action.
    private fun handleRelevantActionItems(order : KmmGetSpecificUserOrderResponse?, orderId : String? = null, orderResponse: KmmGetSpecificUserOrderResponse? = null)
    {
        order ?:run {
            setState(OrderHistoryState.ErrorState(KmmErrorWrapperModel()))
            return
        }
        val items = ArrayList<KmmUIReleventActionsModel>()
        if(order.status == OrderStatusEnum.Submitted){
            val cancelItem = KmmUIReleventActionsModel()
            cancelItem.title = ResourceText.getString(IconSet.cancelOrderTitle())
            cancelItem.url = ""
            cancelItem.action = KmmUIRelevantActionEnum.CancelOrder
            cancelItem.orderId = orderId
            cancelItem.orderResponse = orderResponse
            items.add(cancelItem)
        }
        val returnOrderItem = KmmUIReleventActionsModel()
        returnOrderItem.title = ResourceText.getString(IconSet.returnRequestTitle())
        returnOrderItem.url = "https://store.example/my-account/returns"
        returnOrderItem.action = KmmUIRelevantActionEnum.ReturnRequest
        returnOrderItem.showPopUp = true
        items.add(returnOrderItem)

        val reportItem = KmmUIReleventActionsModel()
        reportItem.title = ResourceText.getString(IconSet.problemReportTitle())
        reportItem.url = "https://store.example/pages/paradoseis"
        reportItem.action = KmmUIRelevantActionEnum.ProblemReport
        items.add(reportItem)

        val contactItem = KmmUIReleventActionsModel()
        contactItem.title = ResourceText.getString(IconSet.contactStoreTitle())
        contactItem.url = "https://store.example/epikoinonia"
        contactItem.action = KmmUIRelevantActionEnum.ContactStore
        items.add(contactItem)

        setState(OrderHistoryState.RelevantActionsTappedState(items))
    }
    // Routes one transformed suborder into runningOrders or completedOrders by status. Suborders
    // whose status has a do-nothing branch, or is null, are added to neither list, so they never
    // appear in the UI model. Preorder goes to running orders even though createStatusArray builds
    // no steps for it.
    private fun handleSavingLogic(dataModel: KmmUIOrderHistoryDataModel, status: OrderStatusEnum?, transformedOrder: KmmUIOrderModel) {
        when (status) {
            OrderStatusEnum.Preorder -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.Completed -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.Rejected -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.PartialDelivery -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.PaymentFailure -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.Processing -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.ToBeSent -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.Cancelled -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.GivenToCourier -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.Delivered -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.FailureToDeliver -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.PaymentCheck -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.Submitted -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.ReturnCompleted -> {
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.PendingReturn -> {
                // PendingReturn counts as completed, like ReturnCompleted.
                dataModel.completedOrders.add(transformedOrder)
            }
            OrderStatusEnum.PaymentIsBeingProcessed -> {
                dataModel.runningOrders.add(transformedOrder)
            }
            OrderStatusEnum.DeliveredToThirdParty ->  {
                dataModel.runningOrders.add(transformedOrder)
            }

            OrderStatusEnum.EnRouteToShop ->  {/*Do nothing.*/}
            OrderStatusEnum.DeliveredToStore ->  {/*Do nothing.*/}
            OrderStatusEnum.ReturnRegistered ->  {/*Do nothing.*/}
            OrderStatusEnum.ReturnProcessing ->  {/*Do nothing.*/}
            OrderStatusEnum.ReturnCancelled ->  {/*Do nothing.*/}
            OrderStatusEnum.AwaitingCall ->  {/*Do nothing.*/}
            OrderStatusEnum.UKNOWN ->  {/*Do nothing.*/}
            null -> {/*Do nothing.*/}
        }
    }
    /**
     * Whether the order is shipped to a box or pickup point.
     */
    private fun isLockerOrder(mainOrder: KmmGetSpecificUserOrderResponse):Boolean{
        // The substring checks ignore case. For example, a shipmentMethodName of Parcel Box, or a
        // shipment key containing POINT, gives true. A null name or key counts as no match.
        return (mainOrder.shipmentMethodName?.contains("box",true) == true
                || mainOrder.shipmentMethodName?.contains("point",true) == true
                || mainOrder.shipment?.shipmentMethodKey?.contains("point",true) == true)
    }
    // Compares only the status of each step, position by position, and ignores titles and
    // subtitles. Example: old Completed, Pending against new Completed, Completed differ at index
    // 1, so the result is true. Lists of equal length with equal statuses give false, and so do
    // two null lists.
    private fun ordersAreDifferent(
            oldOrderStatuses : List<KmmUIStatusModel>?,
            newOrderStatuses : List<KmmUIStatusModel>?
    ): Boolean {
        val oldIsNotEmpty : Boolean? = oldOrderStatuses?.isNotEmpty() ?: false
        val newIsNotEmpty : Boolean?  = newOrderStatuses?.isNotEmpty() ?: false

        //If exactly one of the lists is empty, the statuses have changed.
        if(true == oldIsNotEmpty && false == newIsNotEmpty){
            return true
        }
        if(false == oldIsNotEmpty && true == newIsNotEmpty){
            return true
        }

        //Compare every status in sequence.
        if(oldOrderStatuses?.count() != newOrderStatuses?.count()){
            return true
        }
        oldOrderStatuses?.forEachIndexed { index, oldOrder ->
            val newOrder = newOrderStatuses?.getOrNull(index)
            if(newOrder == null){
                return true
            }
            if (newOrder.status != oldOrder.status){
                return true
            }
        }
        return false
    }
    private fun setHomeState(allReceivedOrders:List<KmmGetSpecificUserOrderResponse>){
        var isANonCompletedOrder = false
        allReceivedOrders.forEach {
            // A null status counts as not completed: isNotCompletedStatus() is not called, and
            // null != false is true.
            if(it.status?.isNotCompletedStatus() != false){
                isANonCompletedOrder = true
            }
        }

        // If any suborder is not completed, OrdersCountModel.count is set to 0; otherwise
        // resetData() runs, and an empty list also takes that path.
        if(isANonCompletedOrder){
            OrdersCountModel.count = 0
        }else{
            OrdersCountModel.resetData()
        }
    }
    private fun showSavedData(){
        // The model is rebuilt from saved data only, so no order is marked showAsNew here.
        data = transformCachedHistoryResponse(OrdersSaveModel.getOrdersModel())
        setState(OrderHistoryState.DataState(data))
    }
    /**
     * Builds the UI data model from the locally saved orders.
     */
    private fun transformCachedHistoryResponse(oldResponse : KmmGetUserOrderResponse): KmmUIOrderHistoryDataModel
    {
        // Builds into a fresh model and leaves the data field untouched; callers assign the result
        // themselves.
        val preparedDataModel = KmmUIOrderHistoryDataModel()
        // Go through each respective MainOrder
        oldResponse.data?.forEach { order ->

            //Handle respective sub-orders (if any)
            if(false == order.subOrders.isNullOrEmpty() ){

                //Handle its sub-orders
                order.subOrders?.forEach { innerOrder ->

                    //Transform
                    val transformedOrder = transformOrderUIModel(innerOrder)

                    //Apply logic
                    handleSavingLogic(preparedDataModel, innerOrder.status, transformedOrder)
                }

            } else {// Order has not suborders

                //Create a new order and treat it as a suborder.
                val transformedOrder = transformOrderUIModel(order.asSuborder())

                //Apply logic
                handleSavingLogic(preparedDataModel, OrderStatusEnum.PaymentIsBeingProcessed, transformedOrder)
            }
        }
        return preparedDataModel
    }
    /**
     *  Builds the UI data model from the new response, takes the orders of the other tab
     *  from the old response and marks new or changed orders.
     */
    private fun transformOrderHistoryResponse(
        newResponse : KmmGetUserOrderResponse,
        oldResponse : KmmGetUserOrderResponse
    ): KmmUIOrderHistoryDataModel
    {
        // The data field is reset and filled directly with the fresh orders. The same object is
        // returned, and callGetOrders assigns it to data again.
        this.data = KmmUIOrderHistoryDataModel()
        // Holds the saved, older orders split the same way, used both for the other tab's list and
        // for the showAsNew checks.
        val fetchedUpOrdersModel = KmmUIOrderHistoryDataModel()
        // Go through each respective MainOrder
        newResponse.data?.forEach { order ->

            //Handle respective sub-orders (if any)
            if(false == order.subOrders.isNullOrEmpty() ){

                //Handle its sub-orders
                order.subOrders?.forEach { innerOrder ->

                    //Transform
                    val transformedOrder = transformOrderUIModel(innerOrder)

                    //Apply logic
                    handleSavingLogic(data, innerOrder.status, transformedOrder)
                }

            } else {// Order has not suborders

                //Create a new order and treat it as a suborder.
                val transformedOrder = transformOrderUIModel(order.asSuborder())

                //Apply logic
                handleSavingLogic(data, OrderStatusEnum.PaymentIsBeingProcessed, transformedOrder)
            }
        }

        // Then, sort the previously saved orders into a separate model.
        oldResponse.data?.forEach { order ->

            //Handle respective sub-orders (if any)
            if(false == order.subOrders.isNullOrEmpty()){

                //Handle its sub-orders
                order.subOrders?.forEach { innerOrder ->

                    //Transform
                    val transformedOrder= transformOrderUIModel(innerOrder)

                    //Apply logic
                    handleSavingLogic(fetchedUpOrdersModel, innerOrder.status, transformedOrder)
                }

            } else {// Order has not suborders

                //Create a new order and treat it as a suborder.
                val transformedOrder = transformOrderUIModel(order.asSuborder())

                //Apply logic
                handleSavingLogic(fetchedUpOrdersModel, OrderStatusEnum.PaymentIsBeingProcessed, transformedOrder)
            }
        }

        //Take the orders of the other tab from the saved data.
        when (areCompletedOrdersShown) {
            0 -> {
                data.completedOrders = fetchedUpOrdersModel.completedOrders
            }
            1 -> {
                data.runningOrders = fetchedUpOrdersModel.runningOrders
            }
        }

        // A running order is marked new when it is not among the saved running orders or when its
        // step statuses changed. Otherwise showAsNew is left as transformOrderUIModel built it.
        data.runningOrders.forEach { runningOrder ->
            val runningOrderFromPrevious = fetchedUpOrdersModel.runningOrders.firstOrNull { oldRunningOrder ->
                oldRunningOrder.orderNumber == runningOrder.orderNumber
            }
            when {
                runningOrderFromPrevious != null &&
                        ordersAreDifferent(runningOrderFromPrevious.status, runningOrder.status) -> {
                    runningOrder.showAsNew = true
                }
                runningOrderFromPrevious == null -> {
                    runningOrder.showAsNew = true
                }
            }
        }
        // A completed order is marked new only if it was among the saved running orders, that is,
        // it moved from running to completed. Every other completed order gets showAsNew false.
        data.completedOrders.forEach { completedOrder ->
            val completedOrderFromPrevious = fetchedUpOrdersModel.runningOrders.firstOrNull { oldRunningOrder ->
                oldRunningOrder.orderNumber == completedOrder.orderNumber
            }
            completedOrder.showAsNew = completedOrderFromPrevious != null
        }

        return data
    }
    private fun transformOrderUIModel(mainOrder : KmmGetSpecificUserOrderResponse) :KmmUIOrderModel
    {
        // Copies one suborder into the UI model. statusTitle is derived from status, so status
        // must be built first.
        val order = KmmUIOrderModel()
        order.mainOrderNumber = mainOrder.mainOrderId.toString()
        order.orderNumber = mainOrder.id.toString()
        order.trackingNumber = mainOrder.trackingNumber
        order.courierName = mainOrder.shipmentMethodName
        order.imageUrl = mainOrder.imageUrl
        order.orderDeliveryDate = mainOrder.shipment?.deliveryDate
        // Keeps the text before the first dot; for example, 10:15:00.250 becomes 10:15:00.
        mainOrder.createdAt?.let { order.orderDate = it.split(".").first() }
        order.orderPrice = mainOrder.cost?.let { it.getActualPriceDouble() }.toString()
        order.products = transformUIProductModel(mainOrder)
        order.status = createStatusArray(mainOrder)
        order.statusTitle = createStatusTitle(order.status)
        order.vendorName = mainOrder.products?.firstOrNull()?.vendor?.name
        order.isLockerDelivery = isLockerOrder(mainOrder)
        return order
    }
    // Products are listed only when mainOrderId is set and differs from id; otherwise the returned
    // list is empty.
    private fun transformUIProductModel(mainOrder: KmmGetSpecificUserOrderResponse): ArrayList<KmmUIProductModel>{
        val products = ArrayList<KmmUIProductModel>()
        if(mainOrder.mainOrderId != null && mainOrder.mainOrderId != mainOrder.id)
        {
            //Products with the same master product id are merged into one entry,
            //raising its quantity and sum price.
            val originalProducts = mutableSetOf<KmmOrderProductModel>()
            mainOrder.products?.forEach { product ->
                if(originalProducts.firstOrNull { it.masterProductId == product.masterProductId} != null){
                    // Looks up by productId, which is set to masterProductId when the entry is
                    // first created.
                    val uiProduct = products.firstOrNull { it.productId == product.masterProductId }
                    // Each repeat adds one to the stored quantity, whatever its own quantity.
                    // Example: a first entry with quantity 2 and singular price 5.0, plus one
                    // repeat, gives quantity 3 and sum 15.0. An unparsable stored quantity
                    // restarts the count at 1.
                    val counter = uiProduct?.quantity?.toIntOrNull()?.plus(1) ?: 1
                    uiProduct?.quantity = counter.toString()
                    uiProduct?.productsSumPrice = (uiProduct?.productSingularPrice?.toDoubleOrNull()?.times(counter)).toString()
                }else{
                    originalProducts.add(product)
                    val uiProduct = KmmUIProductModel()
                    uiProduct.productImage = product.imageUrl
                    uiProduct.productName = product.name
                    uiProduct.skuNumber = product.masterProductId
                    uiProduct.quantity = product.quantity.toString()
                    uiProduct.productSingularPrice = product.price?.let { it.getActualPriceDouble() }.toString()
                    uiProduct.productId = product.masterProductId
                    uiProduct.productsSumPrice = product.sumPrice?.let { it.getActualPriceDouble() }.toString()
                    products.add(uiProduct)
                }
            }
        }
        return products
    }

    // Stores the state before notifying, so state returns the new value inside the delegate
    // callback. If the delegate is null or already collected, only the stored state changes.
    fun setState(value : OrderHistoryState) {
        currentState = value
        delegate?.get()?.updateOrderHistoryState(value)
    }
}
