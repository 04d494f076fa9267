/*
 * Decodes CMS documents with the response class's own Json. It checks that transform keeps only
 * menu_category documents, in order. Id, title, image URL and flags come from each document's
 * content, the parent path from its tree, and paging from meta.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LucentDocumentsJvmTest {

    @Test
    fun menuCategoryDocumentsBecomeCategoriesWithTheirTreeAndPaging() = runBlocking {
        val text = """{"data":[
            {"id":"root1","schema":"menu_category","content":{"category_id":10,"title":"Tech",
                "category_image":{"image":"i","url":"https://img/tech.png"},"children_on_cms":true}},
            {"id":"story1","schema":"story","content":{"title":"skip"}},
            {"id":"leaf1","schema":"menu_category","tree":{"path":"root1"},
                "content":{"category_id":11,"title":"Phones","final":true,"content_for_adults":false,"category_image":null}}],
            "meta":{"page":{"total":3,"current":1,"limit":20,"last":1,"next":2}}}"""
        val response = KmmApiLucentMenuCategoriesResponse.json
            .decodeFromString(KmmApiLucentMenuCategoriesResponse.serializer(), text).transform()

        // The story document is dropped, so root and leaf are the two menu categories.
        val (root, leaf) = response.categories!!
        assertEquals(10, root.id)
        assertEquals("Tech", root.name)
        assertEquals("https://img/tech.png", root.imageUrl)
        // The root has no tree and counts as primary; the leaf has tree path root1 and does not.
        assertTrue(root.isPrimary)
        assertTrue(root.childrenOnCMS)
        assertFalse(leaf.isPrimary)
        assertTrue(leaf.isFinal)
        assertEquals(listOf("root1"), leaf.lucentIdPaths)
        assertEquals(3, response.paginatedData?.total)
        // current and last are both 1, yet next is 2 and hasNext is true.
        assertTrue(response.paginatedData!!.hasNext)
    }
}
