/*
 * Runs the signing round trip. It fills a PaymentDetail with sample order data, sends it through
 * Unionpay.signBilling in debug mode, and builds the request XML with BuildXml when the response
 * has respCode "0000". Every outcome is only logged, so the test cannot fail on the response.
 */
package com.meltavex.ane.sn;

import android.test.AndroidTestCase;
import android.util.Log;

import com.meltavex.igames.unionpay.PaymentDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SocketTest extends AndroidTestCase
{
    private static final String TAG = "Unionpay";

    // 测试签名接口.
    public void testClient() throws Exception
    {
        String cid = "YOUR_APP_ID";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd" );

        PaymentDetail detail = new PaymentDetail();
        detail.setAppId( cid );
        detail.setExt( "" );
        detail.setMerchantName( "示例商户公司-示例游戏" );
        detail.setMerchantOrderAmt( 100 );
        detail.setMerchantOrderDesc( "示例游戏-游戏充值" );
        SimpleDateFormat f = new SimpleDateFormat( "HHmmss" );
        // The order id is the first ten characters of the app id, then HHmmss, then "00", then
        // HHmmss again. At 14:05:09 this gives "YOUR_APP_I14050900140509". cid needs at least ten
        // characters, or substring throws.
        String merchantOrderId = cid.substring( 0, 10 ) + f.format( date ) + "00" + f.format( date );
        detail.setMerchantOrderId( merchantOrderId );

        SimpleDateFormat f1 = new SimpleDateFormat( "yyyyMMddHHmmss" );
        detail.setMerchantOrderTime( f1.format( date ) );
        // Debug mode makes Unionpay connect to its development port.
        Unionpay.setDebug( true );
        String json = Unionpay.signBilling( detail );
        try
        {
            if ( json == null )
            {
                Log.i( TAG, "获取不到签名数据" );
            }
            else
            {
                JSONObject j = new JSONObject( json );
                String respCode = j.getString( "respCode" );
                // getString throws when respCode is missing, and that case ends in the catch below
                // as a parse error.
                if ( respCode == null || "0000".equals( respCode ) == false )
                {
                    Log.i( TAG, "获取到的数据签名响应状态码不正确respCode" + respCode );
                }
                else
                {
                    String xml = BuildXml.buildUnionpayXml( j.getString( "merchantId" ),
                                                            j.getString( "merchantOrderId" ),
                                                            j.getString( "merchantOrderTime" ),
                                                            j.getString( "sign" ) );
                    Log.i( TAG, "构建的银联xml数据" + xml );
                }
            }
        }
        catch ( Exception e )
        {
            Log.i( TAG, "解析json字符串异常json=" + json );
        }
    }
}
