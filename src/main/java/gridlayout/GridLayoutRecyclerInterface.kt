package gridlayout

import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode

/**
 * An adapter that RADGridLayoutRecyclerView can show: it learns the current layout mode through
 * its mode helper.
 */
interface GridLayoutRecyclerInterface {
    fun modeHelper(): LayoutModeHelper
}

/**
 * Holds the layout mode an adapter lays its cells out for.
 */
class LayoutModeHelper {
    var mode: LayoutMode = LayoutMode.Linear
        private set

    fun setLayoutMode(mode: LayoutMode) {
        this.mode = mode
    }
}
