/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a value that tells its
 * subscribers each time it is set. Searchers publish their responses and loading state through it.
 */
package com.algolia.instantsearch.core.subscription

class SubscriptionValue<T>(initialValue: T) {

    private val subscriptions = mutableListOf<(T) -> Unit>()

    /** Setting the value calls every subscription with it, in the order they subscribed. */
    var value: T = initialValue
        set(newValue) {
            field = newValue
            subscriptions.toList().forEach { it(newValue) }
        }

    /** Called on each later change; not with the current value. */
    fun subscribe(subscription: (T) -> Unit) {
        subscriptions += subscription
    }

    /** Called with the current value at once, then on each change. */
    fun subscribePast(subscription: (T) -> Unit) {
        subscribe(subscription)
        subscription(value)
    }

    fun unsubscribe(subscription: (T) -> Unit) {
        subscriptions -= subscription
    }
}
