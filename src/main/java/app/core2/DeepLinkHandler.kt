/*
 * A single no-argument callback, stored by AppServices.init for later use.
 */
package app.core2

interface DeepLinkHandler {
    fun handle()
}
