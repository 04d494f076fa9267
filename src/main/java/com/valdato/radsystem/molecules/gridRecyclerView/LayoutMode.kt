package com.valdato.radsystem.molecules.gridRecyclerView

enum class LayoutMode {

    /**
     * Linear mode
     * lays the items out in a single column.
     */
    Linear,

    /**
     * Grid mode
     * lays the items out in several columns of a [androidx.recyclerview.widget.GridLayoutManager].
     */
    Grid;

    /**
     * Matches the ordinal written as a string, so "0" gives Linear and "1" gives Grid. Null, empty
     * or any other text falls back to Linear.
     */
    companion object {

        fun parse(str : String?) : LayoutMode {
            if (str == null || str.isEmpty()) {
                return Linear
            } else {
                when {
                    str.equals(Linear.ordinal.toString(), true) -> {
                        return Linear
                    }
                    str.equals(Grid.ordinal.toString(), true) -> {
                        return Grid
                    }
                }
                return Linear
            }
        }

    }
}
