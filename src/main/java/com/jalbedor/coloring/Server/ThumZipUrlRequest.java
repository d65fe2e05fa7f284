/*
 * Sets the request target to the fixed relative value Package.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ThumZipUrlRequest extends GetResultRequest {


    public ThumZipUrlRequest(){
        url = "Package";
    }
}
