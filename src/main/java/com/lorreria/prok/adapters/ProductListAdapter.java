/*
 * Feeds ProductModel entries to a RecyclerView: each holder is inflated from R.layout.product_item
 * with the context and activity, and binding hands the product at that position to
 * ProductViewHolder.bindProductInfo. The list must not be null; MainActivity checks it before
 * building this adapter.
 */
package com.lorreria.prok.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorreria.prok.R;
import com.lorreria.prok.holders.ProductViewHolder;
import com.lorreria.prok.models.ProductModel;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    Context context;
    ArrayList<ProductModel> products;
    Activity activity;

    public ProductListAdapter(Context ctx, ArrayList<ProductModel> _products, Activity a) {
        context = ctx;
        products = _products;
        activity = a;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity reaches the holder, which sets MainActivity's package and starts the
        // purchase on a click.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.product_item, parent, false), context, activity);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bindProductInfo(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
