// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served by the registry):
 * shows the preview's frames in its one child, and says whether frames are coming.
 */
public class PreviewView extends FrameLayout {

    private final MutableLiveData<StreamState> streamState = new MutableLiveData<>(StreamState.IDLE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView frameView;

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public void onStreaming(boolean streaming) {
            streamState.postValue(streaming ? StreamState.STREAMING : StreamState.IDLE);
        }

        @Override
        public void onFrame(final Bitmap frame) {
            handler.post(() -> frameView.setImageBitmap(frame));
        }
    };

    /**
     * This stub has only the layout constructor; CameraX's PreviewView can also be built from a
     * Context alone.
     */
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LiveData<StreamState> getPreviewStreamState() {
        return streamState;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public enum StreamState {
        IDLE,
        STREAMING
    }
}
