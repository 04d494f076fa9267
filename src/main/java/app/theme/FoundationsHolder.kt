/*
 * Holds the active RADFoundations, which RADFoundations.install replaces.
 */
package app.theme

object FoundationsHolder {
    var foundations: RADFoundations = RADFoundations()
}
