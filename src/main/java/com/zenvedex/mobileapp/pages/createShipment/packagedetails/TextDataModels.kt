package com.zenvedex.mobileapp.pages.createShipment.packagedetails

import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.zenvedex.mobileapp.domain.BillToType

/**
 * A quantity string; the count also fills the string's number.
 */
class PluralTextDataModel(@PluralsRes private val pluralRes: Int, private val count: Int) : TextDataModel {
    /**
     * count is passed twice: once to pick the plural form and once as the format argument, e.g. 3
     * picks the form for 3 and puts 3 in it.
     */
    override fun getText(res: Resources): String = res.getQuantityString(pluralRes, count, count)
}

/**
 * A string resource with its format arguments.
 */
class StringTextDataModel(@StringRes private val stringRes: Int, private vararg val args: Any) : TextDataModel {
    /**
     * The stored args are spread back as varargs; with none, the string is formatted with no
     * arguments.
     */
    override fun getText(res: Resources): String = res.getString(stringRes, *args)
}

/**
 * The name of a payment type in the device language.
 */
class BillToTextDataModel(private val billToType: BillToType) : TextDataModel {
    override fun getText(res: Resources): String = billToType.getLocalizedName(res)
}
