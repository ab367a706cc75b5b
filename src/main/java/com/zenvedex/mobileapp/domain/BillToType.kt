/*
 * Lists the two billing choices and gives each a localized label read from Android string
 * resources.
 */
package com.zenvedex.mobileapp.domain

import android.content.res.Resources

import androidx.annotation.StringRes

import com.zenvedex.mobileapp.R

enum class BillToType(@StringRes private val displayName: Int) {
    CREDIT_CARD(R.string.billToType_credit_card),
    MY_ACCOUNT(R.string.billToType_my_account);

    fun getLocalizedName(resources: Resources): String = resources.getString(displayName)
}
