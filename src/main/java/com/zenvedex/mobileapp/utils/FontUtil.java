/*
 * Keeps typefaces by name, so each file under assets/fonts is read once per process. Later calls
 * for the same name get back the same Typeface object.
 */
package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Roboto faces, loaded once each from assets/fonts/<name>.ttf.
 */
public class FontUtil {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized because one static HashMap serves every caller, and the lookup and the put must
     * happen under the same lock.
     */
    public static synchronized Typeface getCachedTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
