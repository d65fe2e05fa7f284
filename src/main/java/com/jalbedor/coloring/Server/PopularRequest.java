/*
 * Points a GET request at the popular list URL; the reload check passes the category URL, which is
 * set together with it.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class PopularRequest extends GetResultRequest {

    public PopularRequest() {
        RequestURL.ensureLoaded(RequestURL.categoryUrl);    // reload config
        url = RequestURL.popularUrl;
    }


}
