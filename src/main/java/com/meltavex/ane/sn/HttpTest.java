/*
 * Checks org.json optString behaviour: it reads a present key, removes that key, then reads it
 * again with an empty fallback and prints the value followed by dashes.
 */
package com.meltavex.ane.sn;

import android.test.AndroidTestCase;

import org.json.JSONObject;

public class HttpTest extends AndroidTestCase
{
    private static String TAG = "HttpTest";

    public void testJson() throws Exception
    {
        JSONObject json = new JSONObject( "{\"ret\": 0,\"isLatestVersion\": \"xxoooo\"}" );
        System.out.println( json.optString( "isLatestVersion" ) );
        json.remove( "isLatestVersion" );
        System.out.println( json.optString( "isLatestVersion", "" ) + "----" );
    }
}
