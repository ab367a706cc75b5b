/*
 * Turns a failed estimate response into a localized dialog. It parses the error body as a list of
 * code and description entries using the application's Retrofit converter. Each distinct code is
 * mapped through EstimatesConstants.ErrorCode to French or English text, and the joined text is
 * shown under the estimates-failed title through BasicDialog. An empty list, a null first entry or
 * a parse failure falls back to the generic text from ZenvedexErrorHandler.
 */
package com.zenvedex.mobileapp.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.views.BasicDialog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class EstimatesErrorHandler {
    public static void handleError(Activity activity, Response<?> response) {
        String title;
        String message;

        Bundle options = new Bundle();

        // TypeToken keeps the generic list type at runtime, so the converter knows to build an
        // ArrayList of APIError.
        Type listOfObject = new TypeToken<ArrayList<EstimatesErrorHandler.APIError>>() {}.getType();
        try {
            Converter<ResponseBody, ArrayList<EstimatesErrorHandler.APIError>> errorBodyConverter =
                    ZenvedexApplication.getInstance().getZenvedexApiRetrofit()
                            .responseBodyConverter(listOfObject, new Annotation[0]);
            // Reading the error body can throw IOException, and a malformed body can surface as a
            // RuntimeException; both land in the catch below.
            ArrayList<EstimatesErrorHandler.APIError> errors = errorBodyConverter.convert(response.errorBody());

            if (errors.size() > 0 && errors.get(0) != null) {
                EstimatesConstants.ErrorCode errorCode = EstimatesConstants.ErrorCode.fromCode(errors.get(0).getCode());
                message = LocaleUtils.isFrench(activity) ? errorCode.frString : errorCode.enString;

                // Later codes are appended once each, so codes A, B, A, C give "A text, B text, C
                // text", with the repeated A skipped.
                if (errors.size() > 1) {
                    List<String> foundCodes = new ArrayList<>();
                    foundCodes.add(errors.get(0).getCode());

                    for (int i = 1; i < errors.size(); i++) {
                        String code = errors.get(i).getCode();

                        if (!foundCodes.contains(code)) {
                            errorCode = EstimatesConstants.ErrorCode.fromCode(code);
                            message +=  ", " + (LocaleUtils.isFrench(activity) ? errorCode.frString : errorCode.enString);
                            foundCodes.add(code);
                        }
                    }
                }

                title = activity.getResources().getString(R.string.estimates_failed);

            } else {
                if (activity == null) {
                    return;
                }

                // No usable entry was parsed, so the generic text is used in the chosen language.
                message = LocaleUtils.isFrench(activity)
                        ? ZenvedexErrorHandler.HYPER_GENERIC_FR
                        : ZenvedexErrorHandler.HYPER_GENERIC_EN;

                title = activity.getResources().getString(R.string.estimates_failed);
            }

            options.putString("title", title);
            options.putString("message", message);

            BasicDialog.show(activity, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();

            // A conversion failure still shows a dialog, with the same title and the generic text.
            title = activity.getResources().getString(R.string.estimates_failed);

            message = !LocaleUtils.isFrench(activity)
                    ? ZenvedexErrorHandler.HYPER_GENERIC_EN
                    : ZenvedexErrorHandler.HYPER_GENERIC_FR;

            options.putString("title", title);
            options.putString("message", message);

            BasicDialog.show(activity, options);
        }
    }


    /**
     * Mirrors one element of the error array; the converter fills code and description by field
     * name.
     */
    public class APIError {
        private  String

            code,

            description;

        public String getCode() { return code; }
        public String getDescription() { return description; }
    }
}
