package com.zenvedex.mobileapp.api.soap;

import android.app.Activity;
import android.os.Bundle;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.ZenvedexErrorHandler;
import com.zenvedex.mobileapp.api.soap.generic.ResponseErrorElement;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.views.BasicDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Shows the errors of the SOAP services in a dialog. Callers may be on a network thread and may
 * pass a detached fragment's null activity: the dialog goes to the UI thread, or nowhere.
 */
public class SoapErrorHandler {

    /**
     * This matches only the un-prefixed faultstring element, with or without attributes. DOTALL
     * lets the text span lines, and the lazy group stops at the first closing tag. For example,
     * "<faultstring xml:lang=\"en\">Bad account</faultstring>" gives "Bad account".
     */
    private static final Pattern FAULT_STRING = Pattern.compile("<faultstring[^>]*>(.*?)</faultstring>", Pattern.DOTALL);

    /**
     * The errors of a response, one a line; null or none gives the generic message.
     */
    public static void handleError(Activity activity, List<ResponseErrorElement> errors) {
        // With no activity, nothing is shown at all.
        if (activity == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        if (errors != null) {
            for (ResponseErrorElement error : errors) {
                String description = error.getDescription();
                // An empty or null description falls back to the error's code.
                lines.add(description != null && !description.isEmpty() ? description : error.getCode());
            }
        }
        show(activity, lines.isEmpty() ? genericMessage(activity) : String.join("\n", lines));
    }

    /**
     * An HTTP error: the SOAP fault's text when the body holds one, else the generic message.
     */
    public static void handleError(Activity activity, int httpCode, ResponseBody errorBody) {
        if (activity == null) {
            return;
        }
        String message = null;
        if (errorBody != null) {
            try {
                // string() reads the body to its end and closes it, so callers cannot read it
                // again afterwards.
                Matcher matcher = FAULT_STRING.matcher(errorBody.string());
                if (matcher.find()) {
                    message = matcher.group(1).trim();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no fault text, the HTTP code is appended, for example "(500)".
        show(activity, message == null || message.isEmpty() ? genericMessage(activity) + " (" + httpCode + ")" : message);
    }

    private static String genericMessage(Activity activity) {
        return LocaleUtils.isFrench(activity) ? ZenvedexErrorHandler.HYPER_GENERIC_FR : ZenvedexErrorHandler.HYPER_GENERIC_EN;
    }

    private static void show(final Activity activity, String message) {
        final Bundle options = new Bundle();
        options.putString(BasicDialog.TITLE, activity.getString(R.string.error));
        options.putString(BasicDialog.MSG, message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An activity that is finishing gets no dialog.
                if (!activity.isFinishing()) {
                    BasicDialog.show(activity, options);
                }
            }
        });
    }
}
