/*
 * Asks a remote signing server for a payment signature over a plain TCP socket. signBilling turns
 * a PaymentDetail into a JSON object, writes it as UTF-8, reads one reply chunk and returns it as
 * text, and any failure is logged and returns null. The static isDebug flag is set through
 * setDebug and shared by every caller, and it chooses the port that getHostSocket connects to.
 */
package com.meltavex.ane.sn;

import android.util.Log;

import com.meltavex.igames.unionpay.PaymentDetail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

/**
 * 银联支持.
 */
public class Unionpay
{
    private final static String TAG = "Unionpay";

    private static boolean isDebug = true;

    public static void setDebug( boolean debug )
    {
        isDebug = debug;
    }

    /**
     * 服务器IP.
     */
    private static final String SIGN_SERVER_URL = "203.0.113.10";

    /**
     * 数据签名服务器端口
     */
    private static final int STAGE = 9005;

    private static final int DEVELOPMENT = 9015;

    private static Socket getHostSocket() throws Exception
    {
       // When isDebug is true the DEVELOPMENT port is used, otherwise STAGE, and the host is the
       // same for both.
       return  new Socket( SIGN_SERVER_URL, ( isDebug ) ? DEVELOPMENT : STAGE );
    }

    /**
     * 向服务端请求签名数据.
     */
    public static String signBilling( PaymentDetail detail )
    {
        Socket conn = null;
        String content = null;

        try
        {

            conn = getHostSocket();

            Log.d( TAG, "Sign:" + conn.toString() );

            JSONObject postContent = new JSONObject();
            postContent.put( "appId", detail.getAppId() );
            postContent.put( "ext", detail.getExt() );
            postContent.put( "merchantName", detail.getMerchantName() );
            // The amount is sent as a string, and transTimeout is always sent empty.
            postContent.put( "merchantOrderAmt", String.valueOf( detail.getMerchantOrderAmt() ) );
            postContent.put( "merchantOrderId", detail.getMerchantOrderId() );
            postContent.put( "merchantOrderDesc", detail.getMerchantOrderDesc() );
            postContent.put( "transTimeout", "" );
            postContent.put( "merchantOrderTime", detail.getMerchantOrderTime() );

            OutputStream os = conn.getOutputStream();
            os.write( postContent.toString().getBytes( "UTF-8" ) );
            os.flush();

            // The timeout is set after the write, so it covers only the read below. A reply slower
            // than 10 seconds throws, and the method returns null.
            conn.setSoTimeout( 10000 );

            Log.d( TAG, "DATA:" + postContent.toString() );

            InputStream in = conn.getInputStream();

            byte[] buf = new byte[1024];
            // A single read of up to 1024 bytes is done, and only what this one read returns is
            // kept as the response.
            int len = in.read( buf );

            content = new String( buf, 0, len );
            Log.i( TAG, "数据签名服务器响应内容:" + content );
        }
        catch ( Exception e )
        {
            Log.e( TAG, "银联充值,获取数据签名异常" + e );
        }
        finally
        {
            // The socket is closed on both success and failure. A failed close is only logged, and
            // content is still returned.
            if ( conn != null )
                try
            {
                    conn.close();
            }
            catch ( IOException e )
            {
                Log.e( TAG, "银联充值,关闭连接异常" + e );
            }
        }

        return content;
    }
}
