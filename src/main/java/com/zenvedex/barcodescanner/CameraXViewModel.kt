package com.zenvedex.barcodescanner

import android.app.Application
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ExecutionException

/**
 * Holds the camera provider for the scanner screen, so it outlives a rotation.
 */
class CameraXViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until processCameraProvider is first read. Later reads return this same LiveData, so
     * the provider is fetched only once per view model.
     */
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null

    /**
     * Asked for the first time, it starts fetching the provider; the value arrives on the main
     * thread once CameraX is ready.
     */
    val processCameraProvider: LiveData<ProcessCameraProvider>
        get() {
            cameraProviderLiveData?.let { return it }
            val liveData = MutableLiveData<ProcessCameraProvider>()
            cameraProviderLiveData = liveData
            val future = ProcessCameraProvider.getInstance(getApplication())
            future.addListener({
                try {
                    // The listener runs on the main executor, so value can be set directly instead
                    // of posted.
                    liveData.value = future.get()
                } catch (e: ExecutionException) {
                    Log.e(TAG, "Unhandled exception", e)
                } catch (e: InterruptedException) {
                    Log.e(TAG, "Unhandled exception", e)
                }
            }, ContextCompat.getMainExecutor(getApplication()))
            return liveData
        }

    companion object {
        private const val TAG = "CameraXViewModel"
    }
}
