/*
 * Targets the sale purchase URL without any config reload, so it may still be empty.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class SalePurchaseRequest extends GetResultRequest {

    public SalePurchaseRequest() {
        url = RequestURL.salePurchaseUrl;
    }
}
