/*
 * Drives MainActivity against the local server: an unverified user is sent away without a request.
 * A verified one gets both lists from getOrders.php, where an order row opens its service dialog
 * and a product row's purchase posts the package to addPurchase.php.
 */
package com.lorreria.prok.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WithServer {

    /**
     * One order and two credit packages; the tests use the order and the second package.
     */
    private static final String ORDERS = "{\"success\":true,"
            + "\"orders\":[{\"id\":3,\"type\":1,\"service_id\":12,\"quantity\":500,\"credit\":80,\"link_type\":6002}],"
            + "\"products\":[{\"id\":1,\"quantity\":100,\"header\":\"100\",\"price\":9.9,\"old_price\":14.9,\"sku_id\":\"sku_kredi1\"},"
            + "{\"id\":2,\"quantity\":250,\"header\":\"250\",\"price\":19.9,\"old_price\":29.9,\"sku_id\":\"sku_kredi2\"}]}";

    private MainActivity verifiedMain() throws Exception {
        // verify 1 lets onCreate pass; userid and dvcid are what getOrders and addPurchase send.
        App.getPreferences().edit().putInt("verify", 1).putString("userid", "7").putString("dvcid", "device-1").commit();
        reply(ORDERS);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("7", request("getOrders.php").get("user_id").getAsString());
        final RecyclerView products = main.findViewById(R.id.products_list);
        // Waits until the second product row is bound, which also means both adapters are set.
        waitFor(() -> products.findViewHolderForAdapterPosition(1) != null);
        return main;
    }

    @Test
    public void unverifiedUserIsSentToSendSms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Nothing was set up, so no request was sent and no list exists.
        assertTrue(main.isFinishing());
        assertEquals(SendSms.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void listsOrdersWhoseRowOpensItsServiceDialogAndOpensHistory() throws Exception {
        MainActivity main = verifiedMain();
        RecyclerView orders = main.findViewById(R.id.orders_list);
        RecyclerView.ViewHolder row = orders.findViewHolderForAdapterPosition(0);
        assertEquals("500", ((TextView) row.itemView.findViewById(R.id.or_quantity)).getText().toString());
        // The order's credit of 80 is shown with the " Kredi" suffix.
        assertEquals("80 Kredi", ((TextView) row.itemView.findViewById(R.id.or_price)).getText().toString());

        // The click opens a dialog whose title is taken from the order's service.
        row.itemView.performClick();
        TextView serviceName = ShadowDialog.getLatestDialog().findViewById(R.id.serviceName);
        assertEquals("BEĞENİ", serviceName.getText().toString());

        main.findViewById(R.id.bt_history).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchasedPackageIsAddedWithItsQuantity() throws Exception {
        MainActivity main = verifiedMain();
        RecyclerView products = main.findViewById(R.id.products_list);
        RecyclerView.ViewHolder row = products.findViewHolderForAdapterPosition(1);
        // The price of 19.9 is shown with the currency sign in front.
        assertEquals("₺19.9", ((TextView) row.itemView.findViewById(R.id.price_tx)).getText().toString());

        // The click sets MainActivity's static method, quantity and sku_id before the purchase
        // starts.
        row.itemView.performClick();
        // Queued before onProductPurchased, since addPurchase sends its request at once.
        reply("{\"success\":true}");
        // Called directly in place of the billing library; the details are not read by the method.
        main.onProductPurchased("sku_kredi2", null);
        JsonObject sent = request("addPurchase.php");
        assertEquals(1, sent.get("method").getAsInt());
        // 250 is the clicked package's quantity, and user_id goes out as a number.
        assertEquals(250, sent.get("quantity").getAsInt());
        assertEquals(7, sent.get("user_id").getAsInt());
    }
}
