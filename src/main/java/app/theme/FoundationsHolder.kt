package app.theme

/**
 * Global theme state, holding defaults until RADFoundations.install replaces it.
 */
var foundations: RADFoundations = RADFoundations()
