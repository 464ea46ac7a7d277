/*
 * A titleless dialog whose retry button dismisses it and then recreates the activity that showed
 * it.
 */
package com.lorreria.prok.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorreria.prok.R;

/**
 * Shown when there is no network or the login fails. Its button starts the activity again, which
 * checks the network anew.
 */
public class NetError extends Dialog {
    public Activity activity;

    public NetError(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.net_error);
        findViewById(R.id.bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismissing first means the dialog is gone before the activity is torn down and
                // built again.
                activity.recreate();
            }
        });
    }
}
