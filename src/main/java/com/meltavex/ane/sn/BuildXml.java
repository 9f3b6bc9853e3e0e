/*
 * Joins a merchant id, order id, order time and signature into a single-line XML request with root
 * element upomp and application attribute LanchPay.Req. main and the test method both print the
 * result for fixed sample values.
 */
package com.meltavex.ane.sn;

import android.test.AndroidTestCase;

public class BuildXml extends AndroidTestCase
{
    public static void main( String[] args )
    {
        System.out.println( buildUnionpayXml("xosfasfao", "ffasfasd", "2012-02-02", "xosdofasdfasdio") );
    }

    
    public void testBuildxml(){
        System.out.println( buildUnionpayXml("xosfasfao", "ffasfasd", "2012-02-02", "xosdofasdfasdio") );
    }

    /**
     * 拼接签名数据成XML.
     */
    public static String buildUnionpayXml( String merchantId, String merchantOrderId, String merchantOrderTime, String sign )
    {
        // Each argument is appended unchanged between its tags, so the text must already be valid
        // as XML content. A null argument appears as the literal text null.
        StringBuilder builder = new StringBuilder();
        builder.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><upomp application=\"LanchPay.Req\" version=\"1.0.0\"><merchantId>" );
        builder.append( merchantId );
        builder.append("</merchantId><merchantOrderId>");
        builder.append( merchantOrderId );
        builder.append( "</merchantOrderId><merchantOrderTime>" );
        builder.append( merchantOrderTime );
        builder.append("</merchantOrderTime><sign>");
        builder.append( sign );
        builder.append( "</sign></upomp>" );
        return builder.toString();
    }

}
