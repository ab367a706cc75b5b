package com.zenvedex.mobileapp.utils;

import android.content.Context;

/**
 * Resources looked up by name.
 */
public class ResUtils {

    /** The id of the app's drawable of that name, 0 when there is none. */
    public static int getDrawableResId(Context context, String name) {
        // The name is the drawable's file name without its extension.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
