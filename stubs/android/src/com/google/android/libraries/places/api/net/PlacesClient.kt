/*
 * Stand-in for the Places SDK (served only at versions that lack this API): the client, answering
 * autocomplete and place details with Play-services Tasks from the place list in PlaceList.kt.
 * Autocomplete matches every word of the query against the start of a word of a place's name or
 * area (ignoring case and accents), keeps the request's countries, lists places inside the location
 * bias first and returns at most five, with the matched parts marked.
 */
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import java.text.Normalizer

interface PlacesClient {

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

internal class PlaceListClient : PlacesClient {

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val words = fold(request.query.orEmpty()).split(' ').filter { it.isNotEmpty() }
        val predictions = if (words.isEmpty()) emptyList() else PLACE_LIST
            .filter { request.countries.isEmpty() || request.countries.any { country -> country.equals(it.country, ignoreCase = true) } }
            .mapNotNull { place -> predict(place, words) }
            .sortedByDescending { (place, _) -> request.locationBias?.contains(place.latLng) == true }
            .take(MAX_PREDICTIONS)
            .map { it.second }
        return Tasks.forResult(FindAutocompletePredictionsResponse(predictions))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val place = PLACE_LIST.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "No place with id '${request.placeId}'")))
        val fields = request.placeFields
        return Tasks.forResult(
            FetchPlaceResponse(
                Place(
                    id = place.id.takeIf { Place.Field.ID in fields },
                    name = place.name.takeIf { Place.Field.NAME in fields },
                    address = place.address.takeIf { Place.Field.ADDRESS in fields },
                    latLng = place.latLng.takeIf { Place.Field.LAT_LNG in fields },
                )
            )
        )
    }

    /** The prediction of [place] when each of the [words] starts a word of its name or area, else null. */
    private fun predict(place: ListedPlace, words: List<String>): Pair<ListedPlace, AutocompletePrediction>? {
        val primary = wordStarts(place.name)
        val secondary = wordStarts(place.area)
        val primaryMatches = mutableListOf<IntRange>()
        val secondaryMatches = mutableListOf<IntRange>()
        for (word in words) {
            val inPrimary = primary.filter { (_, text) -> text.startsWith(word) }
            val inSecondary = secondary.filter { (_, text) -> text.startsWith(word) }
            if (inPrimary.isEmpty() && inSecondary.isEmpty()) return null
            inPrimary.forEach { (start, _) -> primaryMatches += start until start + word.length }
            inSecondary.forEach { (start, _) -> secondaryMatches += start until start + word.length }
        }
        return place to AutocompletePrediction(place.id, place.name, primaryMatches, place.area, secondaryMatches)
    }

    /** Each word of [text] as its start offset and the folded rest of the text from there. */
    private fun wordStarts(text: String): List<Pair<Int, String>> {
        val folded = fold(text)
        return folded.indices.filter { it == 0 || !folded[it - 1].isLetterOrDigit() }.filter { folded[it].isLetterOrDigit() }
            .map { it to folded.substring(it) }
    }

    private companion object {
        const val MAX_PREDICTIONS = 5

        /** Lower case without accents, one character for one, so offsets in the folded text are offsets in the text. */
        fun fold(text: String): String = text.map { c ->
            val base = Normalizer.normalize(c.toString(), Normalizer.Form.NFD).firstOrNull() ?: c
            when (val lower = base.lowercaseChar()) {
                'ς' -> 'σ'
                else -> lower
            }
        }.joinToString("")
    }
}
