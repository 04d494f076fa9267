package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

/**
 * Deep link to a category.
 */
class CategoryEvent(val categoryName: KmmCategory?)
