/*
 * Walks SendSms through its two steps on one text field: a ten-digit number is posted to
 * sendVerify.php and switches the screen to the code step. A code is posted to checkVerify.php
 * until the backend accepts it, which stores verify=1 and starts MainActivity. A wrong length is
 * refused locally, and a failed send enables the button again.
 */
package com.lorreria.prok.activities;

import android.view.View;
import android.widget.EditText;

import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendSmsTest extends WithServer {

    @Test
    public void numberOfWrongLengthIsRefused() {
        SendSms sendSms = Robolectric.buildActivity(SendSms.class).setup().get();
        ((EditText) sendSms.findViewById(R.id.et_phone)).setText("53212345");
        // Eight digits are refused with a toast before any request is sent.
        sendSms.findViewById(R.id.bt_send).performClick();

        assertEquals("Doğru Numara girdiğinizden emin olun!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void numberThenCodeVerifiesTheUser() throws Exception {
        App.getPreferences().edit().putString("userid", "7").commit();
        final SendSms sendSms = Robolectric.buildActivity(SendSms.class).setup().get();
        final EditText et_phone = sendSms.findViewById(R.id.et_phone);

        // Each reply is queued before the click that sends its request.
        reply("{\"success\":true}");
        et_phone.setText("5321234567");
        sendSms.findViewById(R.id.bt_send).performClick();
        assertEquals("5321234567", request("sendVerify.php").get("phone").getAsString());
        // The prefix is hidden once the number is accepted; from then on the same field takes the
        // code.
        waitFor(() -> sendSms.findViewById(R.id.tx_prefix).getVisibility() == View.INVISIBLE);

        // A refusal shows the backend's message and keeps the activity open for another try.
        reply("{\"success\":false,\"message\":\"Kod yanlış\"}");
        et_phone.setText("1111");
        sendSms.findViewById(R.id.bt_send).performClick();
        assertEquals("1111", request("checkVerify.php").get("code").getAsString());
        waitFor(() -> "Kod yanlış".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sendSms.isFinishing());

        reply("{\"success\":true}");
        et_phone.setText("4321");
        sendSms.findViewById(R.id.bt_send).performClick();
        // The user id comes from the preferences saved at login.
        assertEquals("7", request("checkVerify.php").get("user_id").getAsString());
        waitFor(sendSms::isFinishing);
        // This is the value MainActivity checks before it shows anything.
        assertEquals(1, App.getPreferences().getInt("verify", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(sendSms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSendLetsTheUserTryAgain() throws Exception {
        SendSms sendSms = Robolectric.buildActivity(SendSms.class).setup().get();
        ((EditText) sendSms.findViewById(R.id.et_phone)).setText("5321234567");
        final View bt_send = sendSms.findViewById(R.id.bt_send);

        // An empty body cannot be parsed, so it counts as a failure: the toast shows and the
        // button becomes clickable again.
        reply("");
        bt_send.performClick();
        request("sendVerify.php");
        waitFor(bt_send::isClickable);
        assertEquals("Bir hata meydana geldi!", ShadowToast.getTextOfLatestToast());

        // With the server gone the next send fails to connect; the button stays disabled while the
        // request is in flight and the phone step stays on screen.
        server.shutdown();
        bt_send.performClick();
        assertFalse(bt_send.isClickable());
        waitFor(bt_send::isClickable);
        assertTrue(sendSms.findViewById(R.id.tx_prefix).isShown());
    }
}
