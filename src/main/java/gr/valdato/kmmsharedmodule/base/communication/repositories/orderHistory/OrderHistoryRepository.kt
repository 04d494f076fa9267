/*
 * Runs the order-history remote calls in coroutines and reports each result through callbacks.
 * Each call is launched from a new MainScope on this repository's coroutineContext. A successful
 * response goes to completionBlock, an unsuccessful one to errorBlock wrapped in
 * KmmErrorWrapperModel, and a thrown exception to runErrorBlock. getAllOrders starts a chain of
 * getOrderPage calls. Each call fetches one page, appends its transformed orders to one shared
 * KmmGetUserOrderResponse, and launches the next page until a page comes back empty.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCancelOrderRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiGetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReasonsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.russhwolf.settings.SettingsListener

private const val ZERO = 0
private const val ONE = 1
private const val PER_PAGE = 100

/**
 * The dispatcher and the remote can both be swapped, so a caller can supply another context or a
 * fake OrderHistoryRemote.
 */
class OrderHistoryRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.Default,
    private val remote: OrderHistoryRemote = OrderHistoryRemoteImpl(),
) : KmmBaseRepository() {
    /**
     * Every launch in this class runs on this context, so the callbacks also run on it
     * (Dispatchers.Default unless overridden), not on the main thread.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    companion object {
        @JvmStatic
        fun create(): OrderHistoryRepository {
            return OrderHistoryRepository(
                Dispatchers.Default,
                OrderHistoryRemoteImpl()
            )
        }
    }

    fun getAllOrders(
        isFinished:Int?=null,
        completionBlock: (KmmGetUserOrderResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        // Starts at offset 0 with 100 orders per page and a page count of 0. It passes one fresh
        // response object that every page will fill.
        getOrderPage(0, 100, 0, isFinished,KmmGetUserOrderResponse(), completionBlock, errorBlock)
    }

    /**
     *  Recursive function that gathers all User Orders page by page
     */
    private fun getOrderPage(
        offset: Int = 0,
        perPage:Int,
        countParameter: Int = 0,
        isFinished: Int?,
        response: KmmGetUserOrderResponse,
        completionBlock: (KmmGetUserOrderResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ){
        // getOrderPage does not suspend: it launches a coroutine and returns at once, and each
        // later page is another launch.
        MainScope().launch(coroutineContext) {
            runCatching {
                // The caller's perPage and isFinished stay unchanged on every page.
                remote.getUserOrder(offset = offset, perPage = perPage, isFinished = isFinished)
            }.onSuccess { apiResponse ->
                if (!apiResponse.isSuccessful()) {
                    // A failed page stops the chain, and the orders gathered from earlier pages
                    // are not delivered.
                    errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
                    return@launch
                }else{
                    // count is the number of pages fetched so far, including this one.
                    val count = countParameter+1
                    val model = apiResponse.transform()
                    // Creating the list before the first check means an empty first page still
                    // completes with an empty list, not null.
                    if (response.data == null){
                        response.data = arrayListOf()
                    }
                    // if the model data is null or empty then return our status
                    if (model.data.isNullOrEmpty()){
                        // An empty page ends the chain, and completionBlock receives everything
                        // gathered in response.
                        completionBlock.invoke(response)
                    }
                    // otherwise collect the orders and request the next page.
                    else{
                        model.data?.let { list ->
                            list.forEach {orderModel ->
                                (response.data as? ArrayList)?.add(orderModel)
                            }
                        }
                        // run again to retrieve more
                        if ((model.data?.size ?: 0) > 0){
                            // The next offset comes from the server's reported perPage. With
                            // perPage 100, the first page (count 1) gives offset 101 and the
                            // second (count 2) gives 201. If infoData or its perPage is null,
                            // offset 0 is used.
                            val nextOffset = model.infoData?.perPage?.times(count)?.plus(1)
                            getOrderPage(
                                offset = nextOffset?:0,
                                perPage = perPage,
                                countParameter = count,
                                isFinished = isFinished,
                                response = response,
                                completionBlock = completionBlock,
                                errorBlock = errorBlock,
                            )
                        }
                        // otherwise run the block
                        else{
                            completionBlock.invoke(response)
                        }
                    }
                }
            }.onFailure { e ->
                runErrorBlock(errorBlock, e)
            }
        }
    }

    fun cancelOrder(
        orderId:String,
        request:KmmApiCancelOrderRequest,
        completionBlock: (KmmBaseResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        // cancelOrder uses the same launch, check and callback pattern as getCancelReasonsList and
        // getSpecificOrder. The raw API response goes to the base class's runCompletionBlock
        // together with completionBlock.
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.cancelOrder(orderId=orderId, request = request)
            }.onSuccess { apiResponse ->
                if (apiResponse.isSuccessful()) {
                    runCompletionBlock(completionBlock, apiResponse)
                }else{
                    // A response that arrives but is not successful is wrapped and reported. An
                    // exception, such as a network error, goes to runErrorBlock.
                    errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
                }
            }.onFailure { e ->
                runErrorBlock(errorBlock, e)
            }
        }
    }
    fun getCancelReasonsList(
        completionBlock: (KmmCancelOrderReasonsResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getCancelOrderReasons()
            }.onSuccess { apiResponse ->
                if (apiResponse.isSuccessful()) {
                    runCompletionBlock(completionBlock, apiResponse)
                }else{
                    errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
                }
            }.onFailure { e ->
                runErrorBlock(errorBlock, e)
            }
        }
    }
    /**
     * Passes updateUI straight to ApiGetUserOrderModel.getDBDelegate and returns its listener,
     * which may be null.
     */
    fun getOrderNotificationIndex(
        updateUI:(Boolean) -> Unit)
    : SettingsListener? = ApiGetUserOrderModel.getDBDelegate(updateUI)

    fun getSpecificOrder(
        orderId: String,
        completionBlock: (KmmGetSpecificUserOrderResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                // The orderId is passed unchanged and becomes part of the request path
                // user/order/{orderId}.
                remote.getSpecificUserOrder(orderId = orderId)
            }.onSuccess { apiResponse ->
                if (apiResponse.isSuccessful()) {
                    runCompletionBlock(completionBlock, apiResponse)
                }else{
                    errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
                }
            }.onFailure { e ->
                runErrorBlock(errorBlock, e)
            }
        }
    }


}
