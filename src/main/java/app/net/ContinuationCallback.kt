package app.net

import bv.b0_2
import bv.e_2
import bv.f_2
import request.d_2
import java.io.IOException
import app.net.h_2
import yt.o_2

/**
 * Resumes a suspended coroutine with the outcome of an HTTP call.
 *
 * @param requestData the data of the request being executed
 * @param continuation the coroutine continuation to resume with the response or the failure
 */
class ContinuationCallback(
    val requestData: d_2,
    val continuation: o_2<b0_2>
) : f_2 {

    /**
     * Resumes the suspended coroutine with a failure if the request execution fails.
     *
     * <p>If the continuation is not already cancelled, it is resumed with the exception
     * built by h_2.a from the request data and the exception.</p>
     *
     * @param call the executed HTTP call
     * @param e the exception encountered during the call execution
     */
    override fun c(call: e_2, e: IOException) {
        // Once the continuation is cancelled, the failure is dropped rather than resumed.
        if (!continuation.isCancelled)
            continuation.resumeWith(
                Result.failure(h_2.a(requestData, e))
            )
    }

    /**
     * Resumes the suspended coroutine with the response if `call.Q()` is false.
     *
     * @param call the executed HTTP call
     * @param response the response received from executing the call
     */
    override fun f(call: e_2, response: b0_2) {
        // When call.Q() is true the response is dropped, and this callback never resumes the
        // continuation.
        if (!call.Q()) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
