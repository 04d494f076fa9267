/*
 * Dims a text view to 0.6 alpha when the status is Neutral; any other status shows it fully
 * opaque.
 */
package ui.sizeguide

import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.StatusEnum

fun RADBaseTextView.setStatusAlpha(statusModel: KmmUIStatusModel) {

    if (statusModel.status == StatusEnum.Neutral)  alpha = 0.6f
    else alpha = 1f

}
