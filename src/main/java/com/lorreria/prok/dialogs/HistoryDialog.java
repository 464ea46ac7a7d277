/*
 * Shows the signed-in user's order history in a dialog. onCreate inflates the layout, starts an
 * asynchronous POST of the stored user id to checkHistory.php, and adds a header row to the list.
 * The OkHttp callback reads and parses the reply into BaseResponse on a background thread. It then
 * moves to the activity's UI thread to either bind a HistoryListAdapter or reveal tx_info. A
 * network failure, an empty history or any exception while parsing all end the same way, with
 * tx_info made visible.
 */
package com.lorreria.prok.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.adapters.HistoryListAdapter;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.models.HistoryModel;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HistoryDialog extends Dialog {
    public Dialog d;
    public Activity activity;
    ListView history_list;
    /**
     * Starts empty and is replaced as a whole by the server's history list when that list has at
     * least one entry.
     */
    ArrayList<HistoryModel> historyModels;
    HistoryListAdapter historyListAdapter;
    /**
     * Fallback message view: hidden when the dialog is created and shown on every path that has no
     * history to display.
     */
    TextView tx_info;

    public HistoryDialog(Activity a) {
        super(a);
        activity=a;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_history);
        historyModels=new ArrayList<>();
        history_list=findViewById(R.id.history_list);
        // The request is asynchronous, and its callbacks reach the views only through
        // runOnUiThread. Posted runnables run after onCreate returns, so tx_info and the header
        // below are set up before any callback touches them.
        getHistory();

        LayoutInflater inflater = getLayoutInflater();
        tx_info=findViewById(R.id.tx_info);
        tx_info.setVisibility(View.INVISIBLE);
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.orders, history_list,false);
        // The header is added with isSelectable false, so it cannot be clicked, and it takes list
        // position 0 ahead of the adapter's rows.
        history_list.addHeaderView(header, null, false);

    }



    /**
     * Sends {"user_id": "<stored id>"} with the id as a string. An empty string goes when no
     * "userid" preference exists, so the server still gets the key.
     */
    public void getHistory() {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("user_id", App.getPreferences().getString("userid",""));
        Call call = httpClient.newCall(httpClient.buildRequest("checkHistory.php", RequestBody.create(Constants.JSON,jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tx_info.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                        String body = response.body().string();
                        Log.d("", ">" + body);
                        Gson gson = new Gson();
                        Log.d("", body);
                        BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                        // Computed off the UI thread. A reply without a history list throws here,
                        // and the catch below shows tx_info.
                        final boolean hasHistory = baseResponse.history.size() > 0;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasHistory){
                                historyModels=baseResponse.history;
                                // A new adapter is built on each successful call rather than
                                // refreshing an existing one.
                                historyListAdapter=new HistoryListAdapter(getContext(),historyModels,activity);
                                history_list.setAdapter(historyListAdapter);
                            }
                            else {
                                tx_info.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }catch (Exception e){
                    // Parse errors and missing fields all end here, with the same result as a
                    // network failure.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tx_info.setVisibility(View.VISIBLE);

                        }
                    });

                }
            }
        });

    }



}
