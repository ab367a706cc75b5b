/*
 * Base for ActiveAndroid models that encrypt their fields before saving or deleting, tracked by a
 * persisted IsEncrypted flag. Subclasses implement encryptFields with the encrypt helper.
 * saveEncrypted and deleteEncrypted call it only while the flag is false and store its boolean
 * result as the flag. The decrypt helpers return input unchanged while the flag is false and null
 * when decryption throws.
 */
package com.zenvedex.mobileapp.utils.security;

import android.content.Context;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

abstract public class SecureModel extends Model implements Encryptable {
    private static final String TAG = "ZenvedexSecurity";

    @Column(name = "IsEncrypted")
    public boolean isEncrypted;

    protected String decrypt(Context context, String encrypted) {
        // A false flag means the stored value is plain text.
        if (!isEncrypted)
            return encrypted;

        String decrypted;
        try {
            decrypted = SecureUtils.decryptString(context, encrypted);
        } catch (Exception ex) {
            decrypted = null;
            Log.e(TAG, "Decryption failed", ex);
        }
        return decrypted;
    }

    protected String decryptLegacy(Context context, String encrypted) {
        if (!isEncrypted)
            return encrypted;

        String decrypted;
        try {
            decrypted = SecureUtils.decryptLegacy(context, encrypted);
        } catch (Exception ex) {
            decrypted = null;
            Log.w(TAG, "Decryption failed", ex);
        }
        return decrypted;
    }

    public void deleteEncrypted(Context context) {
        try {
            if (!isEncrypted)
                isEncrypted = encryptFields(context);
            // If encryptFields throws, delete is skipped and only a log entry is left.
            delete();
        } catch (Exception ex) {
            Log.e(TAG, "deletion failed", ex);
        }
    }

    protected String encrypt(Context context, String pure) {
        // An already encrypted model returns values unchanged, so they are never encrypted twice.
        if (isEncrypted)
            return pure;

        String encrypted;
        try {
            encrypted = SecureUtils.encryptString(context, pure);
        } catch (Exception ex) {
            encrypted = null;
            Log.e(TAG, "Encryption failed", ex);
        }
        return encrypted;
    }

    public Long saveEncrypted(Context context) {
        if (!isEncrypted)
            isEncrypted = encryptFields(context);
        // save runs whatever encryptFields returned, and the flag is stored with the record.
        return save();
    }
}
