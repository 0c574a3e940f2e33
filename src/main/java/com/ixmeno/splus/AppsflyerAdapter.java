/*
 * Offers an attribution-tracking interface in which every method accepts its arguments and does
 * nothing, so callers may use it in any order with no effect.
 */
package com.ixmeno.splus;

import android.app.Application;

import java.util.Map;

public class AppsflyerAdapter
{
	static boolean mIsInited = false;
    public static void init(Application pApplication, String pDevKey) {

    }

    public static void setCurrencyCode(String pCurrencyCode) {

    }

    public static void setCustomerUserId(String pCustomId) {

    }

    public static void setGCMProjectNumber(String pGCMProjectNumber) {

    }

    public static void trackEvent(String pEventName, Map<String, Object> pValue) {

    }
}
