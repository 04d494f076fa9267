package core

import gr.valdato.kmmsharedmodule.base.MVIBaseView

/**
 * The intents every view model takes from its screen. onDestroy comes from MVIBaseView, so
 * BaseMviFragment hands its own onDestroy on to the view model.
 */
interface BaseIntents : MVIBaseView
