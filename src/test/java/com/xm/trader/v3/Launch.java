/*
 * Walks the app from its launcher screen through each activity it starts and prints the visible
 * text of every screen. When the trader.host property is set, LocalServer is started at that
 * address, and Host.server() runs in every case. The three start-up permissions are granted first,
 * so the checks for them pass without a prompt. Each pass starts the activity named by the current
 * intent and prints it. It then lets the main looper and Host.await run and prints again, so data
 * from callbacks shows, and then takes the next activity the app asked for. The walk ends after
 * ten passes or when no activity was started.
 */
package com.xm.trader.v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: Robolectric plays the host. With the address setting trader.host given,
 * it first starts the server stand-in there; then it starts the launcher activity of the manifest as a
 * user who grants the asked permissions, follows each activity that gets started and prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Caps the walk so that screens which keep starting one another cannot loop forever; ten
     * passes print at most twenty blocks.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void run() throws Exception {
        String host = System.getProperty("trader.host");
        if (host != null) {
            LocalServer.start(host);
        }
        Host.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Null when the manifest has no launcher activity, and then the loop body never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Host.start(type, intent);
            print(activity);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The condition is always false, so this step only lets background work go on before
            // the second print.
            Host.await(() -> false, 3000);
            print(activity);
            // Takes the oldest start request Robolectric has recorded and not yet handed out; null
            // ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        // Starts from the decor view so that every view in the window is visited, not only the
        // content layout.
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an EditText falls back to its hint, shown in brackets; for example, an empty
            // EditText with the hint Password prints "[Password]", while an empty TextView prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText()
                    : view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
