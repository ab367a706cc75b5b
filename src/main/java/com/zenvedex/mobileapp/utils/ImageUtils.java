package com.zenvedex.mobileapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.data.DataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The pictures of tracked packages and the image shared from the cache (images/ZenvedexImage.png).
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;

    /** Writes the bitmap as cache/images/ZenvedexImage.png, the file the shares point at. */
    public static boolean saveBitmapToCache(Bitmap bitmap, Context context) throws FileNotFoundException {
        File images = new File(context.getCacheDir(), "images");
        images.mkdirs();
        // The same file is overwritten each time, so a new share replaces the previous image.
        FileOutputStream out = new FileOutputStream(new File(images, "ZenvedexImage.png"));
        try {
            // PNG is lossless and ignores the quality value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera to photograph the package; the picture is written to <pin>.jpg in the app's
     * pictures folder, which the package then names as its image.
     */
    public static void startCameraCapture(Context context, String pin, int requestCode) {
        // A second picture for the same pin replaces the earlier file.
        File picture = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), pin + ".jpg");
        ZenvedexPackage zenvedexPackage = ZenvedexPackage.load(pin);
        // The path is recorded before the camera opens; a pin with no stored package gets none.
        if (zenvedexPackage != null) {
            zenvedexPackage.setImageUrl(Uri.fromFile(picture).toString());
            DataManager.saveByIdValue(zenvedexPackage);
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content URI from the FileProvider, since a plain file URI cannot
        // be handed to another app.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, ShareUtils.AUTHORITY, picture));
        // Lets the camera app write to that URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(capture, requestCode);
    }

    public static void deleteImageFile(Uri image) {
        if (image != null && image.getPath() != null) {
            new File(image.getPath()).delete();
        }
    }

    /** A copy of the picture at most 1280 pixels a side, written where saveBitmapToCache writes. */
    public static void scaleAndSaveImage(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Powers of two: a 4000x3000 picture tries 1, then 2 (2000 > 1280), then 4 (1000 ≤ 1280),
        // so sample is 4. An unreadable file reports -1, so the sample stays 1 and the decode
        // below gives null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so the real decode is not limited to the bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        try {
            saveBitmapToCache(bitmap, context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the save worked.
            bitmap.recycle();
        }
    }
}
