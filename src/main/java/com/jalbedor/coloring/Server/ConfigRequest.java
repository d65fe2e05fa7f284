package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class ConfigRequest extends GetResultRequest {
    public ConfigRequest()  {
        url = "http://content.example/res_production/Config.json";
    }
}
