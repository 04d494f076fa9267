package gr.valdato.kmmsharedmodule.base.communication

import bv.g_2
import bv.x_2
import qo.a_2
import qo.e_2

class HttpClientProvider {
    private fun getCertificatePinner(sslPinList: ArrayList<SSLPinModel>): g_2 {
        val certificatePinnerBuilder = g_2.a_2()

        for (sslPinItem in sslPinList) {
            certificatePinnerBuilder.a(sslPinItem.host, sslPinItem.sslPin)
        }
        return certificatePinnerBuilder.b()
    }

    fun getHttpClient(sslPinList: ArrayList<SSLPinModel>): a_2 {
        val builder = x_2.a_2()

        // An empty list gives a client without a certificate pinner.
        if (sslPinList.isNotEmpty()) {
            builder.b(getCertificatePinner(sslPinList))
        }

        // Built before the engine block so the pinned client can be passed in as the engine.
        val client = builder.a()

        return e_2.b(vo.a_2.a) {
            b {
                // Use the prebuilt client with the certificate pins as the engine
                h(client)
            }
        }
    }
}
