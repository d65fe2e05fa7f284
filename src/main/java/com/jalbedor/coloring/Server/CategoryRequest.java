/*
 * Points a GET request at the category list URL, after reloading the saved config when that URL or
 * baseUrl is empty.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class CategoryRequest extends GetResultRequest {

    public CategoryRequest() {
        RequestURL.ensureLoaded(RequestURL.categoryUrl);    // reload config
        url = RequestURL.categoryUrl;
    }
}
