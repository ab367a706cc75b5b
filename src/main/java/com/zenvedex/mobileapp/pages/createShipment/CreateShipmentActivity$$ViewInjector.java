/*
 * Binds the activity's container frame by id in inject and clears that field again in reset.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class CreateShipmentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CreateShipmentActivity activity, Object source) {
        activity.container = (FrameLayout) finder.findRequiredView(source, R.id.container, "field 'container'");
    }

    public static void reset(CreateShipmentActivity activity) {
        activity.container = null;
    }
}
