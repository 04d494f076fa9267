/*
 * Declares the actions that drive address modification: initialising with checkout data, choosing
 * or editing a clever point, box point or address, refreshing, and building map URLs from a
 * prefix.
 */
package gr.valdato.kmmsharedmodule.base.logic.modifyAddress

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmCleverPointUrlModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel

import core.BaseIntents

interface ModifyAddressIntents : BaseIntents {

    /**
     * Only cleverPoint has a default, and it comes before required parameters, so callers omitting
     * it must name checkoutModel and boxNow; boxNow is nullable but has no default.
     */
    fun init(cleverPoint: KmmCleverPoint? = null, checkoutModel: KmmCheckoutModel, boxNow: KmmBoxNow?);

    override fun onDestroy();

    fun updatePrimaryAddress();

    fun updateCleverPoint(cleverPoint: KmmCleverPoint?);

    fun updateBoxPoint(boxPoint: KmmBoxNow?);

    fun userSelectionKmmCleverPoint();

    fun userSelectionKmmBoxNow();

    fun userSelection(element: Address);

    fun refresh();

    fun editCleverPoint();

    fun editBoxNow();
    /**
     * Both URL builders return KmmCleverPointUrlModel, so box point URLs share the clever point
     * model type.
     */
    fun obtainCleverPointUrl(prefix: String): KmmCleverPointUrlModel;
    fun obtainBoxNowUrl(prefix: String): KmmCleverPointUrlModel;
}
