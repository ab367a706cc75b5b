/*
 * Binds QRCodeDialog's image and subtitle views, and sets a debounced click listener on the
 * dismiss view that calls onDismissSelected. The dismiss view is not kept in a field, so reset
 * clears only the two bound fields.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class QRCodeDialog$$ViewInjector {
    /**
     * All three ids are required; a missing one fails with its description string.
     */
    public static void inject(ButterKnife.Finder finder, final QRCodeDialog target, Object source) {
        target.qrImageView = (ImageView) finder.findRequiredView(source, R.id.qr_image_view, "field 'qrImageView'");
        target.qrSubtitle = (TextView) finder.findRequiredView(source, R.id.qr_subtitle, "field 'qrSubtitle'");
        finder.findRequiredView(source, R.id.qr_dismiss, "method 'onDismissSelected'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissSelected();
            }
        });
    }

    public static void reset(QRCodeDialog target) {
        target.qrImageView = null;
        target.qrSubtitle = null;
    }
}
