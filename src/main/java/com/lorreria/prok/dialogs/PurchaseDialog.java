/*
 * Sells credits through a list in which row 0 is a rewarded video ad and every later row is an
 * in-app product bought through BillingProcessor. The constructor builds the whole UI, starts
 * billing and MobileAds, asks getReward.php for the ad reward and begins loading the ad. The item
 * list is filled only when the reward request succeeds. Both paths end in addPurchase, which
 * reports method 0 for the ad or 1 for a purchase, together with the credit quantity, to
 * addPurchase.php. It dismisses the dialog once the server has answered.
 */
package com.lorreria.prok.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.adapters.ItemListAdapter;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.models.ItemModel;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implementing IBillingHandler lets the BillingProcessor created below deliver purchase results
 * and errors straight to this dialog.
 */
public class PurchaseDialog extends Dialog implements BillingProcessor.IBillingHandler {
    public Dialog d;
    public Activity activity;
    public Button close;
    ListView listView;
    public BillingProcessor billingProcessor;
    /**
     * Index i matches ListView position i because this list has no header. Index 0 is always the
     * ad row, whose amount comes from the server.
     */
    ArrayList<ItemModel> items;

    public PurchaseDialog(Activity a) {
        super(a);
        activity = a;
        // The window feature must be requested before setContentView. All views are looked up here
        // in the constructor, so onCreate can rely on listView already being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.buy_dialog);

        listView = findViewById(R.id.listView);

        close = findViewById(R.id.Close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Passing this as the handler routes billing callbacks to onProductPurchased,
        // onBillingError and the other overrides below.
        billingProcessor = new BillingProcessor(getContext(), null, this);
        billingProcessor.initialize();

        MobileAds.initialize(getContext(), getContext().getString(R.string.app_id));


        items = new ArrayList<>();
        // Asynchronous: items stays empty and the list stays blank until getReward.php answers
        // successfully.
        getRewardAmount();

        // Must be obtained before loadRewardedVideoAd, which calls loadAd on this instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());

        this.loadRewardedVideoAd();

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {


            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Credits the ad reward with method 0. The quantity is the amount of row 0, which
                // getRewardAmount set from the server reply.
                addPurchase(0, items.get(0).getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * Required by IBillingHandler. The dialog needs no action once billing is ready or history is
     * restored.
     */
    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, after the constructor has already found listView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 shows the ad only if it has finished loading. Otherwise the tap does
                // nothing and no message is shown.
                if (position == 0) {
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }
                } else {
                    // Every other row starts the Play purchase flow for that row's SKU, and the
                    // outcome arrives in onProductPurchased or onBillingError.
                    billingProcessor.purchase(activity, items.get(position).getSku_id());
                }
            }
        });
    }

    @Override
    public void onProductPurchased(String productID, TransactionDetails details) {
        // 200 is used when no item's SKU matches productID. For example, "sku_kredi3" matches
        // index 3 and gives 500. With an empty list the loop never runs and 200 is reported.
        int amount = 200;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSku_id().equals(productID)) {
                amount = items.get(i).getAmount();
            }
        }
        addPurchase(1, amount);
        // Consuming makes the product buyable again. This runs right after addPurchase enqueues
        // its request, so it never waits for the server's answer.
        billingProcessor.consumePurchase(productID);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Shows a short error toast and leaves the dialog open, so the user can pick another row.
        Toast.makeText(getContext(), "Bir Hata Oluştu", Toast.LENGTH_SHORT).show();
    }

    private RewardedVideoAd mRewardedVideoAd;

    /**
     * The ad unit id comes from a string resource. isLoaded in the click handler checks whether
     * this load has finished.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getContext().getString(R.string.reward_unit_id), new AdRequest.Builder().build());
    }


    /**
     * Posts device id, method, quantity, numeric user id and package name. Example: a purchase of
     * sku_kredi2 sends method 1 and quantity 250. The "userid" preference is parsed with
     * Integer.parseInt before the request is built, so a missing or non-numeric value throws here.
     */
    public void addPurchase(int method, int quantity) {
        HttpClient httpClient = new HttpClient();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_id", App.getPreferences().getString("dvcid", ""));
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("quantity", quantity);
        jsonObject.addProperty("user_id", Integer.parseInt(App.getPreferences().getString("userid", "")));
        jsonObject.addProperty("package_name", getContext().getPackageName());
        Call call = httpClient.newCall(httpClient.buildRequest("addPurchase.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Bir hata meydana geldi! Destek Talebi oluşturun!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read outside the try, so an IOException while reading the body goes back to
                // OkHttp instead of reaching the catch below.
                String body = response.body().string();
                Log.d("", ">" + body);
                Gson gson = new Gson();
                Log.d("", body);
                try {
                    final BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    // Success and a server-reported failure both dismiss the dialog. Only a parse
                    // exception leaves it open.
                    if (baseResponse.getSuccess()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Kredi Eklenmiştir!", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shown long because it carries the server's own explanation.
                                Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
                                dismiss();
                            }
                        });
                    }

                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(activity, "Bir hata meydana geldi! Destek Talebi oluşturun!", Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            }
        });

    }

    /**
     * Posts an empty JSON object "{}"; the server needs no parameters to return the reward.
     */
    public void getRewardAmount() {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject = new JsonObject();
        Call call = httpClient.newCall(httpClient.buildRequest("getReward.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.d("", ">" + body);
                Gson gson = new Gson();
                Log.d("", body);
                try {
                    final BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    // A reply with success false adds no rows and shows nothing, so the dialog
                    // stays open with an empty list.
                    if (baseResponse.getSuccess()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Row order matters: the ad row must be added first because click
                                // position 0 and onRewarded both assume it. The remaining eight
                                // rows pair fixed SKUs with fixed credit amounts, and
                                // onProductPurchased looks those amounts up.
                                items.add(new ItemModel("2ss", "Video Reklam İzle", Integer.parseInt(baseResponse.getReward())));
                                items.add(new ItemModel("sku_kredi1", "testtest", 100));
                                items.add(new ItemModel("sku_kredi2", "testtest", 250));
                                items.add(new ItemModel("sku_kredi3", "testtest", 500));
                                items.add(new ItemModel("sku_kredi4", "testtest", 1000));
                                items.add(new ItemModel("sku_kredi5", "testtest", 2000));
                                items.add(new ItemModel("sku_kredi6", "testtest", 5000));
                                items.add(new ItemModel("sku_kredi7", "testtest", 10000));
                                items.add(new ItemModel("sku_kredi8", "testtest", 20000));
                                ItemListAdapter itemListAdapter = new ItemListAdapter(getContext(), items, activity);
                                listView.setAdapter(itemListAdapter);
                            }
                        });

                    }

                } catch (Exception e) {
                    // A parse failure shows a toast and closes the dialog, because without rows
                    // nothing can be bought.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });

                }
            }
        });

    }
}
