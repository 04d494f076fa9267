package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

/**
 * A category was chosen: from home ([category]) or from the filters of the results screen
 * [resultsFragmentId] ([categoryId] and [name]; a null id means the selection was cleared).
 */
class CategorySelectedEvent(
    val category: KmmCategory?,
    val resultsFragmentId: String? = null,
    val categoryId: Int? = null,
    val name: String? = null
) {
    constructor(resultsFragmentId: String, categoryId: Int?, name: String) :
        this(null, resultsFragmentId, categoryId, name)
}
