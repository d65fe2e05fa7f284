/*
 * Sets the request target to the fixed relative value Thumbnail.list.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ThumItemRequest extends GetResultRequest {


    public ThumItemRequest(){
        url = "Thumbnail.list";
    }
}
