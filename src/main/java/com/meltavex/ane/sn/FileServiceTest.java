/*
 * Calls FileService.delete for one download URL, then fetches getData for the same URL and prints
 * the size of the returned map, so the effect of delete can be inspected.
 */
package com.meltavex.ane.sn;

import android.test.AndroidTestCase;

import com.meltavex.download.service.FileService;

import java.util.Map;

public class FileServiceTest extends AndroidTestCase
{

    public void testDelete()
    {
        FileService fs = new FileService( this.getContext() );
        fs.delete( "http://10.248.41.19:8080/File/qcp.apk" );
        Map<Integer, Integer> data = fs.getData( "http://10.248.41.19:8080/File/qcp.apk" );
        System.out.println( data.size() );
    }
}
