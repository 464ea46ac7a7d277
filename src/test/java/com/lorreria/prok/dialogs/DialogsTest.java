/*
 * Drives MainActivity's sale, purchase and service dialogs under Robolectric against a local
 * server. Each test queues the server's answer with reply before the click that sends the request.
 * It then reads back, with request, the JSON body the app sent, and checks its fields, the toast
 * and whether the dialog stayed open. waitFor covers results that arrive only after the click
 * returns.
 */
package com.lorreria.prok.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.WithServer;
import com.lorreria.prok.activities.MainActivity;
import com.lorreria.prok.models.OrderModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogsTest extends WithServer {

    MainActivity activity;

    @Before
    public void onTheMainScreen() throws Exception {
        // A verified user with id 7 and device id device-1 is stored here, so sent bodies can be
        // checked for those values.
        App.getPreferences().edit().putInt("verify", 1).putString("userid", "7").putString("dvcid", "device-1").commit();
        // Starting MainActivity requests getOrders.php, so its answer must be queued before the
        // build. The request call below then takes that call, leaving later request calls to see
        // only each test's own traffic.
        reply("{\"success\":true,\"orders\":[],\"products\":[]}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        request("getOrders.php");
    }

    @Test
    public void saleDialogShowsTheReplysMessage() throws Exception {
        activity.findViewById(R.id.bt_sale).performClick();
        SaleDialog dialog = (SaleDialog) ShadowDialog.getLatestDialog();
        reply("{\"success\":true,\"message\":\"50 kredi eklendi\"}");
        ((EditText) dialog.findViewById(R.id.saleCode)).setText("HOSGELDIN");
        dialog.findViewById(R.id.bt_send).performClick();

        JsonObject sent = request("saleCode.php");
        assertEquals("HOSGELDIN", sent.get("code").getAsString());
        // user_id comes from the userid stored in setUp, not from anything typed into the dialog.
        assertEquals("7", sent.get("user_id").getAsString());
        waitFor(() -> "50 kredi eklendi".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void purchaseDialogListsItemsAndRewardsAWatchedVideo() throws Exception {
        // Opening the purchase dialog asks getReward.php at once, so its reply is queued before
        // the click.
        reply("{\"success\":true,\"reward\":\"15\"}");
        activity.findViewById(R.id.bt_buy).performClick();
        final PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.listView);

        request("getReward.php");
        // The adapter is set only once the reward reply has been handled, so the rows are counted
        // after waiting.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("Video Reklam İzle", row.getText().toString());

        reply("{\"success\":true}");
        list.performItemClick(null, 0, 0);
        JsonObject sent = request("addPurchase.php");
        assertEquals(0, sent.get("method").getAsInt());
        // The quantity is the reward from the getReward.php reply, sent as a number although that
        // reply held the string "15".
        assertEquals(15, sent.get("quantity").getAsInt());
        assertEquals(7, sent.get("user_id").getAsInt());
        waitFor(() -> "Kredi Eklenmiştir!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serviceDialogChecksItsFieldAndCreditThenSendsTheOrder() throws Exception {
        // The asserts below show 3, 11, 1000 and 6001 sent as order_id, service_id, quantity and
        // type. 150 is the amount the credit check compares with.
        ServiceDialog dialog = new ServiceDialog(activity, new OrderModel(3, 0, 11, 1000, 150, 6001));
        dialog.show();
        EditText userName = dialog.findViewById(R.id.username);
        assertEquals("TAKİPÇİ", ((TextView) dialog.findViewById(R.id.serviceName)).getText().toString());
        assertEquals("Kullanıcı Adını Giriniz.", userName.getHint().toString());

        dialog.findViewById(R.id.send).performClick();
        assertEquals("Tüm alanları doldurun.", ShadowToast.getTextOfLatestToast());
        App.getPreferences().edit().putString("userc", "149").commit();
        userName.setText("ali");
        dialog.findViewById(R.id.send).performClick();
        // A credit of 149 is refused against 150, and below 150 passes, so credit equal to the
        // cost is enough.
        assertEquals("Yetersiz Kredi!", ShadowToast.getTextOfLatestToast());
        // The one request is setUp's getOrders.php, so neither refused press reached the server.
        assertEquals(1, server.getRequestCount());

        App.getPreferences().edit().putString("userc", "150").commit();
        reply("{\"success\":true}");
        dialog.findViewById(R.id.send).performClick();
        JsonObject sent = request("api/api.php");
        assertEquals("device-1", sent.get("device_id").getAsString());
        assertEquals(11, sent.get("service_id").getAsInt());
        assertEquals("1000", sent.get("quantity").getAsString());
        assertEquals("ali", sent.get("url").getAsString());
        assertEquals(6001, sent.get("type").getAsInt());
        assertEquals(3, sent.get("order_id").getAsInt());
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void serviceDialogLetsTheUserSendAgainAfterAFailure() throws Exception {
        App.getPreferences().edit().putString("userc", "150").commit();
        ServiceDialog dialog = new ServiceDialog(activity, new OrderModel(3, 0, 11, 1000, 150, 6001));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.username)).setText("ali");
        final View send = dialog.findViewById(R.id.send);

        server.shutdown();
        send.performClick();
        // While the request is in flight, send is disabled to block a second press, and it is
        // enabled again after the failure.
        assertFalse(send.isClickable());
        waitFor(send::isClickable);
        assertEquals("Bir hata meydana geldi!", ShadowToast.getTextOfLatestToast());
        // On failure the dialog stays open with the typed name, so the user can press send again.
        assertTrue(dialog.isShowing());
    }
}
