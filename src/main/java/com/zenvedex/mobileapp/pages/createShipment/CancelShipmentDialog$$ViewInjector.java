/*
 * Binds the cancel dialog's views and click handlers. inject looks up each view in the given
 * source by its id. It stores the no button, yes button and message view in the dialog's fields,
 * and wires the no, yes and close views to the dialog's matching handler methods through
 * debouncing click listeners. reset clears the three stored view fields. The close view is never
 * stored, so reset has nothing to clear for it.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class CancelShipmentDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CancelShipmentDialog dialog, Object source) {
        View view;
        // findRequiredView fails with an error that includes this description if the id is absent,
        // so the dialog layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.dialog_cancel_no, "field 'noButton' and method 'onNoSelected'");
        dialog.noButton = (Button) view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows too closely on an
        // earlier one, so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onNoSelected();
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_cancel_yes, "field 'yesButton' and method 'onYesSelected'");
        dialog.yesButton = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onYesSelected();
            }
        });
        dialog.message = (RobotoTextView) finder.findRequiredView(source, R.id.dialog_cancel_message, "field 'message'");
        view = finder.findRequiredView(source, R.id.dialog_cancel_close, "method 'onDismissSelected'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onDismissSelected();
            }
        });
    }

    public static void reset(CancelShipmentDialog dialog) {
        dialog.noButton = null;
        dialog.yesButton = null;
        dialog.message = null;
    }
}
