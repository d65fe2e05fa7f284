/*
 * Points a GET request at the items URL; the reload check passes the category URL, which
 * parseConfig sets in the same step as itemsUrl.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ItemsRequest extends GetResultRequest {

    public ItemsRequest()  {
        RequestURL.ensureLoaded(RequestURL.categoryUrl);    // reload config
        url = RequestURL.itemsUrl;
    }
}
