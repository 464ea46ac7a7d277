/*
 * Shows the current user's past records in a list fetched from the server. onCreate adds a
 * non-selectable header to the list and starts getHistory, which posts the stored userid as JSON
 * to checkHistory.php; OkHttp's enqueue delivers the reply on a background thread. A non-empty
 * history array is put into a HistoryListAdapter on the UI thread. An empty array, a network
 * failure or any parse error instead reveals the tx_info message, which starts hidden.
 */
package com.lorreria.prok.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class HistoryActivity extends AppCompatActivity  {




    /**
     * Both activity and context hold this screen and are passed to the adapter.
     */
    Activity activity;
    Context context;
    TextView tx_info;
    Toolbar toolbar;
    /**
     * Replaced wholesale by the server's list only when that list is non-empty.
     */
    ArrayList<HistoryModel> historyModels;
    HistoryListAdapter historyListAdapter;
    ListView history_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        historyModels=new ArrayList<>();
        history_list=findViewById(R.id.history_list);
        context = this;
        activity = this;
        // Starting the request before tx_info is looked up still works, because the callbacks
        // reach the views only through runOnUiThread. That queue is not processed until onCreate
        // returns.
        getHistory();

        LayoutInflater inflaterHeader = getLayoutInflater();
        toolbar = findViewById(R.id.my_toolbar);
        tx_info=findViewById(R.id.tx_info);
        // Stays hidden unless the request fails or the history comes back empty.
        tx_info.setVisibility(View.INVISIBLE);
        // The list is passed as parent only for layout parameters; false keeps the header from
        // being attached twice before addHeaderView.
        ViewGroup templateHeader = (ViewGroup) inflaterHeader.inflate(R.layout.orders,history_list, false);
        // The false isSelectable argument keeps taps on the header from being treated as clicks on
        // a history row.
        history_list.addHeaderView(templateHeader,null, false);

        // On API 19 and above, the window may draw past the screen edges, under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }



    public void getHistory(){
        HttpClient httpClient = new HttpClient();
        final JsonObject data = new JsonObject();
        // Sends an empty string when no userid has been stored yet, for example before
        // SplashActivity's login has succeeded.
        data.addProperty("user_id", App.getPreferences().getString("userid", ""));
        Call call = httpClient.newCall(httpClient.buildRequest("checkHistory.php", RequestBody.create(Constants.JSON, data.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread, so the view change is posted to the UI thread.
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tx_info.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String result = response.body().string();
                    Log.d("", ">" + result);
                    Gson gson = new Gson();
                    Log.d("", result);
                    final BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                    // Computed off the UI thread and kept final so the runnable can capture it. A
                    // body with no history field, or an empty body that parses to null, throws
                    // here and lands in the catch below.
                    final boolean hasHistory = baseResponse.history.size() > 0;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if (hasHistory) {
                                historyModels = baseResponse.history;
                                historyListAdapter = new HistoryListAdapter(context, historyModels, activity);
                                history_list.setAdapter(historyListAdapter);
                            }
                            else
                                {
                                tx_info.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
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
