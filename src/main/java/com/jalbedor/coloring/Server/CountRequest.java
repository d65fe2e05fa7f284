/*
 * Builds the painting count request by appending the given pk, the OS and this device's user id to
 * the configured count URL.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

public class CountRequest extends GetResultRequest {
    public CountRequest(String pk)  {
        RequestURL.ensureLoaded(RequestURL.paintingCountUrl);    // reload config
        // The count URL is used whole, not joined to baseUrl, and pk is appended as given, right
        // before the first "&".
        url = RequestURL.paintingCountUrl + pk + "&os=android&uuid=" + AppProperty.getInstance().getUId();
    }
}
