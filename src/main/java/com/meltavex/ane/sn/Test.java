/*
 * Holds three scratch checks: optString with a null fallback on a missing key, taking the text
 * after the last "x" in a name, and cutting a package name from its first digit to the end.
 */
package com.meltavex.ane.sn;

import android.test.AndroidTestCase;
import android.util.Log;

import org.json.JSONObject;

public class Test extends AndroidTestCase
{
    public void test1() throws Exception
    {
        String result = "{\"ret\": 0,\"isLatestVersion\": true}";
        JSONObject json = new JSONObject( result );
        String string = json.optString( "xo", null );
        System.out.println( string );
    }

    public void testNum()
    {
        String preSn = "ppsmobile_x1";
        // For "ppsmobile_x1", the last "x" is at index 10, so the substring from index 11 prints
        // "1".
        System.out.println( preSn.substring( preSn.lastIndexOf( "x" ) + 1, preSn.length() ) );

    }

    public void testServerId()
    {
        String packageName = "xoooo1";
        char[] a = packageName.toCharArray();// 转成char的数组
        for ( int i = 0; i < a.length; i++ )// 遍历找到第一个数字字符，通过subsequence将字符串从第一个数字的位置到结束截取下来
        {
            if ( a[i] >= '0' && a[i] <= '9' )
            {
                try
                {
                    packageName = packageName.subSequence( i, a.length ).toString();
                    break;
                }
                catch ( Exception e )
                {
                    Log.i( "aaa", "解析服务器id错误" + e );
                }
            }
        }
        // "xoooo1" logs "1", while a name with no digit is logged unchanged.
        Log.i( "aaa", "解析服务器id=" + packageName );
    }

}
