/*
 * Builds a Ktor HttpClient on the OkHttp engine around an OkHttpClient made here. A non-empty pin
 * list adds a CertificatePinner with one host-and-pin entry per SSLPinModel, while an empty list
 * adds no pinning.
 */
package gr.valdato.kmmsharedmodule.base.communication

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

class HttpClientProvider {
    private fun getCertificatePinner(sslPinList: ArrayList<SSLPinModel>): CertificatePinner {
        val certificatePinnerBuilder = CertificatePinner.Builder()

        for (sslPinItem in sslPinList) {
            certificatePinnerBuilder.add(sslPinItem.host, sslPinItem.sslPin)
        }
        return certificatePinnerBuilder.build()
    }

    fun getHttpClient(sslPinList: ArrayList<SSLPinModel>): HttpClient {
        val builder = OkHttpClient.Builder()

        if (sslPinList.isNotEmpty()) {
            builder.certificatePinner(getCertificatePinner(sslPinList))
        }

        // The OkHttpClient is finished before the engine block, so the pinner is already fixed in
        // it when it is handed over as preconfigured.
        val client = builder.build()

        return HttpClient(OkHttp) {
            engine {
                // Use the prebuilt client with the certificate pins as the engine
                preconfigured = client
            }
        }
    }
}
