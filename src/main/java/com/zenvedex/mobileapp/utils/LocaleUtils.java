package com.zenvedex.mobileapp.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The app speaks English or French (Canada): everything but French falls back to English.
 */
public class LocaleUtils {

    /**
     * The locale of the context's resources, which the app's strings follow.
     */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isFrench(Context context) {
        // Only the language is compared, so fr-FR and fr-CA both count as French; any other
        // language gives English.
        return "fr".equals(getLocale(context).getLanguage());
    }

    /**
     * "fr" or "en", as the tracking requests carry it.
     */
    public static String getLanguage(Context context) {
        return isFrench(context) ? "fr" : "en";
    }

    /**
     * Accept-Language of the JSON services: "fr-CA" or "en-CA".
     */
    public static String getLocaleHeader(Context context) {
        // Both header forms always carry the Canadian region, whatever the device's region.
        return getLanguage(context) + "-CA";
    }

    /**
     * Accept-Language of the Salesforce services, in their locale form: "fr_CA" or "en_CA".
     */
    public static String getLocaleHeaderV2(Context context) {
        return getLanguage(context) + "_CA";
    }
}
