package com.jalbedor.coloring.util.resource;

import com.google.gson.reflect.TypeToken;
import com.jalbedor.coloring.Server.ThumItem;
import com.jalbedor.coloring.Server.ThumItemRequest;
import com.jalbedor.coloring.util.Json.JsonUtil;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * Loads the thumb list into the manager for updateThumbUrls, then always continues to
 * fetchPopularIds. On failure thumbItems keeps its previous value.
 */
class ResourcePackDownloadManager$6 implements Runnable {
    ResourcePackDownloadManager manager;

    @Override
    public void run() {
        ThumItemRequest thumItemRequest = new ThumItemRequest();
        try {
            Response response = thumItemRequest.execute();
            String res = response.body().string();
            if (response.isSuccessful() && JsonUtil.isValidJson(res)) {
                this.manager.thumbItems = (ArrayList) this.manager.getGson().fromJson(res, new TypeToken<ArrayList<ThumItem>>() {
                }.getType());
                if (this.manager.thumbItems != null) {
                    this.manager.thumbItems.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.manager.fetchPopularIds();
        }
    }
}
