package com.zenvedex.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start here: Robolectric is the app's host. Starts the local server stand-in (the
 * app's settings point at it), opens the launcher as a user does, follows the screens it starts,
 * presses "accept" on the terms, and writes what shows to target/screenshots/ (start-1-*.png,
 * start-2-*.png). Run by README's start command: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        LocalServer.start();
        Activity shown = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screenshot(shown, "start-1-" + shown.getClass().getSimpleName());
        View accept = shown.findViewById(R.id.btn_accept);
        if (accept != null && accept.getVisibility() == View.VISIBLE) {
            accept.performClick();
            shown = follow(shown);
            screenshot(shown, "start-2-" + shown.getClass().getSimpleName());
        }
    }

    /** The activity that shows after {@code from}: each started activity is created in turn. */
    static Activity follow(Activity from) {
        Activity shown = from;
        Intent next;
        while ((next = Shadows.shadowOf(shown).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("Not followed: " + next);
                continue;
            }
            shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        return file;
    }
}
