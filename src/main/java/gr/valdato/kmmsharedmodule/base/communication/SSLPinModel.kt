/*
 * Pairs a host name with the certificate pin that HttpClientProvider registers for it.
 */
package gr.valdato.kmmsharedmodule.base.communication

class SSLPinModel(
    val host : String,
    val sslPin : String
)
