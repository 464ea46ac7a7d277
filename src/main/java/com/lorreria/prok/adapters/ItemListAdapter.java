/*
 * Adapts a list of ItemModel to the platform's two-line list row, showing the item name on the
 * first line and its credit amount on the second. Rows are recycled, and the list is read as
 * given.
 */
package com.lorreria.prok.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreria.prok.models.ItemModel;

import java.util.ArrayList;

/**
 * PurchaseDialog's rows: the item's name over its amount of credit.
 */
public class ItemListAdapter extends BaseAdapter {

    Context context;
    ArrayList<ItemModel> items;
    Activity activity;

    public ItemListAdapter(Context ctx, ArrayList<ItemModel> _items, Activity a) {
        context = ctx;
        items = _items;
        activity = a;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the order of the list rather than the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The amount is joined to " Kredi" as text; for an amount of 100 the second line reads
        // "100 Kredi".
        ItemModel item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getItem_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getAmount() + " Kredi");
        return convertView;
    }
}
