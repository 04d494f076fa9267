package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.Url

/**
 * The search client of the search screens. The Java system property local.servers.url (for example
 * http://127.0.0.1:8080), read when a client is built, sends every request of the client to that
 * address (the local search service, under the client's own /1/ paths); without it the client keeps
 * the Algolia hosts.
 */
object AlgoliaClientConfig {

    fun clientSearch(applicationId: ApplicationID, apiKey: APIKey): ClientSearch =
        ClientSearch(ConfigurationSearch(applicationId, apiKey, httpClientConfig = localServers()))

    /** The client configuration that sends each request to local.servers.url when it is set. */
    fun localServers(): (HttpClientConfig<*>) -> Unit {
        val base = System.getProperty("local.servers.url")?.takeIf { it.isNotEmpty() }?.let(::Url) ?: return {}
        val plugin = createClientPlugin("LocalServers") {
            onRequest { request, _ ->
                request.url.protocol = base.protocol
                request.url.host = base.host
                request.url.port = base.port
            }
        }
        return { config -> config.install(plugin) }
    }
}
