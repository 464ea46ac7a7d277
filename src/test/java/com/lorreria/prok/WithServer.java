/*
 * Base for the activity tests: before each test it starts a local MockWebServer, points
 * prok.base_url at it and gives the device the ANDROID_ID "device-1". Tests queue replies with
 * reply(), read what the app sent with request(), and use waitFor() to let the main looper run
 * until an asynchronous result shows.
 */
package com.lorreria.prok;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the backend's replies on this machine, at the prok.base_url setting, to a device that
 * has an ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    /**
     * A fresh server per test instance, so queued replies and recorded requests never cross tests.
     */
    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Set before any activity is built, so every request of the test goes to this server.
        System.setProperty("prok.base_url", server.url("/").toString());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(String json) {
        // Replies are served in the order queued, one per request; a test must queue a reply
        // before the action that sends the request.
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Takes the next request, checks its path and returns its JSON body. */
    protected JsonObject request(String path) throws Exception {
        // After five seconds with no request this returns null, and the getPath call then fails
        // the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/" + path, request.getPath());
        // The body must be a JSON object; anything else throws and fails the test.
        return new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds, as replies arrive on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms, roughly five seconds, stopping as soon as the condition
        // holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails here instead of in a later, less clear assert.
        assertTrue(condition.call());
    }
}
