/*
 * Assigns MakePaymentFragment's web view from the layout by id, failing if that id is absent.
 * reset clears the field.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class MakePaymentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, MakePaymentFragment target, Object source) {
        target.webView = (WebView) finder.findRequiredView(source, R.id.make_payment_web_view, "field 'webView'");
    }

    public static void reset(MakePaymentFragment target) {
        target.webView = null;
    }
}
