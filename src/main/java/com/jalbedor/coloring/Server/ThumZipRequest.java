/*
 * Uses the caller's URL unchanged as the request target.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ThumZipRequest extends GetResultRequest {


    public ThumZipRequest(String url){
        this.url = url;
    }
}
