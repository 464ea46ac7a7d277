/*
 * Runs the app under Robolectric the way a launcher would, then for about three seconds keeps the
 * main looper running and builds every activity that a built activity starts. Activities start in
 * the order the app asked, and each new one is scanned for starts in turn. At the end it prints
 * each activity that is not finishing with the visible texts in its window, followed by the latest
 * toast.
 */
package com.lorreria.prok;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreria.prok.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, the App and then the launcher SplashActivity, on a device with
 * an ANDROID_ID, and prints each activity reached with its texts. Not part of the test run: see
 * the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // A different device id can be given with -Dandroid_id; otherwise a fixed one is used.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("android_id", "launcher-device"));
        ArrayList<Activity> activities = new ArrayList<>();
        activities.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The host's part: wait for the backend's replies and start what the activities start.
        for (int i = 0; i < 300; i++) {
            // 300 rounds of 10 ms: backend replies arrive on OkHttp's threads, and idling the main
            // looper runs the UI work they post.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // The size is read again each pass, so activities added in this round are scanned for
            // their own starts in the same round.
            for (int a = 0; a < activities.size(); a++) {
                ArrayList<Intent> started = new ArrayList<>();
                for (Intent intent; (intent = shadowOf(activities.get(a)).getNextStartedActivity()) != null; ) {
                    // Inserting at the front reverses the order in which getNextStartedActivity
                    // hands the intents out, so they are built in the order they were started.
                    started.add(0, intent);
                }
                for (Intent intent : started) {
                    // The intent's component names the class to build, and the intent is passed on
                    // so its extras reach the new activity.
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.add(Robolectric.buildActivity(type, intent).setup().get());
                }
            }
        }
        for (Activity activity : activities) {
            // Finishing activities, such as a splash that moved on, are left out of the printout.
            if (!activity.isFinishing()) {
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; a missing hint becomes the string "null",
            // which the next line filters out.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !shown.equals("null")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            // Depth first, so texts print in the order their views sit in the hierarchy.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
