/*
 * Error model with plain strings; the title defaults to the shared localized error title, fetched
 * when the model is created.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import localization.getString
import resources.SharedStrings

data class CommonStringErrorModel(
    val title: String = SharedStrings.defaultErrorTitle().getString(),
    var userMessage: String? = null
)
