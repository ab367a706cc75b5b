/*
 * Encrypts and decrypts strings with AES and returns ciphertext as Base64 text. The 256-bit key
 * and the initialization vector are each created on first need and stored in app preferences.
 * encryptString and decryptString use AES/GCM with that one stored vector, while decryptLegacy
 * uses the AES default mode with no vector. The first encrypt or decrypt call creates the shared
 * key and vector that every later call reuses.
 */
package com.zenvedex.mobileapp.utils.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureUtils {
    private static final String TAG = "ZenvedexSecurity";

    private static final String ENCRYPTION_MODE = "AES/GCM/NoPadding";

    public static String decryptString(Context context, String encrypted)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE);
        cipher.init(Cipher.DECRYPT_MODE, loadSecretKey(context), getIvParameterSpec(context));
        byte[] bytes = BasicBase64.decode(encrypted);
        // The output is trimmed to drop the spaces encryptString pads with, so real leading or
        // trailing whitespace is removed too; "ab" stored as "ab  " comes back as "ab".
        String pure = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        return pure.trim();
    }

    /** Decrypts values stored with plain AES and no initialization vector. */
    @SuppressLint("GetInstance")
    public static String decryptLegacy(Context context, String encrypted)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // "AES" with no mode or padding leaves both to the provider's default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, loadSecretKey(context));
        byte[] bytes = BasicBase64.decode(encrypted);
        String pure = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        return pure.trim();
    }

    public static String encryptString(Context context, String pure)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // Pad the string to at least 4 characters
        while (pure.length() < 4) {
            // Short input is padded with spaces, so "ab" becomes "ab  " and an empty string
            // becomes four spaces.
            pure = pure + " ";
        }

        final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE);
        // Every encryption uses the same stored vector and the same key.
        cipher.init(Cipher.ENCRYPT_MODE, loadSecretKey(context), getIvParameterSpec(context));
        return BasicBase64.encode(cipher.doFinal(pure.getBytes(StandardCharsets.UTF_8)));
    }

    private static IvParameterSpec getIvParameterSpec(Context context) {
        // Load existing Initialization Vector, or generate and save a new one
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);
        // A new vector is made only when no value is stored yet.
        if (preferences.initializationVector == null || preferences.initializationVector.isEmpty()) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            // The random bytes are kept as a UTF-8 string, so the vector actually used below is
            // that string's UTF-8 encoding, not the raw bytes.
            preferences.initializationVector = new String(iv, StandardCharsets.UTF_8);
            PreferencesHelper.savePreferences(context, preferences);
        }

        return new IvParameterSpec(preferences.initializationVector.getBytes(StandardCharsets.UTF_8));
    }

    private static SecretKey generateKey() throws NoSuchAlgorithmException {
        int bits = 256;
        SecureRandom random = new SecureRandom();
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(bits, random);
        SecretKey key = keyGen.generateKey();
        return key;
    }

    /**
     * If loading or generating fails, the error is logged and null is returned, which makes the
     * caller's Cipher.init throw InvalidKeyException.
     */
    public static SecretKey loadSecretKey(Context context) {
        SecretKey key = null;
        try {
            ZenvedexPreferences prefs = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);
            if (prefs.passPhrase == null || prefs.passPhrase.length() < 1) {
                key = generateKey();
                // A new key is stored as Base64 of its raw bytes, and the branch below rebuilds an
                // AES key from those bytes.
                savePassPhrase(context, key.getEncoded());
            } else {
                byte[] encoded = com.zenvedex.mobileapp.utils.security.BasicBase64.decode(prefs.passPhrase);
                key = new SecretKeySpec(encoded, 0, encoded.length, "AES");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to load passphrase", ex);
        }
        return key;
    }

    /**
     * Errors are logged and not thrown, so callers cannot tell whether the key was stored.
     */
    public static void savePassPhrase(Context context, byte[] encoded) {
        try {
            String phrase = BasicBase64.encode(encoded);
            ZenvedexPreferences prefs = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);
            prefs.passPhrase = phrase;
            PreferencesHelper.savePreferences(context, prefs);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to save passphrase", ex);
        }
    }
}
