// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.ktx.api.net

import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stand-in for Places KTX (com.google.maps.android:places-ktx, whose Places SDK the registry does
 * not serve): builds the request with [actions], asks the client and suspends until it answers.
 * A failed request throws its cause, such as an IOException.
 */
suspend fun PlacesClient.awaitFindAutocompletePredictions(
    actions: FindAutocompletePredictionsRequest.Builder.() -> Unit
): FindAutocompletePredictionsResponse {
    val request = FindAutocompletePredictionsRequest.builder().apply(actions).build()
    return withContext(Dispatchers.IO) {
        try {
            // Cancelling the coroutine does not end this blocking wait, unlike the library's
            // suspending await.
            Tasks.await(findAutocompletePredictions(request))
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }
}
