// The host harness: Robolectric runs the app here in place of a device (see README, Start).
package com.zenvedex.host;

import android.app.Activity;
import android.view.View;

import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/**
 * The program's start here: Robolectric is the app's host. Starts the local server stand-in (the
 * app's settings point at it), opens the launcher as a user does, follows the screens it starts,
 * presses "accept" on the terms, and writes what shows to target/screenshots/ (start-1-*.png,
 * start-2-*.png). Run by README's start command: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void start() throws IOException {
        LocalServer.start();
        Activity shown = Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Host.screenshot(shown, "start-1-" + shown.getClass().getSimpleName());
        View accept = shown.findViewById(R.id.btn_accept);
        if (accept != null && accept.getVisibility() == View.VISIBLE) {
            accept.performClick();
            shown = Host.follow(shown);
            Host.screenshot(shown, "start-2-" + shown.getClass().getSimpleName());
        }
    }
}
