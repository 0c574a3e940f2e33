/*
 * Converts between JSON text, string maps and Android Bundles for the Facebook code; the manager
 * uses bundleToJSON only to log result extras.
 */
package com.ixmeno.splus.facebook;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtil
{   

    /**
     * Returns null for null, empty or unparsable input. Otherwise every top-level value is stored
     * in its string form, so {"a":1} becomes a map from a to "1". A key whose value cannot be read
     * is logged and skipped.
     */
    public static HashMap<String, Object> fromJSON(String userInfoJSON) 
    {
        if(userInfoJSON == null || userInfoJSON.length() == 0)
        {
            return null;
        }

        HashMap<String, Object> returnMap = new HashMap<String, Object>();
        JSONObject jObject;

        try 
        {
            jObject = new JSONObject(userInfoJSON);
        } 
        catch (JSONException e) 
        {
        	Log.i("FacebookSDK", "failed to parse userInfoJSON: " + e.getMessage());
            return null;
        }

        Iterator<?> iter = jObject.keys();
        while (iter.hasNext()) 
        {
            String key = (String)iter.next();
            try 
            {
                String value = jObject.getString(key);
                returnMap.put(key, value);
            } 
            catch (JSONException e) 
            {
            	Log.i("FacebookSDK", "failed to extract value for key: " + key + ", error: " + e.getMessage());
            }
        }

        return returnMap;
    }


    /**
     * Follows the same rules as fromJSON but fills a Bundle with string entries, so nested objects
     * end up as their JSON text.
     */
    protected static Bundle bundleFromJSON(String rawJSON)
    {
        if(rawJSON == null || rawJSON.length() == 0)
        {
            return null;
        }

        Bundle returnBundle = new Bundle();
        JSONObject jObject;

        try 
        {
            jObject = new JSONObject(rawJSON);
        } 
        catch (JSONException e) 
        {
        	Log.i("FacebookSDK",  "failed to parse Bundoe from json: " + e.getMessage());
            return null;
        }

        Iterator<?> iter = jObject.keys();
        while (iter.hasNext()) 
        {
            String key = (String)iter.next();
            try 
            {
                String value = jObject.getString(key);
                returnBundle.putString(key, value);
            } 
            catch (JSONException e) 
            {
            	Log.i("FacebookSDK", "failed to extract value for key: " + key + ", error: " + e.getMessage());
            }
        }
        return returnBundle;
    }


    /**
     * Copies each Bundle value unchanged into a JSONObject. Any failure, including a null bundle,
     * yields "{}", so logging callers always get text.
     */
    protected static String bundleToJSON(Bundle bundle)
    {
        try
        {
            JSONObject json = new JSONObject();

            for(String key : bundle.keySet())
            {
                json.put(key, bundle.get(key));
            }

            return json.toString();
        }
        catch (Exception e)
        {
        	Log.i("FacebookSDK", "Error creating JSON" +  e.getMessage());
            return "{}";
        }
    }

}
