/*
 * Lists past orders for a ListView, one row per HistoryModel, reusing the R.layout.orders view so
 * the date, link and quantity line up under the header of the same layout. The list is used as
 * given, never copied.
 */
package com.lorreria.prok.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreria.prok.R;
import com.lorreria.prok.models.HistoryModel;

import java.util.ArrayList;

/**
 * One past order a row, in the columns of the R.layout.orders header.
 */
public class HistoryListAdapter extends BaseAdapter {

    Context context;
    ArrayList<HistoryModel> historyModels;
    Activity activity;

    public HistoryListAdapter(Context ctx, ArrayList<HistoryModel> _historyModels, Activity a) {
        context = ctx;
        historyModels = _historyModels;
        activity = a;
    }

    @Override
    public int getCount() {
        return historyModels.size();
    }

    @Override
    public Object getItem(int position) {
        return historyModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's own id, not its position, so ids stay tied to orders.
        return historyModels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; only a null convertView is inflated, and every text is
        // set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orders, parent, false);
        }
        // The quantity is turned into a String by prefixing "" because setText with an int would
        // look it up as a string resource.
        HistoryModel history = historyModels.get(position);
        ((TextView) convertView.findViewById(R.id.tx_date)).setText(history.getDatetime());
        ((TextView) convertView.findViewById(R.id.tx_url)).setText(history.getUrl());
        ((TextView) convertView.findViewById(R.id.tx_quantity)).setText("" + history.getQuantity());
        return convertView;
    }
}
