/*
 * Stand-in for mo9's payment activity (com.mokredit.payment.MktPayment), started for a result with
 * a MktPluginSetting. Billing cannot be had here: it shows the charge URL and answers unpaid
 * (RESULT_CANCELED) when it closes.
 */
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MktPayment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MktPluginSetting setting = (MktPluginSetting) getIntent().getSerializableExtra("mokredit_android");
        TextView text = new TextView(this);
        text.setText(setting == null ? "" : setting.getUrl());
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
