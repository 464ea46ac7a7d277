/*
 * Drives SplashActivity's login against the local server. A first login stores the user and starts
 * DefaultIntro and then MainActivity, while later logins start only MainActivity. A refusal shows
 * the backend's message, and an empty reply, a failed connection or no network shows NetError,
 * whose retry builds the activity again.
 */
package com.lorreria.prok.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.WithServer;
import com.lorreria.prok.dialogs.NetError;
import com.lorreria.prok.views.DefaultIntro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends WithServer {

    /**
     * The user's id and credit arrive as strings and are stored in the preferences that way.
     */
    private static final String USER = "{\"success\":true,\"user\":{\"id\":\"7\",\"credit\":\"50\",\"device_id\":\"device-1\",\"isVerify\":\"0\"}}";

    @Test
    public void firstLoginStoresUserAndShowsIntroOverMain() throws Exception {
        reply(USER);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The device id sent is the ANDROID_ID that WithServer set.
        assertEquals("device-1", request("checkID.php").get("device_id").getAsString());
        waitFor(splash::isFinishing);
        assertEquals("7", App.getPreferences().getString("userid", ""));
        assertEquals("50", App.getPreferences().getString("userc", ""));
        assertEquals("device-1", App.getPreferences().getString("dvcid", ""));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(DefaultIntro.class.getName(), intro.getComponent().getClassName());
        // getNextStartedActivity hands out the intro first and then MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        DefaultIntro defaultIntro = Robolectric.buildActivity(DefaultIntro.class, intro).setup().get();
        // The intro's first slide uses the app's header colour as its background.
        ColorDrawable background = (ColorDrawable) defaultIntro.getSupportFragmentManager().getFragments().get(0).getView().getBackground();
        assertEquals(ContextCompat.getColor(defaultIntro, R.color.main_head_bg), background.getColor());
        // Pressing done finishes the intro, so MainActivity, already started below it, is shown
        // next.
        defaultIntro.onDonePressed(null);
        assertTrue(defaultIntro.isFinishing());
    }

    @Test
    public void laterLoginGoesToMainOnly() throws Exception {
        // With first_season false no intro is started.
        App.getPreferences().edit().putBoolean("first_season", false).commit();
        reply(USER);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Only one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsItsMessage() throws Exception {
        reply("{\"success\":false,\"message\":\"Hesap kapalı\"}");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor(() -> "Hesap kapalı".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(splash.isFinishing());
        // Nothing is stored for a refused login.
        assertEquals("", App.getPreferences().getString("userid", ""));
    }

    @Test
    public void emptyReplyOrFailedLoginShowsNetError() throws Exception {
        // An empty body fails parsing and leads to NetError, as a failed connection would.
        reply("");
        Robolectric.buildActivity(SplashActivity.class).setup();
        request("checkID.php");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetError && ShadowDialog.getLatestDialog().isShowing());

        final NetError dialog = (NetError) ShadowDialog.getLatestDialog();
        // With the server gone the retry's new login fails, so a new NetError, not the dismissed
        // one, must show.
        server.shutdown();
        dialog.findViewById(R.id.bt_retry).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsNetErrorThatTriesAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network makes the splash show NetError without sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();

        NetError dialog = (NetError) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        reply(USER);
        dialog.findViewById(R.id.bt_retry).performClick();
        // Runs the recreation that the retry posted; the rebuilt activity sees the network again
        // and sends checkID.php.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("device-1", request("checkID.php").get("device_id").getAsString());
    }
}
