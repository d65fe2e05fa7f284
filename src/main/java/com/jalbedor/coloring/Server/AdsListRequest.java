/*
 * Points a GET request at the ads list URL, reloading the saved config first when that URL or
 * baseUrl is empty.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class AdsListRequest extends GetResultRequest {

    public AdsListRequest() {
        RequestURL.ensureLoaded(RequestURL.adsListUrl);
        url = RequestURL.adsListUrl;
    }
}
