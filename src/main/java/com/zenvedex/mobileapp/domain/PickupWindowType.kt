/*
 * Pairs each pickup window with a stored id and its length in hours.
 */
package com.zenvedex.mobileapp.domain

enum class PickupWindowType(private val id: Int, private val numeric: Int) {
    TWO_HOURS(1, 2),
    FOUR_HOURS(2, 4),
    EIGHT_HOURS(3, 8);

    fun getId() = id
    fun getNumeric() = numeric

    companion object {
        /**
         * Unknown ids fall back to TWO_HOURS, e.g. findById(7) returns TWO_HOURS.
         */
        fun findById(id: Int) = values().firstOrNull { it.id == id } ?: TWO_HOURS
    }
}
