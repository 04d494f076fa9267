/*
 * Decodes one product answer with RestClient.json and checks transform's KmmProductModel. Plain
 * fields map from brand, meta, shipping, offers, stickers and images. Features are then cleaned,
 * and variations are built from concrete products. The size group marks M, the recommended offer's
 * size, so S and M read false, true.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductResponseJvmTest {

    /**
     * The answer also carries an "unknown" key, which RestClient.json has to tolerate for decoding
     * to succeed.
     */
    private val text = """{"code":0,"success":true,"message":"","data":{
        "id":"p1","sku":"SKU-1","abstractSku":"ABS-1","name":"Phone","seoPath":"/phone",
        "category":{"id":12,"name":"Phones","path":"1/12"},"categories":[{"id":1,"name":"Tech"}],
        "brand":{"id":"b1","brandId":"77","name":"Acme","value":"acme"},
        "meta":{"title":"t","keywords":"k","description":"md"},
        "images":[{"filename":"a.jpg","url":"https://img/a.jpg"}],"stickers":[{"id":"s1","name":"New"}],
        "shipping":{"cost":300,"availability":{"name":"In stock","days":2}},
        "offers":[{"id":"o1","price":1999,"recommended":true,"leaf":{"selected":{"originalValue":"M"}}},
                  {"id":"o2","price":2099,"recommended":false}],
        "features":[{"id":"f1","name":"01--Display","showName":true,"properties":[
                        {"name":"Size","value":["10"],"suffix":" cm"},{"name":"Size","value":["20"]}]},
                    {"id":"f2","name":"Hidden Specs","properties":[]}],
        "configuration-groups":{"name":"Size","values":[{"originalValue":"S"},{"originalValue":"M"}]},
        "concrete-products":[{"sku":"SKU-1","slug":"self"},
                             {"sku":"SKU-2","slug":"blue","attributes":[{"name":"Colour","value":"Blue"}]}],
        "adult-content":true,"type":"simple","unknown":1}}"""

    /**
     * Decodes afresh on each call, so changes one test makes to the model cannot reach another.
     */
    private fun product(): KmmProductModel = runBlocking {
        RestClient.json.decodeFromString(KmmApiProductResponse.serializer(), text).transform() as KmmProductModel
    }

    @Test
    fun productAnswerDecodesIntoTheDomainProduct() {
        val product = product()

        assertEquals("SKU-1", product.sku)
        assertEquals(12, product.category?.id)
        // The brand's name ends up as the manufacturer's title.
        assertEquals("Acme", product.manufacturer?.title)
        assertEquals("md", product.meta?.description)
        assertEquals(2, product.shipping?.availability?.days)
        assertEquals(listOf("o1", "o2"), product.offers?.map { it?.id })
        // Only o1 has a leaf, and o1 is the recommended offer. Its selected value M is the size
        // later marked in the configuration group.
        assertEquals("M", product.offers?.first()?.leaf?.selected?.originalValue)
        assertEquals("New", product.stickers?.single()?.name)
        assertEquals("https://img/a.jpg", product.images?.single()?.url)
        assertTrue(product.adultContent == true)
    }

    @Test
    fun transformCleansFeaturesAndMarksTheRecommendedSizeAndOtherVariations() {
        val product = product()

        // "hidden specs" features are dropped, the "01--" order prefix is cut, and properties of
        // one name merge into lines with the first one's suffix.
        val feature = product.features!!.single()
        assertEquals("Display", feature.name)
        // The two Size properties give "10" with " cm" and "20" with no suffix, which borrows "
        // cm" from the first. The lines are joined with a newline.
        assertEquals("10 cm\n20 cm", feature.properties!!.single().value)
        // Only the size the recommended offer's leaf holds is selected.
        assertEquals(listOf(false, true), product.groups?.values?.map { it.isSelected })
        // The product's own sku is not offered as a variation of itself.
        val variation = product.variations!!.single()
        // SKU-1 is this product's own sku and is dropped. SKU-2 remains, takes the product's
        // abstract sku ABS-1, and its attribute carries SKU-2 as well.
        assertEquals("SKU-2", variation.sku)
        assertEquals("ABS-1", variation.abstractSku)
        assertEquals("SKU-2", variation.attributes!!.single().sku)
        // transform alone leaves offersFilled false.
        assertFalse(product.offersFilled)
    }
}
