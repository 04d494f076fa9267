/*
 * Callback that receives the KmmCategory a user picked.
 */
package ui.contract

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

interface CategoryListener {
    fun onCategorySelected(kmmCategory: KmmCategory)
}
