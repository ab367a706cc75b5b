/*
 * Shows error or message dialogs through BasicDialog by packing a title and message into a Bundle,
 * with a localized generic error as a fallback. Each public method formats its text first. Then,
 * if the activity is non-null, it tries the primary dialog. Any exception during resource lookup
 * or display switches to the fallback text, chosen by LocaleUtils.isFrench.
 */
package com.zenvedex.mobileapp.pages.createShipment

import android.app.Activity
import android.os.Bundle

import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.utils.LocaleUtils
import com.zenvedex.mobileapp.views.BasicDialog

object NativeMeasurementErrorHandler {
    /**
     * French fallback message, shown when the primary dialog throws and the activity's locale is
     * French; the English one below is used otherwise.
     */
    private const val PRODUCTION_ERROR_FR =
        "Une erreur s'est produite.\u00a0 Veuillez r\u00e9essayer.\u00a0 Si le probl\u00e8me persiste, veuillez contacter l'\u00e9quipe de soutien d'Acme, au 1 800 555-0100."
    private const val PRODUCTION_ERROR_EN =
        "An error has occurred.\u00a0 Please try again.\u00a0 If the problem persists, please contact Acme Support at 1 800 555-0100"

    @JvmStatic
    fun showTitledErrorDialog(context: Activity?, message: String?) {
        val bundle = Bundle()
        // Formatting with %s turns a null message into the text "null" instead of failing.
        val messageToShow = String.format("%s", message)
        // With a null activity, nothing is shown and no error is raised.
        context?.run {
            try {
                bundle.putString("title", resources.getString(R.string.native_shipment_error_title))
                bundle.putString("message", messageToShow)
                BasicDialog.show(this, bundle)
            } catch (e: Exception) {
                val msg = if (LocaleUtils.isFrench(this)) {
                    PRODUCTION_ERROR_FR
                } else {
                    PRODUCTION_ERROR_EN
                }
                // Reuses the same bundle, overwriting the title and message keys set in the try
                // block.
                bundle.putString("title", resources.getString(R.string.error))
                bundle.putString("message", msg)
                BasicDialog.show(this, bundle)
            }
        }
    }

    @JvmStatic
    fun showFormattedErrorDialog(context: Activity?, measurementStr: String?, value: Double, unit: String?) {
        val bundle = Bundle()
        // For example, ("Weight", 12.5, "kg") gives "Weight 12.5 kg"; any null argument appears as
        // "null".
        val messageToShow = String.format("%s %s %s", measurementStr, value, unit)
        context?.run {
            try {
                bundle.putString("title", resources.getString(R.string.native_shipment_error_title))
                bundle.putString("message", messageToShow)
                BasicDialog.show(this, bundle)
            } catch (e: Exception) {
                val msg = if (LocaleUtils.isFrench(this)) {
                    PRODUCTION_ERROR_FR
                } else {
                    PRODUCTION_ERROR_EN
                }
                bundle.putString("title", resources.getString(R.string.error))
                bundle.putString("message", msg)
                BasicDialog.show(this, bundle)
            }
        }
    }

    @JvmStatic
    fun showMessageDialog(context: Activity?, message: String?) {
        val bundle = Bundle()
        val messageToShow = String.format("%s", message)
        context?.run {
            try {
                // Unlike the other two methods, only a message key is put, with no title.
                bundle.putString("message", messageToShow)
                BasicDialog.show(this, bundle)
            } catch (e: Exception) {
                val msg = if (LocaleUtils.isFrench(this)) {
                    PRODUCTION_ERROR_FR
                } else {
                    PRODUCTION_ERROR_EN
                }
                bundle.putString("message", msg)
                BasicDialog.show(this, bundle)
            }
        }
    }
}
