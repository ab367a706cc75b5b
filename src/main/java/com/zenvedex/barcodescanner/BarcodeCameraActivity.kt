package com.zenvedex.barcodescanner

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.RectF
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.Surface
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.zenvedex.barcodescanner.databinding.BarcodeCameraActivityBinding

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/*
This is the place where the CameraX is initialized and the BarcodeScanner is called.
It also handles the permissions and the camera preview.
It also has the logic to beep and vibrate when a barcode is found.

Integrators must override the onBarcodeDecoded method to handle the decoded barcode.
*/
abstract class BarcodeCameraActivity : AppCompatActivity(),
    BarcodeScannerListener {

    // The binding for the camera activity
    lateinit var binding: BarcodeCameraActivityBinding

    // The flashlight mode
    var flashlightMode: Byte = 0

    // The orientation mode
    var orientationMode: Byte = 0

    // Whether the beep should be played when a barcode is found or not
    var needBeep = false

    // Whether the vibration should be triggered when a barcode is found or not
    var needVibration = false

    // Whether the exposure should be enabled or not
    var needExposure = false

    // The current scan mode, it can be SIMPLE or MULTIPLE
    var scanMode: String? = null

    // The width and height of the preview view, required for setting the correct coordinates scale on barcode rectangles
    var previewWidth = 1.0f
    /**
     * The defaults are 1.0 rather than 0, so scaling done before the stream reports STREAMING
     * still gives non-zero factors.
     */
    var previewHeight = 1.0f

    // A private lazy values to have a reference to the barcode scanner
    private val barcodeScanner by lazy { BarcodeScanner(this) }

    // The elements required for the camera to work
    private var previewView: PreviewView? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var cameraSelector: CameraSelector? = null
    private lateinit var cameraExecutor: ExecutorService
    private var flashOn = false
    private var processingBarcode = AtomicBoolean(false)

    /**
     * The back camera is used, and nothing in this class changes lensFacing.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null

    // Override the onCreate method to initialize the binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BarcodeCameraActivityBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)
    }

    // Override the onDestroy method to release the resources
    override fun onDestroy() {
        // This unbinds only the preview use case.
        cameraProvider?.unbind(previewUseCase)
        // The executor exists only once analysis has been bound, which never happens if permission
        // is denied, hence this guard.
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        previewView = null
        cameraProvider = null
        cameraSelector = null
        previewUseCase = null
        analysisUseCase = null
        // The lazy scanner is stopped here, and it is created at this point if it was never used.
        barcodeScanner.stop()
        super.onDestroy()
    }

    // Override the onRequestPermissionsResult to handle the result of the permission request
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_CAMERA_REQUEST) {
            // Permission is re-checked directly instead of reading grantResults. Denial closes the
            // activity.
            if (checkCameraPermission()) {
                bindUseCases()
            } else {
                Toast.makeText(this, "Permissions Not Granted", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Override the onBarcodesScanned to handle the barcodes found
    override fun onBarcodesScanned(
        barcodes: List<Barcode>,
        imageWidth: Int,
        imageHeight: Int
    ) {
        // Barcodes without a bounding box are skipped. An empty list or no match leaves barcode
        // null, so nothing is beeped or delivered for this frame.
        val barcode = barcodes.firstOrNull { barcode ->
            val boundingBox = barcode.boundingBox ?: return@firstOrNull false
            val scaledBoundingBox = toPreviewRect(
                boundingBox,
                imageWidth,
                imageHeight
            )

            // A barcode is accepted only if its scaled box contains the centre point of
            // binding.rect, measured from its place over the preview. When several qualify, the
            // first in list order wins.
            scaledBoundingBox.contains(
                binding.rect.x + binding.rect.width.toFloat() / 2,
                binding.rect.y + binding.rect.height.toFloat() / 2
            )
        }

        if (barcode != null) {
            beepAndVibrate()
            // Shutting the executor down stops further frames from being analysed, so one
            // detection delivers at most one value. Analysis resumes only when bindAnalyseUseCase
            // creates a new executor, for example through rebindAnalysis.
            cameraExecutor.shutdown()
            // Multiple scan mode waits 1500 ms before delivering the value, and simple mode waits
            // 300 ms.
            val delay = if (scanMode == SCAN_MODE_MULTIPLE) 1500 else 300
            // Posting to the main looper makes onBarcodeDecoded always run on the UI thread, after
            // the delay.
            Handler(Looper.getMainLooper()).postDelayed({
                barcode.rawValue?.let { onBarcodeDecoded(it) }
            }, delay.toLong())
        }
    }

    /**
     * No work is done when a scan finishes. Delivery happens only through onBarcodesScanned.
     */
    override fun onScanFinished() {}

    // Function to produce a beep and a vibration when a barcode is found
    private fun beepAndVibrate() {
        if (needBeep) {
            val toneGenerator = ToneGenerator(
                AudioManager.STREAM_MUSIC,
                ToneGenerator.MAX_VOLUME
            )
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200)
        }

        if (needVibration) {
            // VibratorManager is used from Android 12 on. The predefined click effect is used from
            // Android 10 on. Older versions vibrate for VIBRATE_DURATION milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                val vibrator = vibratorManager.defaultVibrator

                vibrator.vibrate(
                    VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                )
            } else {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibrator.vibrate(
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                    )
                } else {
                    vibrator.vibrate(VIBRATE_DURATION)
                }
            }
        }
    }

    private fun bindUseCases() {
        // Preview is bound before analysis. Each step unbinds its own previous use case first, so
        // repeated calls do not stack bindings.
        bindPreviewUseCase()
        bindAnalyseUseCase()
    }

    @SuppressLint("UnsafeOptInUsageError")
    /*
     * This function is used to bind the analysis use case to the camera provider.
     * The analysis use case is used to capture the image and pass it to the barcode scanner for analysis.
     */
    private fun bindAnalyseUseCase() {
        if (cameraProvider == null) {
            return
        }

        // The previous analysis use case is unbound so that rebinding replaces it.
        if (analysisUseCase != null) {
            cameraProvider?.unbind(analysisUseCase)
        }

        // If the view or its display is not attached yet, analysisUseCase stays null and no
        // analyzer is set.
        analysisUseCase = previewView?.let {
            it.display?.rotation?.let { rotation ->
                ImageAnalysis.Builder()
                    .setTargetAspectRatio(1)
                    .setTargetRotation(rotation)
                    .build()
            }
        }

        binding.previewView.previewStreamState.observe(this, object : Observer<PreviewView.StreamState> {
            override fun onChanged(state: PreviewView.StreamState) {
                if (state != PreviewView
                        .StreamState
                        .STREAMING
                ) {
                    return
                }
                // The sizes are taken from the first child, with its scale applied, rather than
                // from the PreviewView itself.
                val previewView = binding.previewView.getChildAt(0)
                previewWidth =
                    previewView.width * previewView.scaleX
                previewHeight =
                    previewView.height * previewView.scaleY

                // In 90 and 270 degree display rotations the measured width and height are
                // swapped. For example, a 1080x1920 child at scale 1 gives previewWidth 1920 and
                // previewHeight 1080.
                if (previewView.display.rotation == Surface.ROTATION_90 ||
                    previewView.display.rotation == Surface.ROTATION_270
                ) {
                    val temp = previewWidth
                    previewWidth = previewHeight
                    previewHeight = temp
                }
                // The observer removes itself after the first STREAMING state, so the preview size
                // is measured once per bind.
                binding.previewView.previewStreamState.removeObserver(this)
            }
        })

        // A fresh executor is created on every bind because onBarcodesScanned shuts the previous
        // one down, and a shut-down executor cannot be reused.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Each frame is passed to the barcode scanner, which closes the image proxy when done
        analysisUseCase?.setAnalyzer(cameraExecutor) { imageProxy ->
            val inputImage = imageProxy.image?.let {
                InputImage.fromMediaImage(
                    it, imageProxy.imageInfo.rotationDegrees
                )
            }

            if (inputImage != null) {
                barcodeScanner.scanBarcodes(
                    imageProxy.imageInfo.rotationDegrees,
                    imageProxy.width,
                    imageProxy.height,
                    inputImage
                ) {
                    // The image proxy is closed only in the scanner's completion callback. CameraX
                    // does not deliver the next frame until this close happens.
                    imageProxy.close()
                }
            }
        }

        // Binding failures are logged, not rethrown, so the activity stays open without analysis.
        try {
            cameraSelector?.let {
                cameraProvider?.bindToLifecycle(
                    this,
                    it,
                    analysisUseCase
                )
            }
        } catch (illegalStateException: IllegalStateException) {
            Log.e(
                TAG,
                illegalStateException.message ?: "IllegalStateException"
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            Log.e(
                TAG,
                illegalArgumentException.message
                    ?: "IllegalArgumentException"
            )
        }
    }

    private fun bindPreviewUseCase() {
        if (cameraProvider == null) {
            return
        }
        if (previewUseCase != null) {
            cameraProvider!!.unbind(previewUseCase)
        }

        // Likewise, with no display the preview use case stays null and no surface provider is
        // attached.
        previewUseCase = previewView?.display?.let {
            Preview.Builder()
                .setTargetAspectRatio(1)
                .setTargetRotation(it.rotation)
                .build()
        }

        previewUseCase?.setSurfaceProvider(
            previewView?.surfaceProvider
        )

        try {
            cameraSelector?.let {
                cameraProvider?.bindToLifecycle(
                    this,
                    it,
                    previewUseCase
                )
            }
        } catch (illegalStateException: IllegalStateException) {
            Log.e(
                TAG,
                illegalStateException.message ?: "IllegalStateException"
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            Log.e(
                TAG,
                illegalArgumentException.message
                    ?: "IllegalArgumentException"
            )
        }
    }

    private fun checkCameraPermission(): Boolean {
        return ContextCompat
            .checkSelfPermission(baseContext, Manifest.permission.CAMERA) == PackageManager
            .PERMISSION_GRANTED
    }

    private fun setupCamera() {
        previewView = binding.previewView
        cameraSelector = lensFacing.let {
            CameraSelector.Builder().requireLensFacing(it).build()
        }

        // The provider comes from an activity-scoped ViewModel. The observer fires once the
        // provider is available, and again on later updates.
        val cameraProviderResult = ViewModelProvider(
            this,
            ViewModelProvider
                .AndroidViewModelFactory
                .getInstance(application)
        )[CameraXViewModel::class.java].processCameraProvider

        cameraProviderResult.observe(
            this
        ) {
            cameraProvider = it
            // Use cases are bound only with camera permission. Otherwise the request result is
            // handled in onRequestPermissionsResult.
            if (checkCameraPermission()) {
                bindUseCases()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_CAMERA_REQUEST
                )
            }
        }
    }

    // Scales a barcode bounding box from image coordinates to preview coordinates
    private fun toPreviewRect(rect: Rect, imageWidth: Int, imageHeight: Int): RectF {
        // Image coordinates are converted to preview coordinates per axis. For example, a 480-wide
        // image in a 1080-wide preview gives scaleX 2.25, so a left edge of 100 maps to 225.
        val scaleX = previewWidth / imageWidth
        val scaleY = previewHeight / imageHeight
        return RectF(
            rect.left * scaleX,
            rect.top * scaleY,
            scaleX * rect.right,
            scaleY * rect.bottom
        )
    }

    fun rebindAnalysis() {
        bindAnalyseUseCase()
    }

    // Override the onResume method to setup the camera
    override fun onResume() {
        // setupCamera is posted so it runs after the view is attached, when display rotation can
        // be read.
        binding.previewView.post {
            setupCamera()
        }
        super.onResume()
    }

    /*
     * The abstract onBarcodeDecoded method is used to handle the barcode decoded
     * @param barcodeValue
     */
    abstract fun onBarcodeDecoded(barcodeValue: String)

    companion object {
        private val TAG = BarcodeCameraActivity::class.java.simpleName
        private const val PERMISSION_CAMERA_REQUEST = 1
        // The constants in this block are scoped to this class. SCAN_MODE_SIMPLE and
        // SCAN_MODE_MULTIPLE are public so integrators can set scanMode.
        private const val BEEP_VOLUME = 0.10f
        private const val VIBRATE_DURATION = 100L

        // Mode settings for the scan
        const val SCAN_MODE_SIMPLE = "SIMPLE_SCAN"
        const val SCAN_MODE_MULTIPLE = "MULTIPLE_SCAN"
    }

}
