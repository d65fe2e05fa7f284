/*
 * Fetches the sale status from the server and stores it as the sale-show property: true when a
 * successful response body contains "c", and false otherwise. A failed response or any exception
 * leaves the stored value unchanged.
 */
package com.jalbedor.coloring.activity.splash;

import com.jalbedor.coloring.Server.SalePurchaseRequest;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import okhttp3.Response;

class SalePurchaseCheckTask implements Runnable {

    @Override
    public void run() {
        SalePurchaseRequest request = new SalePurchaseRequest();
        try {
            Response response = request.execute();
            String responseString = response.body().string();
            if(response.isSuccessful()){
                if(responseString.contains("c")){
                    AppProperty.getInstance().setSaleShow(true);
                } else {
                    AppProperty.getInstance().setSaleShow(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
