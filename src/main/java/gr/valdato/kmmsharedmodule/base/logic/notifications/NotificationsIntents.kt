/*
 * Actions the notifications screen sends: initial load, refresh, and teardown.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import core.BaseIntents

interface NotificationsIntents : BaseIntents {
    fun init()
    fun onRefresh()
    override fun onDestroy()
}
