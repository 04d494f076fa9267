/*
 * Names a product navigation section for display; only selected is mutable, and it defaults to
 * false.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import gr.valdato.MVI_Base_Android.enums.ProductNavigationSectionsEnum

class ProductSectionUIModel(
    val title: String,
    val sectionEnum: ProductNavigationSectionsEnum,
    var selected: Boolean = false
         )
