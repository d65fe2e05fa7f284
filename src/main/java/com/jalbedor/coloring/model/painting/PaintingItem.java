/*
 * Models one coloring picture: its server URLs, download and unzip flags, local files and ad
 * slots. Downloads and unzipping go through the shared PaintingFileManager singleton, and its
 * callbacks are forwarded to the item's own OnFinishListener. A successful unzip is persisted at
 * once. save and saveWithoutVersionCheck write the persisted fields into a PaintingItemForRealm
 * row keyed by id. Builder either reads such a row back and adds local File handles, or creates a
 * fresh item from a server Item with URLs built from its file name.
 */
package com.jalbedor.coloring.model.painting;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.Server.Item;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.model.Ads;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.Serializable;

public class PaintingItem implements Serializable {
    public static final int STATE_REGIST = 1;
    public static final int STATE_STANDBY = 2;
    public static final int STATE_FREE = 3;
    public static final int STATE_SELLING = 4;


    public static final int STATE_AD_FREE = 1;
    public static final int STATE_AD_LIMIT = 2;
    public static final int STATE_AD_RESERVE = 3;

    /**
     * Caller's callback for this item; every notification below is skipped while it is null, so
     * set it before calling downloadImage, downloadPainting or unzip or their results are lost.
     */
    public OnFinishListener mListener;

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public interface OnFinishListener {
        /**
         * Receives the value that PaintingFileManager.unzip returned when it was zero or below.
         */
        void onUnzipFail(long size);

        void onUnzipComplete();
        void onImageDownloaded();
        /**
         * Called with the manager's success flag after a painting download, or with true when
         * downloadImage or downloadPainting finds the file already present and skips the download.
         */
        void onFinish(boolean isDownload);
    }

    public String id;
    public long version;
    public String imgUrl;
    public String paintingUrl;
    public String thumbUrl;
    public int state;
    public int category;
    public long newTime;
    /**
     * Holds the positive value returned by PaintingFileManager.unzip on the last successful unzip.
     */
    public long localUnZipTime;
    public long localDownloadTime;
    public int check;
    public long adTime;
    public String link;

    public int adState;

    /**
     * The File fields and saveId are filled only by Builder.build and buildMyGallery; neither save
     * method persists them.
     */
    public File img;
    public File imgSave;
    public File painting;
    public File thumb;
    public String saveId;
    public boolean isUnzip;
    public boolean isImgDownloadComplete;
    public boolean isPaintingDownloadComplete;

    public String categoryUrl;

    public String categoryName;
    public boolean isNew;

    /**
     * The ad-related fields below exist only at runtime; no save method writes them to Realm.
     */
    public Ads ads;
    public int adviewWidth = 0;
    public int adviewHeight = 0;
    public boolean isLoadAdView = false;
    public int isNeedAdLoading = 0;
    public NativeAppInstallAdView adView;
    public NativeContentAdView contentAdView;
    public NativeAppInstallAd installAd;
    public NativeContentAd contentAd;
    public boolean isBanner = false;

    public PaintingItem() {

    }

    public boolean checkFileValid() {
        return true;
    }


    /**
     * Queues the image download in the background only while the image is not yet marked complete;
     * isPriority is passed through unchanged and no listener is registered here.
     */
    public void downloadAsync(boolean isPriority) {
        PaintingFileManager manager = PaintingFileManager.getInstance();
        if(!isImgDownloadComplete) {
            manager.downloadAsync(id, isPriority);
        }
    }

    public void downloadImage() {
        PaintingFileManager manager = PaintingFileManager.getInstance();
        // Registers on the shared manager rather than per item. Of its callbacks only
        // onImageDownloaded acts here: it marks the image complete in memory only, not in Realm,
        // and forwards the event.
        manager.setOnFinishListener(new PaintingFileManager.OnFinishListener() {
            @Override
            public void onFinish(boolean isSuccess) {
            }

            @Override
            public void onFileFailed(int errCode) {
            }

            @Override
            public void onMakepainting(String path) {

            }

            @Override
            public void onOOM() {

            }

            @Override
            public void onImageDownloaded() {
                isImgDownloadComplete = true;
                if(mListener != null) {
                    mListener.onImageDownloaded();
                }
            }
        });
        // Three cases. If not yet downloaded, fetch it. If marked complete and
        // manager.fileExists(id) is true, report onFinish(true) at once without downloading. If
        // marked complete but the file is gone, fetch it again.
        if(!isImgDownloadComplete) {
            manager.downloadImage(id);
        } else if(manager.fileExists(id)) {
            if(mListener != null) {
                mListener.onFinish(true);
            }
        } else {
            manager.downloadImage(id);
        }
    }

    public void downloadPainting() {
        PaintingFileManager manager = PaintingFileManager.getInstance();
        // Only onFinish is forwarded here, passing the manager's success flag straight through;
        // the other callbacks are ignored.
        manager.setOnFinishListener(new PaintingFileManager.OnFinishListener() {
            @Override
            public void onFinish(boolean isSuccess) {
                if(mListener != null) {
                    mListener.onFinish(isSuccess);
                }
            }

            @Override
            public void onFileFailed(int errCode) {
            }

            @Override
            public void onMakepainting(String path) {

            }

            @Override
            public void onOOM() {

            }

            @Override
            public void onImageDownloaded() {

            }
        });
        // Same three-way choice as downloadImage, keyed on isPaintingDownloadComplete; this method
        // does not set that flag itself.
        if(!isPaintingDownloadComplete) {
            manager.downloadPainting(id);
        } else if(manager.fileExists(id)) {
            if(mListener != null) {
                mListener.onFinish(true);
            }
        } else {
            manager.downloadPainting(id);
        }
    }

    public void unzip() {
        PaintingFileManager fileManager = PaintingFileManager.getInstance();
        // unZipTime doubles as the result: a value above zero means success and becomes
        // localUnZipTime, while zero or below is handed to onUnzipFail.
        long unZipTime = fileManager.unzip(id);
        if(unZipTime > 0) {
            isUnzip = true;
            localUnZipTime = unZipTime;
            // Persists without the version check so the new isUnzip and localUnZipTime reach Realm
            // even when the stored version equals this one; save would skip that write.
            saveWithoutVersionCheck();
            if(mListener != null) {
                mListener.onUnzipComplete();
            }
        } else {
            if(mListener != null) {
                mListener.onUnzipFail(unZipTime);
            }
        }
    }

    /**
     * Writes to Realm only when the row is new and state is at least App.minState, or when the row
     * exists and this version is higher than the stored one. Example: stored version 3 with
     * incoming version 3 returns without writing, while incoming 4 updates the row. Each early
     * return closes the Realm before any transaction begins.
     */
    public void save() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PaintingItemForRealm> query = realm
                .where(PaintingItemForRealm.class).equalTo("id", id);
        RealmResults<PaintingItemForRealm> realmResults = query.findAll();
        PaintingItemForRealm item;
        boolean isNew = false;
        if(realmResults.size() == 0) {
            if(state < App.minState) {
                realm.close();
                return;
            }
            realm.beginTransaction();
            item = realm.createObject(PaintingItemForRealm.class, id);
            isNew = true;
        } else {
            item = realmResults.first();
            if(version > item.realmGet$version()) {
                realm.beginTransaction();
            } else {
                realm.close();
                return;
            }
        }
        // An empty URL keeps the stored value instead of blanking it.
        if(imgUrl.length() != 0){
            item.realmSet$imgUrl(imgUrl);
        }
        if(paintingUrl.length() != 0){
            item.realmSet$paintingUrl(paintingUrl);
        }
        if(thumbUrl.length() != 0) {
            item.realmSet$thumbUrl(thumbUrl);
        }
        item.realmSet$version(version);
        item.realmSet$state(state);
        item.realmSet$category(category);
        item.realmSet$isUnzip(isUnzip);
        item.realmSet$isImgDownloadComplete(isImgDownloadComplete);
        item.realmSet$isPaintingDownloadComplete(isPaintingDownloadComplete);
        item.realmSet$localDownloadTime(localDownloadTime);
        item.realmSet$localUnZipTime(localUnZipTime);
        item.realmSet$check(check);
        item.realmSet$adTime(adTime);
        // newTime is written only when the row is created here, so later updates keep the first
        // value. adState and link are not written by this method at all.
        if(isNew) {
            item.realmSet$newTime(newTime);
        }
        realm.copyToRealmOrUpdate(item);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Overwrites every persisted field, including adState, link and newTime, and creates the row
     * if it is missing. There is no version or minimum-state check, and empty URLs do overwrite.
     */
    public void saveWithoutVersionCheck() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<PaintingItemForRealm> query = realm
                .where(PaintingItemForRealm.class).equalTo("id", id);
        RealmResults<PaintingItemForRealm> realmResults = query.findAll();
        PaintingItemForRealm item;
        if(realmResults.size() == 0) {
            item = realm.createObject(PaintingItemForRealm.class, id);
        } else {
            item = realmResults.first();
        }
        item.realmSet$imgUrl(imgUrl);
        item.realmSet$paintingUrl(paintingUrl);
        item.realmSet$thumbUrl(thumbUrl);
        item.realmSet$version(version);
        item.realmSet$state(state);
        item.realmSet$category(category);
        item.realmSet$isUnzip(isUnzip);
        item.realmSet$isImgDownloadComplete(isImgDownloadComplete);
        item.realmSet$isPaintingDownloadComplete(isPaintingDownloadComplete);
        item.realmSet$localDownloadTime(localDownloadTime);
        item.realmSet$localUnZipTime(localUnZipTime);
        item.realmSet$check(check);
        item.realmSet$adTime(adTime);
        item.realmSet$adState(adState);
        item.realmSet$link(link);
        item.realmSet$newTime(newTime);
        realm.copyToRealmOrUpdate(item);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Creates PaintingItem instances either from a stored Realm row or from a server Item.
     */
    public static class Builder {
        private final static int TYPE_IMG = 0;
        private final static int TYPE_ZIP = 1;
        private final static int TYPE_THUMB = 2;

        /**
         * Returns null when no row with this id exists. Otherwise it copies the row into a plain
         * PaintingItem and resolves local files through the manager. saveId and img come from the
         * painting id, imgSave from saveId, and thumb from the stored thumbUrl. The Realm is
         * closed on both paths, which is why the row is copied rather than returned.
         */
        public PaintingItem build(String paintingId) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<PaintingItemForRealm> query = realm
                    .where(PaintingItemForRealm.class).equalTo("id", paintingId);
            RealmResults<PaintingItemForRealm> realmResults = query.findAll();
            PaintingItem item;
            if(realmResults.size() > 0) {
                item = realmResults.get(0).getOriginal();
                PaintingFileManager manager = PaintingFileManager.getInstance();
                item.saveId = manager.getSaveId(paintingId);
                item.img = manager.getImageFile(paintingId);
                item.imgSave = manager.getSaveImageFile(item.saveId);
                item.thumb = manager.getThumbFile(item.thumbUrl);
                realm.close();
            } else {
                realm.close();
                return null;
            }
            return item;
        }

        /**
         * Looks up the painting id behind a gallery save id and builds from it. It then replaces
         * the saveId and imgSave that build derived with the ones for this particular save, and
         * yields null when build finds no row.
         */
        public PaintingItem buildMyGallery(String saveId) {
            PaintingFileManager fileManager = PaintingFileManager.getInstance();
            PaintingItem item = build(fileManager.getPaintingId(saveId));
            if (item != null) {
                item.saveId = saveId;
                item.imgSave = fileManager.getSaveImageFile(saveId);
            }
            return item;
        }

        /**
         * Builds an unsaved item from server data. The numeric pk becomes the string id, the three
         * URLs come from apiItem.fileName, and all download and unzip flags start false. adTime
         * and newTime come from the caller; call save to persist the item.
         */
        public PaintingItem buildForAPI(Item apiItem, long adTime, long newTime) {
            PaintingItem item = new PaintingItem();
            item.id = String.valueOf(apiItem.pk);
            item.imgUrl = getResourceUrl(TYPE_IMG, apiItem.fileName);
            item.paintingUrl = getResourceUrl(TYPE_ZIP, apiItem.fileName);
            item.thumbUrl = getResourceUrl(TYPE_THUMB, apiItem.fileName);
            item.version = apiItem.version;
            item.state = apiItem.state;
            item.category = apiItem.categoryPk;
            item.isUnzip = false;
            item.isImgDownloadComplete = false;
            item.isPaintingDownloadComplete = false;
            item.check = apiItem.recommend;
            item.link = apiItem.link;
            item.adTime = adTime;
            item.newTime = newTime;
            return item;
        }

        /**
         * Joins baseUrl, a folder and the file name plus an extension, adding a slash when baseUrl
         * lacks one. Example: baseUrl "B", TYPE_ZIP and fileName "cat" give "B/zip/cat.zip", and
         * TYPE_THUMB gives "B/thumb/cat.image". An unknown type leaves root and extension empty,
         * giving "B/cat".
         */
        private String getResourceUrl(int type, String fileName) {
            String url = RequestURL.baseUrl;
            if(!url.endsWith("/")) {
                url += "/";
            }
            String ext = "";
            String root = "";
            if(type == TYPE_IMG) {
                root = "img/";
                ext = ".image";
            } else if (type == TYPE_ZIP) {
                root = "zip/";
                ext = ".zip";
            } else if (type == TYPE_THUMB) {
                root = "thumb/";
                ext = ".image";
            }
            url += root + fileName + ext;
            return url;
        }
    }
}
