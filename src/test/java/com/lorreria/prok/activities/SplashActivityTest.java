package com.lorreria.prok.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorreria.prok.App;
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

    private static final String USER = "{\"success\":true,\"user\":{\"id\":\"7\",\"credit\":\"50\",\"device_id\":\"device-1\",\"isVerify\":\"0\"}}";

    @Test
    public void firstLoginStoresUserAndShowsIntroOverMain() throws Exception {
        reply(USER);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("device-1", request("checkID.php").get("device_id").getAsString());
        waitFor(splash::isFinishing);
        assertEquals("7", App.getPreferences().getString("userid", ""));
        assertEquals("50", App.getPreferences().getString("userc", ""));
        assertEquals("device-1", App.getPreferences().getString("dvcid", ""));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(DefaultIntro.class.getName(), intro.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        DefaultIntro defaultIntro = Robolectric.buildActivity(DefaultIntro.class, intro).setup().get();
        defaultIntro.onDonePressed(null);
        assertTrue(defaultIntro.isFinishing());
    }
}
