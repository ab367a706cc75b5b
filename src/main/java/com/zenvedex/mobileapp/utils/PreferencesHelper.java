package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Loads and saves the whole ZenvedexPreferences as one JSON value in the app's SharedPreferences.
 */
public class PreferencesHelper {
    private static final String FILE_NAME = "zenvedex_preferences";
    private static final String KEY_PREFERENCES = "preferences";

    /**
     * Returns the saved preferences, or a new object with every field unset when nothing is saved.
     */
    public static ZenvedexPreferences loadPreferences(Context context) {
        String json = getSharedPreferences(context).getString(KEY_PREFERENCES, null);
        // Gson gives null for the JSON text "null"; that also falls back to a new object.
        ZenvedexPreferences preferences = json == null ? null : new Gson().fromJson(json, ZenvedexPreferences.class);
        return preferences != null ? preferences : new ZenvedexPreferences();
    }

    public static void savePreferences(Context context, ZenvedexPreferences preferences) {
        // apply() writes to disk in the background, but the in-memory value is updated at once, so
        // a load right after sees it.
        getSharedPreferences(context).edit().putString(KEY_PREFERENCES, new Gson().toJson(preferences)).apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
