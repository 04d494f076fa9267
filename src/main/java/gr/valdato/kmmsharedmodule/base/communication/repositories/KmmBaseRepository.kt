package gr.valdato.kmmsharedmodule.base.communication.repositories

import io.ktor.client.plugins.ResponseException

/**
 * Numeric HTTP status code of the failed response, for example 404.
 */
val ResponseException.httpStatus: Int get() = response.status.value
