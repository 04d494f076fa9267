package app.net

import io.ktor.client.request.HttpRequestData
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import app.net.h_2

/**
 * Resumes a suspended coroutine with the outcome of an HTTP call.
 *
 * @param requestData the data of the request being executed
 * @param continuation the coroutine continuation to resume with the response or the failure
 */
class ContinuationCallback(
    val requestData: HttpRequestData,
    val continuation: CancellableContinuation<Response>
) : Callback {

    /**
     * Resumes the suspended coroutine with a failure if the request execution fails.
     *
     * <p>If the continuation is not already cancelled, it is resumed with the exception
     * built by h_2.a from the request data and the exception.</p>
     *
     * @param call the executed HTTP call
     * @param e the exception encountered during the call execution
     */
    override fun onFailure(call: Call, e: IOException) {
        // Once the continuation is cancelled, the failure is dropped rather than resumed.
        if (!continuation.isCancelled)
            continuation.resumeWith(
                Result.failure(h_2.a(requestData, e))
            )
    }

    /**
     * Resumes the suspended coroutine with the response if the call is not cancelled.
     *
     * @param call the executed HTTP call
     * @param response the response received from executing the call
     */
    override fun onResponse(call: Call, response: Response) {
        // When the call is cancelled the response is dropped, and this callback never resumes the
        // continuation.
        if (!call.isCanceled()) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
