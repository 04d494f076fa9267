/*
 * Helpers that repositories call to turn remote results into callbacks: responses go through
 * transform() to a completion block, while thrown errors are decoded from the HTTP body when
 * possible and wrapped in KmmErrorWrapperModel for an error block. Callbacks run on the
 * overridable coroutineContext. Completion helpers suspend until the callback finishes, whereas
 * the error helpers launch it in a fresh MainScope and return without waiting.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories

import io.ktor.client.plugins.ResponseException
import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCheckoutErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Numeric status of the failed response, for example 404 for a not-found client error.
 */
val ResponseException.httpStatus: Int get() = response.status.value
open class KmmBaseRepository {

    /**
     * Every helper below runs its callbacks in this context; it is Dispatchers.IO, not the main
     * thread, unless a subclass overrides it.
     */
    open var coroutineContext: CoroutineContext = Dispatchers.IO

    suspend fun <T> runCompletionBlock(
        completionBlock: (T) -> Unit,
        apiResponse: KmmApiBaseResponse
    ) {
        val result = apiResponse.transform()

        withContext(coroutineContext) {
            // A result that is not a KmmBaseResponse safe-casts to null, so it reaches
            // completionBlock; only a flagged session timeout diverts to onSessionEnded, and then
            // completionBlock is not called.
            if ((result as? KmmBaseResponse)?.sessionTimeout == true) {
                AppServices.communicationInterface?.onSessionEnded()
            } else {
                // Unchecked cast: T is erased, so a mismatched type fails only where
                // completionBlock uses the value.
                completionBlock(result as T)
            }
        }

    }


    suspend fun <T> runCompletionBlock(
        completionBlock: (T) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
        apiResponse: KmmApiBaseResponse
    ) {
        val result = apiResponse.transform()

        withContext(coroutineContext) {
            val response = (result as? KmmBaseResponse)
            // This overload ignores sessionTimeout and sends any unsuccessful KmmBaseResponse to
            // errorBlock; results of other types count as success.
            if (response != null && !response.isSuccessful) {
                return@withContext errorBlock(
                    KmmErrorWrapperModel(
                        apiErrorResponse = response
                    )
                )
            }

            return@withContext completionBlock(result as T)
        }
    }

    suspend fun <T> runCompletionBlock(
        completionBlock: (T) -> Unit,
        response: KmmBaseResponse?
    ) {

        withContext(coroutineContext) {
            // No transform() step here, and a null response reaches completionBlock as null.
            if (response?.sessionTimeout == true) {
                AppServices.communicationInterface?.onSessionEnded()
            } else {
                completionBlock(response as T)
            }
        }

    }

    suspend fun runErrorBlock(errorBlock: (KmmErrorWrapperModel) -> Unit, error: Throwable) {
        val wrapperModel = KmmErrorWrapperModel(error = error)


        var errorResponse: KmmApiErrorResponse? = null

        // Only a ClientRequestException has its body read; any other Throwable, or a body that
        // fails to decode, falls back to wrapperModel with the raw error.
        if (error is ClientRequestException) {
            try {

                val response = error.response.bodyAsText()

                //deserialize error
                errorResponse = RestClient.json.decodeFromString(KmmApiErrorResponse.serializer(), response)

            } catch (e: Exception) {
                print(e)

            }
        }

        if (errorResponse == null) {
            // The launch context overrides MainScope's dispatcher, so errorBlock runs on
            // coroutineContext after this method has already returned.
            MainScope().launch(coroutineContext) {
                errorBlock.invoke(wrapperModel)
            }
            return
        }

        val errorModel = errorResponse.transform()

        MainScope().launch(coroutineContext) {
            errorBlock.invoke(
                KmmErrorWrapperModel(
                    apiErrorResponse = errorModel
                )
            )
        }
    }


    /**
     * Like runErrorBlock, but tries the checkout error schema first and passes its transformed
     * form as the second callback argument; generic errors get null there.
     */
    suspend fun runCheckoutErrorBlock(
        errorBlock: (KmmErrorWrapperModel, KmmCheckoutErrorResponse?) -> Unit,
        error: Throwable
    ) {
        val wrapperModel = KmmErrorWrapperModel(error = error)

        var errorResponse: KmmApiBaseResponse? = null

        if (error is ClientRequestException) {
            try {

                val response = error.response.bodyAsText()

                //deserialize error
                errorResponse = RestClient.json.decodeFromString(
                    KmmApiCheckoutErrorResponse.serializer(),
                    response
                )

            } catch (e: Exception) {
                print(e)

                // This second read and decode sit outside the try, so a failure here propagates to
                // the caller instead of reaching errorBlock.
                val response = error.response.bodyAsText()

                //deserialize error response
                errorResponse = RestClient.json.decodeFromString(
                    KmmApiErrorResponse.serializer(),
                    response
                )
            }
        }

        if (errorResponse == null) {
            MainScope().launch(coroutineContext) {
                errorBlock.invoke(wrapperModel, null)
            }
            return
        }

        val errorModel = errorResponse.transform()

        val wrapperModel2 = KmmErrorWrapperModel(
            apiErrorResponse = errorModel
        )

        MainScope().launch(coroutineContext) {

            //if checkout error
            if (errorResponse is KmmApiCheckoutErrorResponse) {
                errorBlock.invoke(
                    wrapperModel2,
                    (errorResponse).transform() as KmmCheckoutErrorResponse
                )
            } else if (errorResponse is KmmApiErrorResponse) {
                errorBlock.invoke(wrapperModel2, null)

            }
        }
    }

}
