/*
 * Points a GET request at the limit-free URL, reloading the saved config first when it is empty.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class LimitFreeRequest extends GetResultRequest {

    public LimitFreeRequest() {
        RequestURL.ensureLoaded(RequestURL.limitFreeUrl);
        url = RequestURL.limitFreeUrl;
    }
}
