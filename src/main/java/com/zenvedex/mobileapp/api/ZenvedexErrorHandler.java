/*
 * Holds the generic English and French error texts shared with other handlers. It also shows a
 * connection-not-secure dialog when a response message reports a certificate path validation
 * failure. A timestamp kept in saved preferences throttles that dialog to one per two minutes.
 */
package com.zenvedex.mobileapp.api;

import android.app.Activity;
import android.os.Bundle;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.views.BasicDialog;

import java.util.Date;

import retrofit2.Response;

public class ZenvedexErrorHandler {
    public static final String HYPER_GENERIC_EN =
            "An error has occurred.\u00a0 Please try again.\u00a0 If the problem persists, please contact Parcelway Support at 1 800 555-0199";
    public static final String HYPER_GENERIC_FR =
            "Une erreur s\'est produite.\u00a0 Veuillez réessayer.\u00a0 Si le problème persiste," +
                    " veuillez contacter l\'équipe de soutien de Parcelway, au 1 800 555-0199.";

    public static void handleError(final Activity activity, Response response) {
        // Show an AlertDialog with an error message in case of encountering a CertPathValidatorException
        if (response != null
                && response.message() != null
                && response.message().contains("java.security.cert.CertPathValidatorException")
                && activity != null) {
            ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(activity);
            // Prevent double dialog showings
            long currentDate = new Date().getTime();
            // 120000 ms is two minutes, and Math.abs also counts a stored time far in the future
            // as elapsed. Example: last warning at 100000 and now 150000 gives a gap of 50000, so
            // no dialog is shown.
            if (Math.abs(preferences.lastSecurityWarning - currentDate) > 120000L) {
                Bundle options = new Bundle();
                options.putString("message", activity.getString(R.string.err_connection_not_secure));

                BasicDialog.show(activity, options);

                // Remember when the warning was last shown
                preferences.lastSecurityWarning = currentDate;
                PreferencesHelper.savePreferences(activity, preferences);
            }
        }
    }
}
