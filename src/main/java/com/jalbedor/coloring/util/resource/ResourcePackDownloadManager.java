/*
 * Keeps a local painting catalog in a Realm database in step with a server, and keeps thumbnail
 * images on disk to match. start() compares a server version string with the stored resource
 * version. When they differ it fetches categories, then items, then popular ids; when they match
 * it fetches only popular ids. Each network step runs on its own new thread and starts the next
 * one, so the steps stay in order even though none of them waits on another. Fetched lists are
 * parked in instance fields until a final database thread opens Realm, repairs download flags,
 * saves everything and, if thumbnail URLs changed, downloads and unzips a thumbnail zip while
 * reporting progress to an OnFinishListener.
 */
package com.jalbedor.coloring.util.resource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.Server.CategoryRequest;
import com.jalbedor.coloring.Server.Item;
import com.jalbedor.coloring.Server.ItemsRequest;
import com.jalbedor.coloring.Server.PopularRequest;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.Server.ThumItem;
import com.jalbedor.coloring.Server.ThumItemRequest;
import com.jalbedor.coloring.Server.ThumZipRequest;
import com.jalbedor.coloring.Server.ThumZipUrlRequest;
import com.jalbedor.coloring.model.PopularItems;
import com.jalbedor.coloring.model.painting.PaintingCategory;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.util.AdsManager.LimitFreeManager;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;
import com.jalbedor.coloring.util.File.FileManager;
import com.jalbedor.coloring.util.Json.JsonUtil;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourcePackDownloadManager {

    /**
     * Lazily created shared instance. Only the first getInstance call decides freshInstall; later
     * arguments are ignored.
     */
    private static ResourcePackDownloadManager instance;
    /**
     * Holds the fetched lists for the chained threads: each fetch thread fills one, and the
     * matching save method on the database thread consumes it and sets it back to null so a later
     * run cannot save it again.
     */
    ArrayList<PaintingCategory> categories = null;
    ArrayList<Integer> popularIds = null;
    ArrayList<Item> items = null;
    ArrayList<ThumItem> thumbItems = null;
    private boolean freshInstall = false;
    private Gson gson = new Gson();
    /**
     * Set only when the server version string parses, so it stays 0 otherwise, and saveAll then
     * never stores a version.
     */
    private long remoteVersion;
    /**
     * The stored version read during checkVersion; saveItems keeps only items whose version is
     * above it.
     */
    private long localVersion;
    /**
     * Opened by the database thread in syncDatabase and read by every save helper, so those
     * helpers must run on that thread after it is assigned.
     */
    Realm realm;
    /**
     * Remembered by downloadThumbZip so that downloadThumbZipFile can fetch the same zip again
     * later.
     */
    String zipUrl;
    OnFinishListener listener;
    /**
     * Number of thumbnails that changed on the server, passed to onDownloadStart and reset to 0
     * after a successful unzip.
     */
    int pendingCount;

    private ResourcePackDownloadManager(boolean freshInstall) {
        this.freshInstall = freshInstall;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public static ResourcePackDownloadManager getInstance(boolean freshInstall) {
        if (instance == null) {
            instance = new ResourcePackDownloadManager(freshInstall);
        }
        return instance;
    }

    /**
     * Recreates the Gson instance only if the field was cleared; it is normally already set where
     * it is declared.
     */
    final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /*
     * step:
     *
     * checkVersion -> if the version changed: categories -> items -> popular ids -> sync database,
     * otherwise: popular ids -> sync database
     */
    public void start() {
        checkVersion();
    }

    private void checkVersion() {
        try {
            String versionStr = RequestURL.versionUrl;
            // A string such as "3" parses to 3. A string with a fraction passes the pattern but
            // makes parseLong throw, and the catch then takes the popular-ids-only path, as it
            // does for null or non-numeric input.
            if (versionStr != null && versionStr.matches("\\d+(?:\\.\\d+)?")) {
                this.remoteVersion = Long.parseLong(versionStr);
                this.localVersion = AppProperty.getInstance().getResourceVersion();
                // Equal versions mean the catalog is current, so only popular ids and the local
                // database state are refreshed.
                if (this.remoteVersion == AppProperty.getInstance().getResourceVersion()) {
                    syncResources(false);
                } else {
                    syncResources(true);
                }
            } else {
                syncResources(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            syncResources(false);
        }
    }

    /**
     * start syncing resources
     *
     * @param shouldFetch : if should fetch resources( as zip and json from server which would then be stored in realm db )
     */
    public void syncResources(boolean shouldFetch) {
        if (shouldFetch) {
            // The ads fetch starts at once, in parallel with the resource chain, rather than
            // waiting for it to finish.
            downloadResourcePack();
            OurAdsManager.getInstance().fetchAdsFromServer();
        } else {
            fetchPopularIds();
        }
    }

    private void downloadResourcePack() {
        try {
            // Thread creation can fail with InternalError on some runtimes; the catch only logs
            // it, so the chain ends there.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CategoryRequest categoryRequest = new CategoryRequest();
                    try {
                        Response response = categoryRequest.execute();
                        String res = response.body().string();
                        if (response.isSuccessful() && JsonUtil.isValidJson(res)) {
                            categories = getGson().fromJson(res, new TypeToken<ArrayList<PaintingCategory>>() {
                            }.getType());
                            // Only a non-empty category list goes on to fetchItems. An empty list,
                            // an invalid body or a failed request ends the chain here, so
                            // syncDatabase does not run on this path.
                            if (categories != null && categories.size() > 0) {
                                fetchItems();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }

    final void fetchItems() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ItemsRequest itemsRequest = new ItemsRequest();
                    try {
                        Response response = itemsRequest.execute();
                        String res = response.body().string();
                        if (response.isSuccessful() && JsonUtil.isValidJson(res)){
                            items = getGson().fromJson(res, new TypeToken<ArrayList<Item>>() {
                            }.getType());
                            if (items != null && items.size() > 0) {
                                // Sorting uses Item's natural ordering, so the save step sees the
                                // items in that order.
                                Collections.sort(items);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the items request fails, so popular ids and the database
                        // sync still happen. items then stays null, which tells saveAll not to
                        // store the new version.
                        fetchPopularIds();
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
            fetchPopularIds();
        }
    }

    private void fetchThumbZipUrl() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ThumZipUrlRequest thumZipUrlRequest = new ThumZipUrlRequest();
                    try {
                        Response response = thumZipUrlRequest.execute();
                        String res = response.body().string();
                        if (response.isSuccessful()) {
                            // The endpoint returns the URL as a quoted JSON string, so every
                            // double quote is removed to leave the bare URL.
                            String url = res.replaceAll("\"", "");
                            downloadThumbZip(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }

    private void downloadThumbZip(final String url) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stored before the request so that downloadThumbZipFile can retry this URL
                    // even if this attempt fails.
                    zipUrl = url;
                    ThumZipRequest thumZipRequest = new ThumZipRequest(url);
                    Response response;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        response = thumZipRequest.execute();
                        ResponseBody body = response.body();
                        inputStream = body.byteStream();
                        if (response.isSuccessful()) {
                            // OkHttp reports -1 when the length is unknown; that value is passed
                            // to onDownloadStart as it is and also passes the size check below.
                            Long contentLength = body.contentLength();
                            if (listener != null) {
                                listener.onDownloadStart(contentLength, pendingCount);
                            }
                            // Only bodies under 20,000,000 bytes are written. A larger zip is not
                            // saved, and no onFinished is sent for it.
                            if (contentLength < 20000000) {
                                PaintingFileManager paintingFileManager = PaintingFileManager.getInstance();
                                outputStream = new FileOutputStream(paintingFileManager.getThumbZipFile());
                                int read = 0;
                                byte[] bytes = new byte[2048];
                                long total = 0;
                                while ((read = inputStream.read(bytes)) != -1) {
                                    // total is the running byte count, so a 5000-byte body read in
                                    // 2048-byte chunks reports 2048, 4096 and then 5000.
                                    total += read;
                                    if (listener != null) {
                                        listener.onDownloadProgress(total);
                                    }
                                    outputStream.write(bytes, 0, read);
                                }
                                outputStream.flush();
                                // Extracts next to the zip file, keeping the entry names as they
                                // are, and deletes the zip afterwards.
                                unzip(paintingFileManager.getThumbZipFile().getAbsolutePath(), paintingFileManager.getThumbZipFile().getParent(), false, true);  // unzip and delete zip
                                if (listener != null) {
                                    listener.onFinished();
                                }
                                pendingCount = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry of the zip under dirPath, optionally lower-casing the names, and can
     * delete the zip once it is done. If any entry would land outside dirPath, the whole
     * extraction stops with an IOException.
     */
    final void unzip(String zipFileName, String dirPath, boolean lowerCaseNames, boolean deleteZipFile) throws IOException {
        FileInputStream fis = null;
        ZipInputStream zipStream = null;
        ZipEntry zipentry;
        try {
            fis = new FileInputStream(zipFileName);
            zipStream = new ZipInputStream(fis);
            // Canonical paths resolve ".." and symbolic links, so the containment check below
            // compares real locations.
            String basePath = new File(dirPath).getCanonicalPath();
            while ((zipentry = zipStream.getNextEntry()) != null) {
                String entryName = zipentry.getName();
                if (lowerCaseNames) {
                    entryName = entryName.toLowerCase();
                }
                File entryFile = new File(dirPath, entryName);
                String entryPath = entryFile.getCanonicalPath();
                // Appending the separator stops a sibling folder such as "base2" from passing as
                // inside "base". An entry like "../x" resolves outside the base and is rejected,
                // and so is a name that only becomes unsafe after lower-casing.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entryName);
                }
                if (zipentry.isDirectory()) {
                    new File(entryFile.getAbsolutePath()).mkdirs();
                } else {
                    // Parent folders are created first because zips may list a file before, or
                    // without, its directory entry.
                    new File(entryFile.getParent()).mkdirs();
                    writeEntry(zipStream, entryFile);
                    if (listener != null) {
                        // Fires once for each file written; directory entries do not count.
                        listener.onEntryUnzipped();
                    }
                }
            }
        } finally {
            try {
                if (zipStream != null) {
                    zipStream.close();
                }
                if (fis != null) {
                    fis.close();
                }
                // The zip is deleted even when extraction failed part way, and errors during
                // cleanup are only logged, so the caller never sees them.
                if (deleteZipFile) {
                    FileManager.deleteFile(zipFileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File writeEntry(ZipInputStream zipStream, File file) throws IOException {
        FileOutputStream fos = null;
        int read = 0;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            // ZipInputStream returns -1 at the end of the current entry, not at the end of the
            // archive, so this copies exactly one entry.
            while ((read = zipStream.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return file;
    }

    /**
     * Downloads the zip again from the URL remembered by downloadThumbZip, with the same copy and
     * unzip steps. This path skips the size limit and does not send onDownloadStart.
     */
    public void downloadThumbZipFile() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Response response;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    ThumZipRequest thumZipRequest = new ThumZipRequest(zipUrl);
                    try {
                        response = thumZipRequest.execute();
                        ResponseBody body = response.body();
                        inputStream = body.byteStream();
                        if (response.isSuccessful()) {
                            PaintingFileManager paintingFileManager = PaintingFileManager.getInstance();
                            outputStream = new FileOutputStream(paintingFileManager.getThumbZipFile());
                            int read = 0;
                            byte[] bytes = new byte[2048];
                            long total = 0;
                            while ((read = inputStream.read(bytes)) != -1) {
                                total += read;
                                if (listener != null) {
                                    listener.onDownloadProgress(total);
                                }
                                outputStream.write(bytes, 0, read);
                            }
                            outputStream.flush();
                            unzip(paintingFileManager.getThumbZipFile().getAbsolutePath(), paintingFileManager.getThumbZipFile().getParent(), false, true);
                            if (listener != null) {
                                listener.onFinished();
                            }
                            pendingCount = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }

    final void fetchPopularIds() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PopularRequest popularRequest = new PopularRequest();
                    try {
                        Response response = popularRequest.execute();
                        String res = response.body().string();
                        if (response.isSuccessful() && JsonUtil.isValidJson(res)) {
                            popularIds = getGson().fromJson(res, new TypeToken<ArrayList<Integer>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Always runs the database sync, so a failed popular request still repairs
                        // flags and saves whatever the earlier steps fetched.
                        syncDatabase();
                    }
                }
            });
            thread.start();
        } catch (InternalError e) {
            e.printStackTrace();
            syncDatabase();
        }
    }

    final void syncDatabase() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Realm instances are bound to the thread that opened them, so every helper
                    // called below has to run on this same thread before the finally closes it.
                    realm = Realm.getDefaultInstance();
                    syncDownloadState();
                    saveAll();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (realm != null) {
                            realm.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    final void syncDownloadState() {
        PaintingFileManager paintingFileManager = PaintingFileManager.getInstance();
        // Rows flagged as image-downloaded whose image file no longer exists are reset, so the app
        // will fetch the image again.
        RealmResults<PaintingItemForRealm> downloadedItems = realm.where(PaintingItemForRealm.class).equalTo("isImgDownloadComplete", true).findAll();
        if (realm != null) {
            realm.beginTransaction();
        }
        for (PaintingItemForRealm item : downloadedItems) {
            File imgFile = paintingFileManager.getImageFile(item.realmGet$id());
            if (!imgFile.exists() && realm != null) {
                item.realmSet$isImgDownloadComplete(false);
                item.realmSet$localDownloadTime(0L);
                item.realmSet$localUnZipTime(0L);
            }
        }
        if (realm != null) {
            realm.commitTransaction();
        }

        RealmResults<PaintingItemForRealm> unzippedItems = realm.where(PaintingItemForRealm.class).equalTo("isUnzip", true).findAll();
        if (realm != null) {
            realm.beginTransaction();
        }
        for (PaintingItemForRealm item : unzippedItems) {
            boolean areAllExists = false;
            LinkedList<Integer> pieces = paintingFileManager.getPieceIndices(item.realmGet$id());
            // An empty index list leaves areAllExists false, so the row is marked not unzipped.
            if (pieces.size() != 0) {
                areAllExists = true;
                // Every index from 1 up to the last value is checked, so a gap counts as missing.
                // With indices [1,2,4], pieces 1 to 4 are checked and a missing piece 3 resets the
                // row.
                for (int index = 1; index <= pieces.getLast(); index++) {
                    File pieceFile = paintingFileManager.getPieceFile(item.realmGet$id(), index);
                    if (!pieceFile.exists()) {
                        areAllExists = false;
                        break;
                    }
                }
            }
            if (!areAllExists && realm != null) {
                item.realmSet$isUnzip(false);
                item.realmSet$localUnZipTime(0L);
            }
        }
        if (realm != null) {
            realm.commitTransaction();
        }
    }

    private void saveCategories() {
        if (categories != null && categories.size() > 0) {
            for (PaintingCategory category : categories) {
                category.save();
            }
            // Cleared after saving so that a later sync does not save the same categories again.
            categories = null;
        }
    }

    // Sets state 1 on the stored items matched by the id query (all items when the fetched list is empty)
    private void markItemsReady() {
        // A null list means the items were never fetched in this run, so stored states are left
        // unchanged.
        if (items != null) {
            if (items.size() > 0) {
                String[] ids = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    // Primary keys are turned into strings because the Realm id field is compared
                    // as text.
                    ids[i] = String.valueOf(items.get(i).pk);
                }
                // not().in picks the stored rows whose id is not in the fetched list. With fetched
                // pks 5 and 7 and stored ids 5, 7 and 9, only row 9 is changed.
                RealmResults<PaintingItemForRealm> results = realm.where(PaintingItemForRealm.class).not().in("id", ids).findAll();
                if (results.size() > 0) {
                    realm.beginTransaction();
                    for (PaintingItemForRealm item : results) {
                        item.realmSet$state(1);
                    }
                    realm.commitTransaction();
                }
            } else {
                RealmResults<PaintingItemForRealm> results = realm.where(PaintingItemForRealm.class).findAll();
                if (results.size() > 0) {
                    realm.beginTransaction();
                    for (PaintingItemForRealm item : results) {
                        item.realmSet$state(1);
                    }
                    realm.commitTransaction();
                }
            }
        }
    }

    private void saveItems() {
        // Runs before items is cleared below, because it needs the fetched list.
        markItemsReady();
        if (this.items != null && this.items.size() > 0) {
            ArrayList<PaintingItem> listToSave = new ArrayList<>();
            realm.beginTransaction();

            // configure paintingItem according to the item. Then add to listToSave
            for (Item item : items) {
                // Only items newer than the stored resource version are rebuilt. An item at
                // version 4 is skipped when the stored version is already 4.
                if (localVersion < item.version) {
                    // The third argument is the current time on an update and 0 on a fresh
                    // install.
                    PaintingItem paintingItem = new PaintingItem.Builder().buildForAPI(item, 0L, (!freshInstall ? System.currentTimeMillis() : 0));
                    listToSave.add(paintingItem);
                }
            }
            realm.commitTransaction();
            realm.beginTransaction();

            // update realm according to listToSave
            for (PaintingItem item : listToSave) {
                PaintingItemForRealm itemRealm;
                RealmResults<PaintingItemForRealm> results = realm.where(PaintingItemForRealm.class).equalTo("id", item.id).findAll();
                boolean shouldUpdateResource = true;
                boolean isNew = false;
                if (results.size() == 0) {
                    isNew = true;
                    itemRealm = realm.createObject(PaintingItemForRealm.class, item.id);  // if doesn't already contain this item, create a new realmObject with primary key
                    // A new row is still created, with only its id, when the item's state is below
                    // App.minItemState, but none of its other fields are filled.
                    if (item.state < App.minItemState) {
                        shouldUpdateResource = false;
                    }
                } else {
                    itemRealm = results.first();
                    // An existing row is rewritten only when the incoming version is strictly
                    // higher, so re-sending the same version changes nothing.
                    if (item.version <= itemRealm.realmGet$version()) {  // newly added paintingItem (or painting zip pack updated) is not greater than local version, no need to update resource
                        shouldUpdateResource = false;
                    }
                }

                if (shouldUpdateResource) {
                    // Empty URLs never overwrite stored ones, so a partial server record keeps the
                    // URLs already saved locally.
                    if (item.imgUrl.length() != 0) {
                        itemRealm.realmSet$imgUrl(item.imgUrl);
                    }
                    if (item.paintingUrl.length() != 0) {
                        itemRealm.realmSet$paintingUrl(item.paintingUrl);
                    }
                    if (item.thumbUrl.length() != 0) {
                        itemRealm.realmSet$thumbUrl(item.thumbUrl);
                    }
                    itemRealm.realmSet$version(item.version);
                    itemRealm.realmSet$state(item.state);
                    itemRealm.realmSet$category(item.category);
                    itemRealm.realmSet$isUnzip(item.isUnzip);
                    itemRealm.realmSet$isImgDownloadComplete(item.isImgDownloadComplete);
                    itemRealm.realmSet$isPaintingDownloadComplete(item.isPaintingDownloadComplete);
                    itemRealm.realmSet$localDownloadTime(item.localDownloadTime);
                    itemRealm.realmSet$localUnZipTime(item.localUnZipTime);
                    itemRealm.realmSet$check(item.check);
                    itemRealm.realmSet$adTime(item.adTime);
                    // newTime is written only for new rows, so updating an existing item does not
                    // restart its "new" period.
                    if (isNew) {
                        itemRealm.realmSet$newTime(item.newTime);
                    }
                    itemRealm.realmSet$link(item.link);
                    realm.copyToRealmOrUpdate(itemRealm);  // sync back to realm
                }
            }

            realm.commitTransaction();

            items = null;
        }

        // Runs even when no items were fetched, so old tags still expire on syncs that only
        // refresh popular ids.
        clearOldNewTags();
    }

    private void updateThumbUrls() {
        if (thumbItems != null && thumbItems.size() > 0) {
            // Counts all server thumbnails, including any whose URL has not changed.
            pendingCount = thumbItems.size();

            RealmResults<PaintingItemForRealm> items = realm.where(PaintingItemForRealm.class).findAll();
            if (items.size() > 0) {
                boolean urlUpdated = false;
                for (PaintingItemForRealm item : items) {
                    for (ThumItem thumb : thumbItems) {
                        // Matches a thumbnail to a stored row by comparing its pk as text with the
                        // row id, ignoring case, and acts only when the URL differs.
                        if (String.valueOf(thumb.pk).equalsIgnoreCase(item.realmGet$id()) && !thumb.thumbnail.equalsIgnoreCase(item.realmGet$thumbUrl())) {
                            // The transaction is opened lazily, on the first change only, so a
                            // sync with no URL changes writes nothing.
                            if (!urlUpdated) {
                                realm.beginTransaction();
                            }
                            urlUpdated = true;
                            item.realmSet$thumbUrl(thumb.thumbnail);
                        }
                    }
                }
                if (urlUpdated) {
                    realm.commitTransaction();
                    // The new URLs are committed before the zip download starts, and that download
                    // runs on another thread.
                    fetchThumbZipUrl();
                } else {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onFinished();
            }
        }
        thumbItems = null;
    }

    private void savePopularIds() {
        if (popularIds != null && popularIds.size() > 0) {
            // An empty or missing list leaves the popular ids already held by PopularItems
            // unchanged.
            PopularItems.getInstance().setPopularIds(popularIds);
            popularIds = null;
        }
    }

    /*
     * save fetched resources to database
     *
     * note : items and thumb (json) are separated
     */
    final void saveAll() {
        // The version is kept only when the items came, so a failed items fetch is retried.
        boolean itemsFetched = items != null;
        // Categories are saved before items, and items before the thumbnail step, which reads the
        // item rows just written.
        saveCategories();
        saveItems();

        savePopularIds();

        /* fetch ads from server  */
        final OurAdsManager ourAdsManager = OurAdsManager.getInstance();
        // Ads are fetched here only when none are cached; the changed-version path has already
        // started its own fetch in syncResources.
        if (!ourAdsManager.hasCachedAds()) {
            ourAdsManager.fetchAdsFromServer();
        }

        // Called only for its side effect; the returned instance is not used.
        LimitFreeManager.getInstance();

        updateThumbUrls();

        // On the unchanged-version path items stays null, so the stored version is never rewritten
        // there.
        if (itemsFetched && remoteVersion > 0) {
            AppProperty.getInstance().setResourceVersion(remoteVersion);
        }
    }

    // drop the "new" tag from items tagged more than three days ago
    private void clearOldNewTags() {
        RealmResults<PaintingItemForRealm> items = realm.where(PaintingItemForRealm.class).greaterThan("newTime", 0).findAll();
        realm.beginTransaction();
        for (PaintingItemForRealm item : items) {
            long newTime = item.realmGet$newTime();
            // The limit is 259,200,000 ms. A tag set four days ago is 345,600,000 ms old, so it is
            // cleared; newTime 0 means untagged and is never queried.
            if (System.currentTimeMillis() - newTime > 3 * 24 * 60 * 60 * 1000) {
                item.realmSet$newTime(0);
            }
        }
        realm.commitTransaction();
    }


    /**
     * Loads the server's thumbnail list into manager.thumbItems and then always continues with
     * fetchPopularIds, which leads to the database sync where updateThumbUrls uses the list.
     * manager must be set before run is called.
     */
    static class ThumbItemsLoader implements Runnable {
        ResourcePackDownloadManager manager;

        @Override
        public void run() {
            ThumItemRequest thumItemRequest = new ThumItemRequest();
            try {
                Response response = thumItemRequest.execute();
                String res = response.body().string();
                if (response.isSuccessful() && JsonUtil.isValidJson(res)) {
                    this.manager.thumbItems = this.manager.getGson().fromJson(res, new TypeToken<ArrayList<ThumItem>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.manager.fetchPopularIds();
            }
        }
    }

    /**
     * Every callback is made from a background download or database thread, not from the thread
     * that called start.
     */
    public interface OnFinishListener {
        void onFinished();

        /**
         * contentLength is the byte size reported by the server, -1 if unknown; numberOfItems is
         * the current pendingCount.
         */
        void onDownloadStart(Long contentLength, int numberOfItems);

        /**
         * total is the cumulative number of bytes written so far in this download.
         */
        void onDownloadProgress(Long total);

        void onEntryUnzipped();
    }


}
