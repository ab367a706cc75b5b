package com.zenvedex.mobileapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a static map image in the background, shows it and hides the loading view. The views
 * are held weakly, so a pending download keeps no recycled view alive.
 */
public class GetStaticMapTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<ImageView> mapViewReference;
    private final WeakReference<View> loadLayoutReference;
    private final String url;

    public GetStaticMapTask(ImageView mapImage, View loadLayout, String url) {
        mapViewReference = new WeakReference<>(mapImage);
        loadLayoutReference = new WeakReference<>(loadLayout);
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Request request = new Request.Builder().url(url).build();
        // The response, and with it its body, is closed on every return.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx answer or a missing body gives null, which leaves the loading view
            // showing.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream inputStream = response.body().byteStream();
            // Null when the bytes are not an image.
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed download leaves the loading view showing.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        // Either view may have been collected while the download ran.
        ImageView mapImage = mapViewReference.get();
        View loadLayout = loadLayoutReference.get();
        // The loading view is hidden only once the map is shown; a view already gone is skipped.
        if (result != null && mapImage != null) {
            mapImage.setImageBitmap(result);
            if (loadLayout != null) {
                loadLayout.setVisibility(View.GONE);
            }
        }
    }
}
