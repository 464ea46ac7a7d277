/*
 * Checks that HistoryActivity posts the saved user id to checkHistory.php and shows each returned
 * order under the list's header. An empty history shows the info text instead.
 */
package com.lorreria.prok.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HistoryActivityTest extends WithServer {

    @Test
    public void listsTheHistoryUnderItsHeader() throws Exception {
        App.getPreferences().edit().putString("userid", "7").commit();
        // One order, whose date, link and quantity the row must show.
        reply("{\"success\":true,\"history\":[{\"id\":1,\"device_id\":\"device-1\",\"service_id\":11,\"quantity\":1000,"
                + "\"user_id\":7,\"url\":\"ali\",\"datetime\":\"2026-12-01 10:00\"}]}");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.history_list);

        assertEquals("7", request("checkHistory.php").get("user_id").getAsString());
        // One history entry gives a count of two: the header takes position 0, so the entry is
        // read at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-01 10:00", ((TextView) row.findViewById(R.id.tx_date)).getText().toString());
        assertEquals("ali", ((TextView) row.findViewById(R.id.tx_url)).getText().toString());
        assertEquals("1000", ((TextView) row.findViewById(R.id.tx_quantity)).getText().toString());
        // With history present, the info text stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tx_info).getVisibility());
    }

    @Test
    public void emptyHistoryShowsInfo() throws Exception {
        // No userid is saved here; only the empty list matters.
        reply("{\"success\":true,\"history\":[]}");
        final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        // An empty history makes the info text visible once the reply has been handled.
        waitFor(() -> activity.findViewById(R.id.tx_info).getVisibility() == View.VISIBLE);
    }
}
