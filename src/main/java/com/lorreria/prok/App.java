/*
 * Keeps the application instance and a private preferences store named "lorreria" in static fields
 * set once in onCreate, so activities reach them through the static getters, and starts OneSignal
 * push notifications.
 */
package com.lorreria.prok;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;

public class App extends Application {

    static App app;
    static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Application.onCreate runs before any activity is created, so the activities' reads of
        // keys such as userid find this store already set.
        preferences = getSharedPreferences("lorreria", Context.MODE_PRIVATE);
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public static App getApp() {
        return app;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
