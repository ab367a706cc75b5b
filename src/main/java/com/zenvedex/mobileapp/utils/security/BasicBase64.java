package com.zenvedex.mobileapp.utils.security;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text for the encrypted values and the key that SecureUtils stores.
 */
public class BasicBase64 {

    /**
     * NO_WRAP keeps the text on one line, so it fits a single stored value without line breaks.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 is reported as an IOException.
     */
    public static byte[] decode(String text) throws IOException {
        try {
            // DEFAULT also accepts text that has line breaks in it.
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64 text", e);
        }
    }
}
