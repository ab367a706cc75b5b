/*
 * Shared steps for the tracking tests, written as a user would take them. Before each test it
 * starts a fresh host process and the local server, then goes from the splash screen to the terms,
 * accepts them, and builds Home from the intent the terms screen started. The Home controller is
 * kept in a field. Later steps deliver searches to it, resume it, and open screens from its
 * drawer. Other helpers wait for dialogs, read visible text, draw dialogs into PNG files and
 * simulate a left swipe with touch events.
 */
package com.zenvedex.mobileapp.tracking;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.splash.SplashActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** A user's steps in the tracking screens: Home after the terms, the search, the drawer, dialogs. */
abstract class TrackingSteps {

    /**
     * Set by startAtHome before each test and reused by every step, so every search goes to this
     * one Home instance.
     */
    ActivityController<HomeActivity> home;

    @Before
    public void startAtHome() {
        Host.freshProcess();
        LocalServer.start();
        // Host.follow is given the activity the splash setup produced. The result is used as the
        // terms screen, whose accept button is clicked.
        Activity terms = Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        terms.findViewById(R.id.btn_accept).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, Host.startedBy(terms)).setup();
        Host.frames(home.get());
    }

    /** What the search view sends on submit (Robolectric's SearchManager knows no searchable). */
    void search(String typed) {
        // Delivered through ActivityController.newIntent with Home as the component, so the
        // running Home handles the search as a new intent rather than a second Home being created.
        home.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, typed)
                .setComponent(home.get().getComponentName()));
    }

    /** The next screen the activity starts, once the server has answered. */
    static Intent next(Activity from) {
        // A one-element array, because the lambda cannot assign a local variable. It keeps the
        // intent that ended the wait.
        Intent[] next = new Intent[1];
        Host.until(from, "a screen to open", () -> (next[0] = Host.startedBy(from)) != null);
        return next[0];
    }

    /** The screen a search opens, shown. */
    Activity track(String typed) {
        search(typed);
        // Host.open builds the activity named by the captured intent, and the frames let it lay
        // out before callers read its views.
        Activity shown = Host.open(next(home.get()));
        Host.frames(shown);
        return shown;
    }

    /** Back on Home, resumed. */
    HomeActivity backHome() {
        // Pausing and resuming runs Home's resume path again, as a return from another screen
        // would.
        home.pause().resume();
        Host.frames(home.get());
        return home.get();
    }

    Activity fromDrawer(int index) {
        return Host.fromDrawer(home.get(), index);
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Activity activity, String tag) {
        // Uses the framework FragmentManager, so it only finds android.app DialogFragments. Frames
        // run after the fragment appears, so its view exists before callers use it.
        Host.until(activity, "dialog " + tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        Host.frames(activity);
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The texts a user sees under a view, one a line. */
    static String shownText(View view) {
        // Hidden views contribute nothing, and neither do their children. A TextView contributes
        // its text and a newline without recursing. Other views contribute their children's text
        // in child order, and leaf views that are not TextViews contribute an empty string.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Draws a dialog's window into target/screenshots/NAME.png. */
    static void screenshot(DialogFragment dialog, String name) throws IOException {
        View root = dialog.getDialog().getWindow().getDecorView();
        // The window is drawn at its current laid-out size, so it must already be measured. The
        // screenshots directory must exist; otherwise FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger drawn slowly from the card's right edge to its left. */
    static void swipeLeft(Activity activity, View card) {
        // Starts 10 pixels in from the right edge at mid-height and moves left by the full card
        // width. For a 400-pixel card, that is x 390 to -10.
        drag(activity, card, card.getWidth() - 10, card.getHeight() / 2f, -card.getWidth(), 0);
    }

    /**
     * x and y are relative to the view and are shifted into window coordinates, because the events
     * are sent to the decor view.
     */
    private static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 30 ms apart, each covering a twentieth of the distance. The main looper
        // idles 30 ms after each move so time-based gesture handling sees a steady drag. The up
        // event at 700 ms ends the gesture.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + i * dx / 20, y + i * dy / 20, 0));
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Frames run after the release so the swipe's result, a prompt or a card settling back, is
        // in place when the test checks.
        Host.frames(activity);
    }
}
