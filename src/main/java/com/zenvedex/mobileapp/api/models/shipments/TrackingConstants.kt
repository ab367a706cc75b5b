/*
 * String constants reachable without an instance, e.g. TrackingConstants.FOUND.
 */
package com.zenvedex.mobileapp.api.models.shipments

class TrackingConstants {
    companion object {
        const val FOUND = "FOUND"
        const val CONFLICT = "CONFLICT"
        const val REFERENCE = "REFERENCE"
    }
}
