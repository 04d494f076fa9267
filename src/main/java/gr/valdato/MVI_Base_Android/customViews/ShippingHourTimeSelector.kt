/*
 * Specialises CustomTabLayout only by supplying the time selector layout through its getLayout
 * override.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import gr.shopflix.mobileApp.R

class ShippingHourTimeSelector(context : Context, attrs: AttributeSet?) : CustomTabLayout(context, attrs) {

    override fun getLayout(): Int  =  R.layout.layout_time_selector



}
