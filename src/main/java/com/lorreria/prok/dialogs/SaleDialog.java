/*
 * Lets the user redeem a sale code. onCreate inflates the layout, and the send button posts the
 * stored user id, device id and the typed code to saleCode.php. Whatever the server answers, its
 * message is shown as a toast and the dialog stays open, so the user can try another code. A
 * network failure or an unparsable reply gives a generic error toast instead.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SaleDialog extends Dialog {
    public Dialog d;
    public Activity activity;
    Button bt_send;
    EditText code;

    public SaleDialog(Activity a) {
        super(a);
        activity = a;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sale_dialog);
        code = findViewById(R.id.saleCode);
        bt_send = findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is sent as typed, even when empty or blank, with no local check.
                sendCode(code.getText().toString());
            }
        });
    }

    public void sendCode(String s) {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject = new JsonObject();
        // Missing preferences fall back to empty strings, so both keys are always present in the
        // body.
        jsonObject.addProperty("user_id", App.getPreferences().getString("userid", ""));
        jsonObject.addProperty("device_id", App.getPreferences().getString("dvcid", ""));
        jsonObject.addProperty("code", s);
        Call call = httpClient.newCall(httpClient.buildRequest("saleCode.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading the body inside the try sends read errors to the same generic toast
                    // as parse errors.
                    String body = response.body().string();
                    Log.d("", ">" + body);
                    Gson gson = new Gson();
                    Log.d("", body);
                    // The success flag is never checked. Success and failure are told apart only
                    // by the message text the server supplies.
                    final BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    // Concatenating with "" means a reply without a message shows the text "null"
                    // instead of passing null to makeText.
                    final String message = "" + baseResponse.getMessage();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });

    }

}
