/*
 * Stand-in for mo9's payment plug-in settings (com.mokredit.payment.MktPluginSetting): the charge
 * URL that MktPayment opens, handed over as the intent extra "mokredit_android".
 */
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
    private final String mUrl;

    public MktPluginSetting(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
