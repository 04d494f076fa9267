package app.productlist

import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.shopflix.mobileApp.R

/**
 * One cell per item of a grid bottom sheet (such as the sizes of a product), showing the item's
 * name. Taps are reported by the sheet's RecyclerItemClickListener.
 */
class ItemAdapter(items: ArrayList<BottomSheetDialogModel>) :
    BottomSheetAdapter(items, R.layout.item_bottom_sheet_grid)
