/*
 * Holds an error's optional title and user message as UiText.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import uitext.UiText

data class CommonErrorModel(var title: UiText? = null, var userMessage: UiText? = null)
