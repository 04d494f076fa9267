package gridlayout

/**
 * Whether RADGridLayoutRecyclerView is switching between its linear and grid modes.
 */
enum class RecyclerViewChangingMode { NotChanging, LinearToGrid, GridToLinear }
