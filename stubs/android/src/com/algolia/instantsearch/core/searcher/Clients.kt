/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): the served client for the
 * searchers and Insights that are given an application id and key instead of a client. When the
 * system property local.servers.url is set (the local stand-in servers, e.g. http://127.0.0.1:8080),
 * every request of the client goes there instead of to the Algolia hosts, as the app's own search
 * clients do (AlgoliaClientConfig).
 */
package com.algolia.instantsearch.core.searcher

import com.algolia.search.client.ClientInsights
import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationInsights
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaClientConfig

internal fun clientSearch(applicationID: ApplicationID, apiKey: APIKey): ClientSearch =
    AlgoliaClientConfig.clientSearch(applicationID, apiKey)

internal fun clientInsights(applicationID: ApplicationID, apiKey: APIKey, connectTimeout: Long, readTimeout: Long): ClientInsights =
    ClientInsights(
        ConfigurationInsights(applicationID, apiKey, writeTimeout = connectTimeout, readTimeout = readTimeout, httpClientConfig = AlgoliaClientConfig.localServers())
    )
