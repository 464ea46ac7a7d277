/*
 * Binds one OrderModel to a RecyclerView row. bindOrderInfo stores the order and fills the header,
 * quantity and price labels. A tap on the row opens a ServiceDialog for the stored order over a
 * transparent window background, then shows a short toast. The constructor looks up the three
 * labels and the clickable row container in the given view and registers the holder as that
 * container's click listener, so the view must contain all four ids.
 */
package com.lorreria.prok.holders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreria.prok.R;
import com.lorreria.prok.dialogs.ServiceDialog;
import com.lorreria.prok.models.OrderModel;
import com.lorreria.prok.utils.Constants;

public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView header, quantity, or_price;
    Context context;
    Activity activity;
    LinearLayout list_item;

    public OrderModel order;

    public OrderViewHolder(final View v, Context ctx, Activity a){
        super(v);
        context = ctx;

        header = v.findViewById(R.id.header);
        quantity = v.findViewById(R.id.or_quantity);
        or_price = v.findViewById(R.id.or_price);

        list_item = v.findViewById(R.id.list_item);
        list_item.setOnClickListener(this);
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.list_item){
            // order is set only by bindOrderInfo, so a tap before binding hands the dialog a
            // null order.
            ServiceDialog dialog = new ServiceDialog(activity, order);
            // Set before show so the dialog appears without a default window background behind its
            // own layout.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            Toast.makeText(context, "İşlemi onaylamadan önce, hesabınızın herkese açık olduğundan emin olun!", Toast.LENGTH_SHORT).show();

        }
    }

    public void bindOrderInfo(OrderModel _order){
        this.order = _order;

        // Any other type leaves the header text unchanged.
        switch(order.getType()){
            case Constants.TYPE_FOLLOWER:
                this.header.setText("TAKİPÇİ");
                break;
            case Constants.TYPE_LIKE:
                this.header.setText("BEĞENİ");
                break;
            case Constants.TYPE_VIEWER:
                this.header.setText("VİDEO İZLENME");
                break;
            case Constants.TYPE_STORY:
                this.header.setText("HİKAYE İZLENME");
                break;
        }

        // Concatenating with an empty string turns the int into text, because setText given a bare
        // int would read it as a string resource id.
        this.quantity.setText("" + order.getQuantity());
        this.or_price.setText(order.getCredit() + " Kredi");
    }

}
