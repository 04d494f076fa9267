/*
 * Shows a list row with a notification badge driven by an optional count. Every constructor ends
 * in the four-argument one, which only logs the parent's id and finds the badge among views the
 * DataListItem superclass has already added.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import gr.shopflix.mobileApp.R
import logging.Logger2

class ProfileListItem  : DataListItem {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?) : super(context, attrs, defStyleAttr) {
        Logger2.log("parent id: ${parent?.id}")
        notificationText = findViewById<TextView>(R.id.notificationTextView)


    }

    var notificationText : TextView ?

    fun setNotificationIndicator(notifications : Int?){

        // Null, zero or negative counts hide the badge with GONE so it takes no space, while a
        // count of 5 shows "5". If the badge was not found, no branch changes anything.
        if (notifications != null && notifications > 0){
            // Counts above 9 are shown as "9+"
            if (notifications <= 9){
                notificationText?.text = notifications.toString()
            } else {
                notificationText?.text = "9+"
            }
            notificationText?.visibility = View.VISIBLE
        } else {
            notificationText?.visibility = View.GONE
        }

    }

}
