package com.jalbedor.coloring.util.Network;

import com.jalbedor.coloring.Server.RequestURL;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET of url on the content server. A relative url (e.g. "Package") is taken from the server's
 * base address, RequestURL.baseUrl, or RequestURL.defaultUrl before the config has set it.
 */
public class GetResultRequest {
    private static final OkHttpClient client = new OkHttpClient();

    protected String url;

    /**
     * The caller reads and closes the response body.
     */
    public Response execute() throws IOException {
        String base = RequestURL.baseUrl.length() > 0 ? RequestURL.baseUrl : RequestURL.defaultUrl;
        HttpUrl target = HttpUrl.get(base).resolve(url == null ? "" : url);
        if (target == null)
            throw new IOException("Invalid url: " + url);
        return client.newCall(new Request.Builder().url(target).build()).execute();
    }
}
