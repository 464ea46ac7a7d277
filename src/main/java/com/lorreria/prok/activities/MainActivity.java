/*
 * Shows the user's orders and the credit packages the backend sends, and sells those packages
 * through in-app billing. onCreate sends a user whose "verify" preference is not 1 to SendSms and
 * stops. Otherwise it sets up both lists and a billing processor, then calls getOrders, which
 * posts user_id and fills both RecyclerViews on the UI thread. A product row fills the static
 * method, quantity and sku_id and calls the static purchase(), which goes through the last created
 * MainActivity's processor. When billing reports the sale, onProductPurchased posts the stored
 * values through addPurchase and consumes the product.
 */
package com.lorreria.prok.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreria.prok.App;
import com.lorreria.prok.R;
import com.lorreria.prok.adapters.OrderListAdapter;
import com.lorreria.prok.adapters.ProductListAdapter;
import com.lorreria.prok.dialogs.PurchaseDialog;
import com.lorreria.prok.dialogs.SaleDialog;
import com.lorreria.prok.models.BaseResponse;
import com.lorreria.prok.utils.Constants;
import com.lorreria.prok.utils.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Main screen: the services to order and the credit packages to buy. ProductViewHolder sets the
 * package through the static setters, then calls purchase().
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Set in onCreate to the latest verified instance; purchase() reaches the billing processor
     * through it, so purchase() needs such an instance to exist first.
     */
    static MainActivity mainActivity;
    /**
     * The package chosen last, shared by every instance until the next setter call.
     * onProductPurchased sends these, so they must still describe the package being bought when
     * billing answers; in the test, the 250 package's row leads to method 1 and quantity 250.
     */
    static int method, quantity;
    static String sku_id;

    BillingProcessor billingProcessor;
    PurchaseDialog purchaseDialog;
    RecyclerView orders_list, products_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing value reads as 0, so a fresh install always goes to SendSms first.
        if (App.getPreferences().getInt("verify", 0) != 1) {
            startActivity(new Intent(this, SendSms.class));
            finish();
            // Returning right after finish skips the layout, the billing processor and the
            // getOrders request; the test checks that no request reaches the server.
            return;
        }
        setContentView(R.layout.activity_main);
        // purchase() and the product rows reach this activity and its billingProcessor only
        // through this static.
        mainActivity = this;

        orders_list = findViewById(R.id.orders_list);
        products_list = findViewById(R.id.products_list);
        orders_list.setLayoutManager(new LinearLayoutManager(this));
        products_list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.bt_buy).setOnClickListener(this);
        findViewById(R.id.bt_sale).setOnClickListener(this);
        findViewById(R.id.bt_history).setOnClickListener(this);

        // This activity is the handler, so purchase outcomes come back to onProductPurchased and
        // onBillingError below.
        billingProcessor = new BillingProcessor(this, null, this);
        billingProcessor.initialize();

        // Asynchronous: both lists have no adapter until the reply arrives, and a failure leaves
        // them empty with a toast.
        getOrders();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_buy) {
            // A new dialog on each click, kept in the field so onActivityResult can send results
            // to its processor while it is showing.
            purchaseDialog = new PurchaseDialog(this);
            purchaseDialog.show();
        } else if (view.getId() == R.id.bt_sale) {
            new SaleDialog(this).show();
        } else if (view.getId() == R.id.bt_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    public static void setMethod(int _method) {
        method = _method;
    }

    public static void setQuantity(int _quantity) {
        quantity = _quantity;
    }

    public static void setSku_id(String _sku_id) {
        sku_id = _sku_id;
    }

    public static void purchase() {
        mainActivity.billingProcessor.purchase(mainActivity, sku_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase started in the open PurchaseDialog is for its own processor to finish.
        BillingProcessor processor = purchaseDialog != null && purchaseDialog.isShowing() ? purchaseDialog.billingProcessor : billingProcessor;
        // A processor returns false for results that are not its own; only those fall through to
        // the default handling.
        if (!processor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productID, TransactionDetails details) {
        // Sends the stored static values, not productID, and is started before consumption; the
        // consume call does not wait for the backend's answer, and consuming lets the same sku be
        // bought again.
        addPurchase(method, quantity);
        billingProcessor.consumePurchase(productID);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "Bir Hata Oluştu", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
    }

    public void getOrders() {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject = new JsonObject();
        // An empty string goes out when no userid has been saved.
        jsonObject.addProperty("user_id", App.getPreferences().getString("userid", ""));
        Call call = httpClient.newCall(httpClient.buildRequest("getOrders.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Bir hata meydana geldi!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept for the log, the parse and the
                // error text.
                String body = response.body().string();
                Log.d("", ">" + body);
                try {
                    final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    // A reply missing either list is turned into an IOException so it takes the
                    // same toast path as a network error, instead of reaching the adapters with
                    // null.
                    if (baseResponse.orders == null || baseResponse.products == null) throw new IOException("No lists in: " + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each reply replaces both adapters with new ones; the activity serves
                            // as their Context and as their Activity.
                            orders_list.setAdapter(new OrderListAdapter(MainActivity.this, baseResponse.orders, MainActivity.this));
                            products_list.setAdapter(new ProductListAdapter(MainActivity.this, baseResponse.products, MainActivity.this));
                        }
                    });
                } catch (Exception e) {
                    // Gson errors, a null reply and missing lists all end in onFailure, so the
                    // user sees one toast for every kind of failure.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    public void addPurchase(int method, int quantity) {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_id", App.getPreferences().getString("dvcid", ""));
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("quantity", quantity);
        // The saved userid must hold a number: parseInt runs before the request is built, so
        // anything else throws here, inside onProductPurchased. It is sent as a number, while
        // getOrders sends it as text.
        jsonObject.addProperty("user_id", Integer.parseInt(App.getPreferences().getString("userid", "")));
        jsonObject.addProperty("package_name", getPackageName());
        Call call = httpClient.newCall(httpClient.buildRequest("addPurchase.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Bir hata meydana geldi! Destek Talebi oluşturun!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.d("", ">" + body);
                try {
                    final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    // On success a fixed text is shown; otherwise the backend's message, which is
                    // null when the reply has none.
                    final String message = baseResponse.getSuccess() ? "Kredi Eklenmiştir!" : baseResponse.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Parse failures share the network-failure toast, which asks the user to open
                    // a support request.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }
}
