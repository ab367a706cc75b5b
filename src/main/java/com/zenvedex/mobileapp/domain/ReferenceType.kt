/*
 * Gives each of the five reference fields a plain label and a mandatory label, both read from
 * Android string resources through the caller's Resources.
 */
package com.zenvedex.mobileapp.domain

import android.content.res.Resources

import androidx.annotation.StringRes

import com.zenvedex.mobileapp.R

enum class ReferenceType(@StringRes private val displayName: Int, @StringRes private val mandatoryDisplayName: Int) {
    ONE(R.string.ref_one, R.string.ref_one_mandatory),
    TWO(R.string.ref_two, R.string.ref_two_mandatory),
    THREE(R.string.ref_three, R.string.ref_three_mandatory),
    FOUR(R.string.ref_four, R.string.ref_four_mandatory),
    FIVE(R.string.ref_five, R.string.ref_five_mandatory);

    /**
     * The enum stores no mandatory flag, so the caller decides which of the two getters to use.
     */
    fun getDisplayName(resources: Resources): String = resources.getString(displayName)
    fun getMandatoryDisplayName(resources: Resources): String = resources.getString(mandatoryDisplayName)

}
