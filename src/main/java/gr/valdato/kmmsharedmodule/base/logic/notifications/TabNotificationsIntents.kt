package gr.valdato.kmmsharedmodule.base.logic.notifications

import viewmodel.BaseIntents

interface TabNotificationsIntents: BaseIntents {
    fun init()
    fun refresh()
    override fun onDestroy()
}
