/*
 * Actions the home screen sends its view model: init, refresh, destroy.
 */
package gr.valdato.kmmsharedmodule.base.logic.home

import core.BaseIntents

interface HomeBuilderIntents: BaseIntents {
    fun init()
    override fun onDestroy()
    fun refresh()
}
