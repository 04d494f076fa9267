package app.events

/**
 * Asks the home screen to show the products of a section.
 */
class SectionProductsEvent(private val id: String?) {
    fun sectionId(): String? = id
}
