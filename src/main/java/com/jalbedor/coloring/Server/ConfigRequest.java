/*
 * Targets Config.json under the fixed default URL, so this request does not depend on any config
 * having been loaded.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ConfigRequest extends GetResultRequest {
    public ConfigRequest()  {
        url = RequestURL.defaultUrl + "res_production/Config.json";
    }
}
