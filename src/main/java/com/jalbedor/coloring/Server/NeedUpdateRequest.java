/*
 * Targets the update-check URL taken whole from app_version.android, reloading the saved config
 * first if it is empty.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class NeedUpdateRequest extends GetResultRequest {
    public NeedUpdateRequest(){
        RequestURL.ensureLoaded(RequestURL.needUpdateUrl);
        url = RequestURL.needUpdateUrl;
    }
}
