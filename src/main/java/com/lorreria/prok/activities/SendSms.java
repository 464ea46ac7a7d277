/*
 * Runs a two-step phone verification screen that reuses one input field and one button. In status
 * 0 the field takes a 10-character phone number, which sendSms posts with the stored userid to
 * sendVerify.php. On success, status becomes 1 and the same field is cleared and switched to code
 * entry. checkSms then posts a 4-character code to checkVerify.php; on success it stores verify=1
 * and replaces this screen with MainActivity. Back presses are ignored, so the screen is left only
 * through a successful check.
 */
package com.lorreria.prok.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class SendSms extends AppCompatActivity implements View.OnClickListener{
    EditText et_phone;
    TextView tx_prefix;
    Button bt_send;
    /**
     * 0 means phone entry and 1 means code entry. Only a successful sendSms changes it, and
     * nothing sets it back to 0.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        et_phone = findViewById(R.id.et_phone);
        bt_send = findViewById(R.id.bt_send);
        tx_prefix = findViewById(R.id.tx_prefix);
        bt_send.setOnClickListener(this);
        // Puts the screen into phone-entry mode, since status starts at 0.
        setInputType(status);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.bt_send) {
            if (status==0) {
                // Only the length is checked. For example, 10 characters are sent, while 9 or 11
                // show a toast and send nothing.
                if (et_phone.getText().toString().length()==10) {
                    sendSms(et_phone.getText().toString());
                    // The button stays disabled until the send request answers, so repeated taps
                    // do not send more SMS requests.
                    bt_send.setClickable(false);
                }else Toast.makeText(this,"Doğru Numara girdiğinizden emin olun!",Toast.LENGTH_SHORT).show();
            } else {
                // Any length other than 4 is ignored without feedback. The button is not disabled
                // here, so each tap with 4 characters sends another check.
                if (et_phone.getText().toString().length()==4)
                checkSms(et_phone.getText().toString());
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field's current value.
     */
    private void setInputType(int status) {
        if (status==0) {
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            tx_prefix.setVisibility(View.VISIBLE);
            et_phone.setHint("Telefon Numaranız");
        } else {
            tx_prefix.setVisibility(View.INVISIBLE);
            // Clearing the text removes the phone number, so the code is not typed after it.
            Toast.makeText(this,"Lütfen cihazınıza SMS olarak gelen doğrulama kodunu giriniz.",Toast.LENGTH_SHORT).show();
            et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_phone.setText("");
            et_phone.setHint("Lütfen doğrulama kodunu giriniz.");
        }

    }

    /**
     * Left empty so the back button does nothing and the verification cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    public void sendSms(String phone){
        HttpClient httpClient = new HttpClient();

        final JsonObject data = new JsonObject();
        data.addProperty("user_id", App.getPreferences().getString("userid", ""));
        data.addProperty("phone", phone);
        // Built the same way as the other screens' requests: a JSON body posted through HttpClient
        // to a named endpoint.
        Call call = httpClient.newCall(httpClient.buildRequest("sendVerify.php", RequestBody.create(Constants.JSON, data.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bt_send.setClickable(true);
                        Toast.makeText(SendSms.this, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d("", ">" + result);
                Gson gson = new Gson();
                Log.d("", result);
                try {
                final BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);

                if (baseResponse.getSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the UI thread, where onClick reads it, so the next tap takes
                            // the code branch.
                            status =1;
                            setInputType(status);
                            bt_send.setClickable(true);
                        }
                    });

                } else if (baseResponse.getMessage() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_send.setClickable(true);
                            Toast.makeText(SendSms.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                }catch (Exception e) {
                    // Parse errors go through this callback's own onFailure, which re-enables the
                    // button and shows the generic error toast.
                    onFailure(call, new IOException(e));
                }
            }
        });


    }



    public void checkSms(String code){
        HttpClient httpClient = new HttpClient();

        final JsonObject data = new JsonObject();
        data.addProperty("user_id", App.getPreferences().getString("userid", ""));
        data.addProperty("code", code);
        Call call = httpClient.newCall(httpClient.buildRequest("checkVerify.php", RequestBody.create(Constants.JSON, data.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SendSms.this, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d("", ">" + result);
                Gson gson = new Gson();
                Log.d("", result);
                try {
                final BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);

                if (baseResponse.getSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // commit() writes synchronously, so verify is stored before
                            // MainActivity is started.
                            App.getPreferences().edit().putInt("verify", 1).commit();
                            startActivity(new Intent(SendSms.this, MainActivity.class));
                            // Finishing removes this screen from the back stack, so going back
                            // from MainActivity does not return to verification.
                            finish();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // A failed check with no message gives no feedback and leaves the field as it
                    // is for another try.
                    if (baseResponse.getMessage() != null) {
                            Toast.makeText(SendSms.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }}});
                }
                } catch (Exception e) {
                    // This onFailure only shows a toast, since checkSms never disables the button.
                    onFailure(call, new IOException(e));
                }
            }});



    }

}
