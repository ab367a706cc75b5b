// The host harness: Robolectric runs the app here in place of a device (see README, Start).
package com.zenvedex.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the app under Robolectric, for the start and the tests: starts the
 * activities the app asks for, lets time pass with frames drawn, takes screenshots.
 */
public final class Host {

    private Host() {
    }

    /**
     * The activity the app started last (Robolectric hands the newest first), skipping intents for
     * other apps (permissions); the older ones, already followed or left behind, are dropped.
     */
    public static Intent startedBy(Activity activity) {
        Intent newest = null;
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            if (newest == null && next.getComponent() != null) {
                newest = next;
            }
        }
        return newest;
    }

    /**
     * A new app process: ButterKnife's taps on (its switch is static, and a test can end before the
     * frame that turns it back on), and FileProvider's roots read again (it keeps them statically,
     * and each test has folders of its own).
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that shows after {@code from}: each activity it starts is opened in turn. */
    public static Activity follow(Activity from) {
        Activity shown = from;
        Intent next;
        while ((next = startedBy(shown)) != null) {
            shown = open(next);
        }
        frames(shown);
        return shown;
    }

    /** Opens the screen's navigation drawer, as a swipe from its edge does. */
    public static ListView openDrawer(Activity screen) {
        ListView drawer = screen.findViewById(R.id.left_drawer);
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        frames(screen);
        return drawer;
    }

    /** The drawer's entry chosen; the screen that shows once the drawer has closed. */
    public static Activity fromDrawer(Activity screen, int entry) {
        openDrawer(screen).performItemClick(null, entry, entry);
        frames(screen);
        return follow(screen);
    }

    /** A second of frames: animations (a drawer sliding, say) move on as the window is drawn. */
    public static void frames(Activity activity) {
        frames(activity, 50);
    }

    private static void frames(Activity activity, int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Lets time pass, frames drawn, until the condition holds (a server answer has come back, say);
     * fails after ten seconds.
     */
    public static void until(Activity activity, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited ten seconds for " + what);
            }
            frames(activity, 1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
