/*
 * Builds a FilterActivity and hands SoapErrorHandler a 500 response whose body is a SOAP fault
 * envelope. It then expects a fragment tagged "BasicDialog" in the activity's framework fragment
 * manager, with the faultstring as its "message" argument.
 */
package com.zenvedex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.ResponseBody;

/**
 * A SOAP fault shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFlowsTest {

    @Test
    public void aSoapFaultIsShownWithItsText() {
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();

        SoapErrorHandler.handleError(screen, 500, ResponseBody.create(null,
                "<soap:Envelope><soap:Body><soap:Fault><faultstring>Server was unable to process request.</faultstring></soap:Fault></soap:Body></soap:Envelope>"));
        // Runs the work queued on the main looper, so a dialog shown from there is added before it
        // is looked up.
        ShadowLooper.idleMainLooper();

        Fragment dialog = screen.getFragmentManager().findFragmentByTag("BasicDialog");
        assertTrue(dialog != null && dialog.isAdded());
        assertEquals("Server was unable to process request.", dialog.getArguments().getString("message"));
    }
}
