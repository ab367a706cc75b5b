package com.zenvedex.mobileapp.pages.createShipment.packagedetails

/**
 * The values shown in the measurement fields; each pair is the text and whether the field can be
 * edited. A null field is left as it is.
 */
data class MeasurementsData(
    val length: Pair<String, Boolean>? = null,
    val width: Pair<String, Boolean>? = null,
    val height: Pair<String, Boolean>? = null,
    val weight: Pair<String, Boolean>? = null,
)
