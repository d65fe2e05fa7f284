/*
 * Targets the server version URL as currently set, with no reload of the saved config.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ServerVersionRequest extends GetResultRequest {

    public ServerVersionRequest(){
        url = RequestURL.versionUrl;
    }
}
