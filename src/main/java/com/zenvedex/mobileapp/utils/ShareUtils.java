package com.zenvedex.mobileapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Intents that hand text and files (labels, images, documents) to other apps; files go through
 * the app's FileProvider.
 */
public class ShareUtils {

    /** The app's FileProvider, as the manifest declares it. */
    static final String AUTHORITY = "com.zenvedex.mobileapp.provider";

    /** Shares the text through the chooser, the subject being its title too. */
    public static void shareText(Context context, String text, String subject) {
        // EXTRA_SUBJECT is added after the text intent is built; the chooser title is the same
        // subject.
        Intent send = createShareTextIntent(text);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser is always shown, even when a default app is set.
        context.startActivity(Intent.createChooser(send, subject));
    }

    /** Shares the image file with the location's text and details through the chooser. */
    public static void shareImage(Activity activity, String details, String text, String subject, File image) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // A content URI from the FileProvider; the file must lie in a folder the provider's paths
        // allow, or getUriForFile throws.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AUTHORITY, image));
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + details);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets the receiving app read the URI; without it the shared image cannot be opened.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, subject));
    }

    public static Intent createShareTextIntent(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return send;
    }

    /** A label's decoded data shared as text. */
    public static Intent createShareIntent(String text) {
        // Same intent as createShareTextIntent.
        return createShareTextIntent(text);
    }

    /** The chooser that shares the file, typed by its extension. */
    public static Intent createShareIntent(Context context, File file, String chooserTitle) {
        return Intent.createChooser(sendFile(context, file), chooserTitle);
    }

    /** Shares the label PDF at the path; null when the file is not there. */
    public static Intent createShareFileIntent(Context context, String path, String title, String subject) {
        File file = new File(path);
        // Null rather than a URI to a file that is not there.
        if (!file.exists()) {
            return null;
        }
        Intent send = sendFile(context, file);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        return send;
    }

    private static Intent sendFile(Context context, File file) {
        // Lower-cased because MimeTypeMap looks up lower-case extensions: "LABEL.PDF" gives "pdf",
        // then application/pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent send = new Intent(Intent.ACTION_SEND);
        // No extension, or one MimeTypeMap does not know, gives a generic binary type.
        send.setType(type == null ? "application/octet-stream" : type);
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file));
        // The receiver may read the URI only with this grant.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return send;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
