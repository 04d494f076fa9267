/*
 * Lists the three kinds of action a story call-to-action can trigger.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

enum class RADStoryCTA {
    OpenUrl,
    OpenCategory,
    OpenProduct
}
