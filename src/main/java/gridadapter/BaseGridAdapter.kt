package gridadapter

import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode
import gridlayout.GridLayoutRecyclerInterface
import gridlayout.LayoutModeHelper

/**
 * An adapter for RADGridLayoutRecyclerView with one cell layout per mode; the recycler view sets
 * the current mode through the mode helper.
 */
abstract class BaseGridAdapter(
    val linearLayout: Int,
    val gridLayout: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GridLayoutRecyclerInterface {

    private val layoutModeHelper = LayoutModeHelper()

    override fun modeHelper(): LayoutModeHelper = layoutModeHelper

    val layoutMode: LayoutMode
        get() = layoutModeHelper.mode
}
