package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Roboto faces, made once each. Roboto is the platform's sans-serif family, so the
 * faces come from the system fonts.
 */
public class FontUtil {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * "Roboto-Bold", "Roboto-Light", "Roboto-Medium"; any other name gives Roboto-Regular.
     */
    public static synchronized Typeface getCachedTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            if ("Roboto-Bold".equals(name)) {
                typeface = Typeface.create("sans-serif", Typeface.BOLD);
            } else if ("Roboto-Light".equals(name)) {
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            } else if ("Roboto-Medium".equals(name)) {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } else {
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            }
            cache.put(name, typeface);
        }
        return typeface;
    }
}
