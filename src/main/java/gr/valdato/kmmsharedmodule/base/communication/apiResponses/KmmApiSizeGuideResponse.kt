/*
 * Converts the deserialized size guide held in data into a KmmSizeGuide domain object by
 * overriding transform from KmmApiBaseResponse. Scalar fields are copied directly. Each asset
 * becomes a new KmmSizeGuideAsset, and each column becomes a KmmSizeGuideColumn with its rows
 * copied into KmmSizeGuideRow objects, keeping the source order. Absent values stay null rather
 * than raising errors.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuide
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuideAsset
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuideColumn
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuideRow

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSizeGuideResponse(): KmmApiBaseResponse() {
    var data: KmmApiSizeGuide? = null

    override suspend fun transform(): KmmSizeGuide {
        val sizeGuide = KmmSizeGuide()

        // If data is null, id, title and origin stay null and both lists below stay empty, so the
        // result is a guide holding only two empty lists.
        sizeGuide.id = this.data?.id
        sizeGuide.title = this.data?.title
        sizeGuide.origin = this.data?.origin

        // The list is created before data is checked, so a missing asset list yields an empty
        // list, never null.
        sizeGuide.asset = ArrayList<KmmSizeGuideAsset>()
        this.data?.asset?.let { assets ->
            for (fromAsset in assets) {
                val asset = KmmSizeGuideAsset()
                asset.length = fromAsset?.length
                asset.width = fromAsset?.width
                asset.id = fromAsset?.id
                asset.alternativeText = fromAsset?.alternativeText
                asset.url = fromAsset?.url
                asset.name = fromAsset?.name

                sizeGuide.asset?.add(asset)
            }
        }

        // As with assets, a missing column list still leaves columnContainer as an empty list.
        sizeGuide.columnContainer = ArrayList<KmmSizeGuideColumn>()
        this.data?.columnContainer?.let { columnContainer ->
            for (fromColumnContainer in columnContainer) {
                val column = KmmSizeGuideColumn()
                column.header = fromColumnContainer?.header
                column.id = fromColumnContainer.id
                column.alternativeText = fromColumnContainer.alternativeText
                // Each column gets its own empty list first, so a column whose rows are null ends
                // with an empty rows list.
                column.rows = ArrayList<KmmSizeGuideRow>()

                fromColumnContainer.rows?.let { rows ->
                    for (fromRow in rows) {
                        val row = KmmSizeGuideRow()
                        row.id = fromRow?.id
                        row.text = fromRow?.text

                        column.rows?.add(row)
                    }
                }

                sizeGuide.columnContainer?.add(column)
            }
        }

        return sizeGuide
    }
}
