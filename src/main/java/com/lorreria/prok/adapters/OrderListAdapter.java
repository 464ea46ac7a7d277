/*
 * Feeds OrderModel entries to a RecyclerView: each holder is inflated from R.layout.order_item
 * with the context and activity, and binding hands the order at that position to
 * OrderViewHolder.bindOrderInfo, which fills the row. The count is the list's size.
 */
package com.lorreria.prok.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorreria.prok.R;
import com.lorreria.prok.holders.OrderViewHolder;
import com.lorreria.prok.models.OrderModel;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    Context context;
    ArrayList<OrderModel> orders;
    Activity activity;

    public OrderListAdapter(Context ctx, ArrayList<OrderModel> _orders, Activity a) {
        context = ctx;
        orders = _orders;
        activity = a;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity is passed on so the holder can open dialogs over it when its row is
        // clicked.
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item, parent, false), context, activity);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.bindOrderInfo(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
