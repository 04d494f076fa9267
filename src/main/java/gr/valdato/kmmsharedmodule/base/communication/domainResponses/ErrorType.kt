/*
 * Tells platform failures apart from errors reported in a business response.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

enum class ErrorType {
    PlatformError,
    BusinessResponseError
}
