package adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode
import gridlayout.GridLayoutRecyclerInterface
import gridlayout.LayoutModeHelper

/**
 * A diffing list adapter for RADGridLayoutRecyclerView with one cell layout per mode; the recycler
 * view sets the current mode through the mode helper, as with gridadapter.BaseGridAdapter.
 */
abstract class GridListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val productLinearLayoutRes: Int,
    private val productGridLayoutRes: Int,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback), GridLayoutRecyclerInterface {

    private val layoutModeHelper = LayoutModeHelper()

    override fun modeHelper(): LayoutModeHelper = layoutModeHelper

    fun layoutMode(): LayoutMode = layoutModeHelper.mode

    fun linearLayoutRes(): Int = productLinearLayoutRes

    fun gridLayoutRes(): Int = productGridLayoutRes
}
