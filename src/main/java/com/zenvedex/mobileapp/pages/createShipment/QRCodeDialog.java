/*
 * Displays a dialog fragment that renders the string passed to newInstance as a QR code image,
 * with the same text shown as the subtitle. ZXing encodes the string into a square bit matrix,
 * which is copied pixel by pixel into a bitmap. The string travels through the fragment arguments,
 * so it survives recreation. onResume takes focus and consumes the back key, so the dismiss
 * button, which also records an analytics event, is the way to close it.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;

/**
 * A Dialog that shows a QR Code.
 * Gets a String as a parameter (qr_sequence)
 */
public class QRCodeDialog extends DialogFragment {

    public static final String TAG = QRCodeDialog.class.getSimpleName();
    private static String QR_PARAM = "qr_sequence";
    /**
     * Requested width and height of the encoded code, in pixels.
     */
    public static final int QRCodeWidth = 500;

    ImageView qrImageView;
    TextView qrSubtitle;

    public static QRCodeDialog newInstance(String sequence) {
        QRCodeDialog qrCodeDialog = new QRCodeDialog();

        Bundle args = new Bundle();
        args.putString(QR_PARAM, sequence);
        qrCodeDialog.setArguments(args);
        return qrCodeDialog;
    }

    @OnClick
    void onDismissSelected() {
        Analytics.trackQRDismissButton(getContext());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_qr_code, container, false);
        ButterKnife.inject(this, v);
        // Nothing is drawn when no sequence was passed. createQrBitmap can return null, which
        // leaves the image view empty. A WriterException is printed, and the subtitle stays set.
        if (getArguments().getString(QR_PARAM) != null) {
            qrSubtitle.setText(getArguments().getString(QR_PARAM));
            try {
                Bitmap bitmap = createQrBitmap(getArguments().getString(QR_PARAM));
                qrImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Returns null when the encoder rejects the input with IllegalArgumentException; a
     * WriterException is passed on to the caller.
     */
    Bitmap createQrBitmap(String contents) throws WriterException {
        BitMatrix bitMatrix = null;
        try {
            MultiFormatWriter qrWriter = new MultiFormatWriter();
            BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
            bitMatrix = qrWriter.encode(contents, BarcodeFormat.QR_CODE, QRCodeWidth, QRCodeWidth, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        // Each matrix cell becomes one pixel, black if set and white otherwise, stored row by row
        // so that pixel (x, y) is at index y * width + x. For example, in a 500-wide matrix, (3,
        // 2) lands at index 1003.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++)
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
        }
        // ARGB_4444 stores each pixel in 16 bits, which is enough for the two colours used here.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and hold focus for its key listener to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // Consume the back key so the dialog is closed only through the dismiss button
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning true marks the back key as handled; every other key is left to normal
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
