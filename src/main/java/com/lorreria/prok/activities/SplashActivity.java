/*
 * Entry screen that logs the device in by its ANDROID_ID before opening the main screen. onCreate
 * checks for an active connection; without one, it shows a non-cancelable NetError dialog and
 * sends nothing. login posts the id to checkID.php and, on success, saves the returned user's
 * credit, device id and user id to the shared preferences. Other screens read userid from there.
 * It then opens MainActivity, with DefaultIntro placed on top only on the first run, as tracked by
 * the first_season flag.
 */
package com.lorreria.prok.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.dialogs.NetError;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.models.User;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;
import com.lorreria.prok.views.DefaultIntro;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {
    int myversion = 0;
    String myID ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Connectivity is checked only once, at creation; nothing here retries the login when a
        // connection appears later.
        if (isNetworkAvailable()) {
            login(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } else{
            NetError netError = new NetError(this);
            // A non-cancelable dialog cannot be closed with back or an outside tap. The
            // transparent background leaves only the dialog's own layout visible.
            netError.setCancelable(false);
            netError.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            netError.show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }



    public void login(String id){
        HttpClient httpClient = new HttpClient();
        final JsonObject data = new JsonObject();
        data.addProperty("device_id", id);
        Call call = httpClient.newCall(httpClient.buildRequest("checkID.php", RequestBody.create(Constants.JSON, data.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the activity has started finishing, and
                        // showing a dialog on a finishing activity's window can throw.
                        if (!isFinishing()) {
                            NetError netError = new NetError(SplashActivity.this);
                            netError.setCancelable(false);
                            netError.getWindow().setBackgroundDrawableResource(
                                    android.R.color.transparent);
                            netError.show();
                        }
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
                // A null parse result or a success reply without a user throws inside the try.
                // That sends control to onFailure, which shows the network-error dialog.
                final BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);

                if (baseResponse.getSuccess()) {

                        User user = baseResponse.getUser();
                        // Written from the worker thread before the switch to the UI thread.
                        // apply() persists in the background, but later getString calls see the
                        // new values at once.
                        App.getPreferences()
                                .edit()
                                .putString("userc", user.getCredit())
                                .putString("dvcid", user.getDevice_id())
                                .putString("userid", user.getId())

                                .apply();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // first_season defaults to true, so a fresh install sees the intro
                            // once. It is set to false right after both screens are started.
                            if (App.getPreferences().getBoolean("first_season", true)) {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // If MainActivity is already in the task, CLEAR_TOP removes the
                                // activities above it instead of stacking another one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Started after MainActivity, so the intro appears on top and
                                // going back from it lands on MainActivity.
                                startActivity(new Intent(getApplicationContext(), DefaultIntro.class));
                                App.getPreferences().edit().putBoolean("first_season", false).commit();
                                // Finishing keeps the splash screen out of the back stack.
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }

                        }
                    });

                } else {
                    // On a rejected login, the server's message is shown and the splash stays open
                    // with no further action.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });

                }
                } catch (Exception e) {
                    onFailure(call, new IOException(e));
                }

            }
        });
    }



    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
