/*
 * Runs Places autocomplete for typed text and publishes the matching place labels and place ids as
 * LiveData. Each call to searchPlaces sends two prediction requests, one biased to the given point
 * and one without bias. It sorts each reply by distance and merges them, with the biased results
 * first. Each call gets a sequence number, so a late reply cannot overwrite newer results.
 */
package com.zenvedex.mobileapp.pages.locator

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.ktx.api.net.awaitFindAutocompletePredictions
import com.zenvedex.mobileapp.ZenvedexApplication
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SearchLocationViewModel : ViewModel() {
    /**
     * Holds two parallel lists: entry i of the first is a display label and entry i of the second
     * is that prediction's place id; both start empty.
     */
    private val _autocompleteResults = MutableStateFlow(
        Pair<MutableList<String>, MutableList<String>>(
            ArrayList(),
            ArrayList()
        )
    )

    val searchResults = _autocompleteResults.asLiveData()

    private var searchCount = 0
    /**
     * Number of the last search that was emitted; searchCount numbers every call.
     */
    private var shownSearch = 0

    fun searchPlaces(input: String, latLng: LatLng?, canadaOnly: Boolean) {

        val placesClient = Places.createClient(ZenvedexApplication.getInstance())

        // Any failure in either request is only logged, so nothing is emitted and the shown
        // results stay unchanged.
        val errorHandler = CoroutineExceptionHandler { _, e ->
            Log.e(
                "SearchLocationViewModel",
                "",
                e
            )
        }
        // Taken before launch so each coroutine keeps its own number: if calls 1 and 2 overlap and
        // 2 emits first, shownSearch becomes 2 and reply 1 is dropped.
        val search = ++searchCount
        viewModelScope.launch(errorHandler) {
            // Both corners are the same point, giving a zero-size bias rectangle at latLng, or
            // null when there is no location.
            val bounds = latLng?.let { RectangularBounds.newInstance(
                LatLng(it.latitude, it.longitude),
                LatLng(it.latitude, it.longitude)
            ) }
            //location based search
            val responseLoc = placesClient.awaitFindAutocompletePredictions {
                // Labels below add the distance in whole km by integer division, e.g. 2500 m gives
                // " 2 Km"; predictions without a distance get no suffix and sort first.
                locationBias = bounds
                input.let {
                    this.query = it
                    origin = latLng
                    countries = if (canadaOnly) listOf("CA") else listOf()
                }
            }.autocompletePredictions.toMutableList().sortedBy { it.distanceMeters }.fold(
                Pair<MutableList<String>, MutableList<String>>(
                    ArrayList(),
                    ArrayList()
                )
            ) { l, p ->
                Pair(
                    (l.first + "${p.getFullText(null)}${p.distanceMeters?.let { " ${it / 1000} Km" } ?: ""}").toMutableList(),
                    (l.second + p.placeId).toMutableList()
                )
            }

            //normal search
            val response = placesClient.awaitFindAutocompletePredictions {
                input.let {
                    this.query = it
                    origin = latLng
                    countries = if (canadaOnly) listOf("CA") else listOf()
                }
            }.autocompletePredictions.toMutableList().sortedBy { it.distanceMeters }.fold(
                Pair<MutableList<String>, MutableList<String>>(
                    ArrayList(),
                    ArrayList()
                )
            ) { l, p ->
                Pair(
                    (l.first + "${p.getFullText(null)}${p.distanceMeters?.let { " ${it / 1000} Km" } ?: ""}").toMutableList(),
                    (l.second + p.placeId).toMutableList()
                )
            }

            // A reply older than the one already shown is dropped, so it cannot replace newer
            // results.
            if (search < shownSearch) return@launch
            shownSearch = search
            // The second reply's labels and ids are each filtered separately against the first
            // reply's before being appended.
            _autocompleteResults.emit(Pair((responseLoc.first + response.first.filter {
                !(responseLoc.first.contains(
                    it
                ))
            }).toMutableList(), (responseLoc.second + response.second.filter {
                !(responseLoc.second.contains(
                    it
                ))
            }).toMutableList()))
        }
    }
}
