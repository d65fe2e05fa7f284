/*
 * Targets supportUrl as currently set, with no reload of the saved config.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class SupportRequest extends GetResultRequest {
    public SupportRequest() {
        url = RequestURL.supportUrl;
    }

}
