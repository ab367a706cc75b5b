// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served by
 * the registry). There is no camera here: the one provider of the process keeps the bound use
 * cases, and its frames are pictures handed in through feedFrame, which go to each bound preview
 * and analysis.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The owner and selector are ignored and no Camera is returned, so use cases stay bound until
     * unbind, unlike CameraX, which follows the owner's lifecycle.
     */
    public synchronized void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                             UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null && !bound.contains(useCase)) {
                bound.add(useCase);
                if (useCase instanceof Preview) {
                    ((Preview) useCase).setBound(true);
                }
            }
        }
    }

    public synchronized void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null && bound.remove(useCase) && useCase instanceof Preview) {
                ((Preview) useCase).setBound(false);
            }
        }
    }

    /**
     * The stand-in's camera: hands one upright picture, as a frame, to the bound use cases.
     */
    public synchronized void feedFrame(Bitmap frame) {
        for (UseCase useCase : bound) {
            if (useCase instanceof Preview) {
                ((Preview) useCase).showFrame(frame);
            } else if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).analyzeFrame(frame);
            }
        }
    }
}
