/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): the served client for the
 * searchers and Insights that are given an application id and key instead of a client. When the
 * system property local.servers.url is set (the local stand-in servers, e.g. http://127.0.0.1:8080),
 * every request of the client goes there instead of to the Algolia hosts: a Ktor client plugin
 * rewrites the scheme, host and port the client puts on each request.
 */
package com.algolia.instantsearch.core.searcher

import com.algolia.search.client.ClientInsights
import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationInsights
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.URLProtocol
import io.ktor.http.Url

internal fun clientSearch(applicationID: ApplicationID, apiKey: APIKey): ClientSearch =
    ClientSearch(ConfigurationSearch(applicationID, apiKey, httpClientConfig = redirectToLocalServers()))

internal fun clientInsights(applicationID: ApplicationID, apiKey: APIKey, connectTimeout: Long, readTimeout: Long): ClientInsights =
    ClientInsights(
        ConfigurationInsights(applicationID, apiKey, writeTimeout = connectTimeout, readTimeout = readTimeout, httpClientConfig = redirectToLocalServers())
    )

private fun redirectToLocalServers(): (HttpClientConfig<*>) -> Unit {
    val base = System.getProperty("local.servers.url")?.takeIf { it.isNotBlank() }?.let(::Url) ?: return {}
    val plugin = createClientPlugin("LocalServers") {
        onRequest { request, _ ->
            request.url.protocol = base.protocol
            request.url.host = base.host
            request.url.port = base.port
        }
    }
    return { config -> config.install(plugin) }
}
