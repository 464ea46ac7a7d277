/*
 * Binds one ProductModel to a row showing its quantity, its current price and a struck-through old
 * price, and turns a tap on the row into a purchase through MainActivity's static setters.
 * bindProductInfo must run before a tap, since onClick reads the stored product.
 */
package com.lorreria.prok.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreria.prok.R;
import com.lorreria.prok.activities.MainActivity;
import com.lorreria.prok.models.ProductModel;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView pr_quantity, pr_price, pr_old_price;
    Context context;
    Activity activity;
    public LinearLayout list_item;

    public ProductModel product;

    public ProductViewHolder(final View v, Context ctx, Activity a){
        super(v);
        context = ctx;

        activity = a;

        pr_quantity = v.findViewById(R.id.pr_quantity);
        pr_price = v.findViewById(R.id.price_tx);
        pr_old_price = v.findViewById(R.id.old_price);
        // OR-ing the strike-through flag into the existing paint flags keeps any flags already set
        // while crossing out the old price.
        pr_old_price.setPaintFlags(pr_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        list_item = v.findViewById(R.id.list_item);
        list_item.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.list_item){
            // Method, quantity and sku id are all stored first, and only then is purchase()
            // called, with no arguments.
            MainActivity.setMethod(1);
            MainActivity.setQuantity(product.getQuantity());
            MainActivity.setSku_id(product.getSku_id());
            MainActivity.purchase();
        }
    }

    public void bindProductInfo(ProductModel _product){
        this.product = _product;
        this.pr_quantity.setText("" + product.getQuantity());
        this.pr_price.setText("₺" + product.getPrice());
        this.pr_old_price.setText("₺" + product.getOld_price());
    }

}
