/*
 * Actions the tab bar sends: start badge tracking, refresh, teardown.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import core.BaseIntents

interface TabNotificationsIntents: BaseIntents {
    fun init()
    fun refresh()
    override fun onDestroy()
}
