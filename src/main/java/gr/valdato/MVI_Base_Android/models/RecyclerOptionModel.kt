/*
 * Mutable holder for one list option: drawable id, title, option type and url, all starting null.
 */
package gr.valdato.MVI_Base_Android.models

import gr.valdato.MVI_Base_Android.enums.RecyclerOptionTypeEnum

class RecyclerOptionModel {
    var drawable: Int? = null

    var title: String? = null

    var type: RecyclerOptionTypeEnum? = null

    var url: String? = null
}
