/*
 * Decodes three category answers with RestClient.json: a single category object, a list of primary
 * categories and a list of virtual categories. Each test checks that transform keeps the success
 * flag and message alongside the data.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoriesResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CategoriesResponseJvmTest {

    @Test
    fun categoryAnswerKeepsItsStatusAndMessage() {
        val text = """{"code":0,"success":true,"message":"OK",
            "data":{"id":12,"idPath":"1/12","name":"Phones","isActive":true}}"""
        // runBlocking wraps only the decode and transform; the assertions run outside it.
        val response = runBlocking {
            RestClient.json.decodeFromString(KmmApiCategoriesResponse.serializer(), text).transform()
        }

        // The single "data" object comes back as a one-element categories list with id 12.
        assertEquals(12, response.categories?.single()?.id)
        assertTrue(response.isSuccessful)
        assertEquals("OK", response.message)
    }

    @Test
    fun primaryCategoriesAnswerKeepsItsStatusAndMessage() {
        val text = """{"code":0,"success":true,"message":"OK",
            "data":[{"id":1,"idPath":"1","name":"Tech","isActive":true}]}"""
        val response = runBlocking {
            RestClient.json.decodeFromString(KmmApiPrimaryCategoriesResponse.serializer(), text).transform()
        }

        assertEquals(1, response.categories?.single()?.id)
        assertTrue(response.isSuccessful)
        assertEquals("OK", response.message)
    }

    @Test
    fun virtualCategoriesAnswerKeepsItsStatusAndMessage() {
        val text = """{"code":0,"success":true,"message":"OK",
            "data":[{"id":900,"name":"Offers","position":0,"categoryIds":[110]}]}"""
        val response = runBlocking {
            // The cast is to VirtualCategoriesResponse, whose categories list is read below
            // without a null check. Any other result type throws ClassCastException here.
            RestClient.json.decodeFromString(KmmApiVirtualCategoriesResponse.serializer(), text).transform()
                as VirtualCategoriesResponse
        }

        assertEquals(900, response.categories.single().id)
        assertTrue(response.isSuccessful)
        assertEquals("OK", response.message)
    }
}
