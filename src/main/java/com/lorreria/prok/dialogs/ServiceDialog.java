/*
 * Places an order described by an OrderModel. onCreate sets the input hint from the order's link
 * type and the title from its type. The send button checks that the input is non-empty and that
 * the locally stored credit covers the order before calling sendOrder. sendOrder posts the order's
 * fields and the typed text to api/api.php. send is made unclickable while a request is in flight
 * and becomes clickable again on every callback path.
 */
package com.lorreria.prok.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.models.OrderModel;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServiceDialog extends Dialog {
    public Dialog d;
    public Activity activity;
    /**
     * Supplies the service id, quantity, credit cost, link type, type and id used across onCreate
     * and sendOrder.
     */
    OrderModel order;

    EditText userName, playlist_name;
    TextView serviceName;
    public Button create;
    Button send;

    public ServiceDialog(Activity a, OrderModel order) {
        super(a);
        activity = a;
        this.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_dialog);

        send = findViewById(R.id.send);
        serviceName = findViewById(R.id.serviceName);

        userName = findViewById(R.id.username);

        // Reset whenever the dialog is created, so a button left unclickable by an earlier request
        // does not carry over.
        send.setClickable(true);
        if (order != null) {
            // A link type of exactly 6001 selects the first hint, and any other value selects the
            // second.
            if (order.getLink_type() == 6001) {
                userName.setHint("Kullanıcı Adını Giriniz.");
            } else {
                userName.setHint("Link Giriniz.");
            }


            // A type matching none of the four constants leaves serviceName with whatever text the
            // layout gives it.
            switch (order.getType()) {
                case Constants.TYPE_FOLLOWER:
                    serviceName.setText("TAKİPÇİ");
                    break;
                case Constants.TYPE_LIKE:
                    serviceName.setText("BEĞENİ");
                    break;
                case Constants.TYPE_VIEWER:
                    serviceName.setText("VİDEO İZLENME");
                    break;
                case Constants.TYPE_STORY:
                    serviceName.setText("HİKAYE İZLENME");
                    break;

            }

        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userName.getText().toString().length() > 0) {
                    // The credit check uses the cached "userc" preference, which defaults to "0"
                    // when unset. For example, a stored "150" against a cost of 200 shows the
                    // insufficient-credit toast, and nothing is sent.
                    if (Integer.parseInt(App.getPreferences().getString("userc", "0")) >= order.getCredit()) {
                        // Disabled before the request so repeated taps cannot submit the same
                        // order twice while it is in flight.
                        send.setClickable(false);
                        // Appending "" turns the Editable into a String.
                        sendOrder(userName.getText() + "");
                    } else {
                        Toast.makeText(activity, "Yetersiz Kredi!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Tüm alanları doldurun.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void sendOrder(String name) {
        HttpClient httpClient = new HttpClient();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_id", App.getPreferences().getString("dvcid", ""));
        jsonObject.addProperty("service_id", order.getService_id());
        // The quantity is sent as a JSON string because of the concatenation, while the other
        // numeric fields are added as they stand.
        jsonObject.addProperty("quantity", "" + order.getQuantity());

        // The typed text is sent under "url" whether it holds a username or a link.
        jsonObject.addProperty("url", name);
        jsonObject.addProperty("type", order.getLink_type());
        jsonObject.addProperty("order_id", order.getId());


        Call call = httpClient.newCall(httpClient.buildRequest("api/api.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                        send.setClickable(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read outside the try, so an IOException here skips the catch below and leaves
                // send unclickable.
                String body = response.body().string();
                Log.d("", ">" + body);
                Gson gson = new Gson();
                Log.d("", body);
                try {
                    final BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    // Both the success and the server-reported failure paths dismiss the dialog
                    // after the toast.
                    if (baseResponse.getSuccess()) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Gönderim Başarılı! En geç bir saat içerisinde hesabınıza yansıyacak.", Toast.LENGTH_SHORT).show();
                                send.setClickable(true);
                                dismiss();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
                                send.setClickable(true);
                                dismiss();
                            }
                        });
                    }

                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Parse errors keep the dialog open with send clickable again, so the
                            // user can retry the same order.
                            Toast.makeText(activity, "Bir hata meydana geldi! Kredinizden düşülmemiştir.", Toast.LENGTH_SHORT).show();
                            send.setClickable(true);
                        }
                    });

                }
            }
        });

    }
}
