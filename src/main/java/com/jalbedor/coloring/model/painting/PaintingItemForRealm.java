/*
 * Realm-stored form of a painting, keyed by id, holding the persisted subset of PaintingItem's
 * fields. PaintingItem.save and saveWithoutVersionCheck write into it through the realmSet$
 * accessors inside a transaction. getOriginal turns a row back into a detached PaintingItem for
 * the Builder. Each accessor simply reads or writes the matching field of this class.
 */
package com.jalbedor.coloring.model.painting;

import io.realm.PaintingItemForRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PaintingItemForRealm extends RealmObject implements PaintingItemForRealmRealmProxyInterface {

    /**
     * Primary key; PaintingItem passes the id to createObject, and every lookup queries on this
     * field by the name "id".
     */
    @PrimaryKey
    public String id;


    /**
     * Compared in PaintingItem.save, where an existing row is updated only when the incoming
     * version is higher.
     */
    public long version;
    public String imgUrl;
    public String thumbUrl;
    public String paintingUrl;
    public int state;
    public int category;
    /**
     * Set once when save creates the row, but saveWithoutVersionCheck overwrites it on every call.
     */
    public long newTime;
    public long localUnZipTime;
    public long localDownloadTime;
    public boolean isUnzip;
    public boolean isImgDownloadComplete;
    public boolean isPaintingDownloadComplete;
    public int check;
    public long adTime;
    /**
     * link and adState are written only by saveWithoutVersionCheck, never by save.
     */
    public String link;
    public int adState;


    /**
     * Copies each stored field into a new PaintingItem, so the result stays usable after the Realm
     * that produced it is closed. Reading through the realmGet$ accessors matters on a managed
     * row, where Realm's generated proxy overrides them to return stored values. File fields,
     * saveId and ad fields of the result stay at their defaults for the caller to fill.
     */
    public PaintingItem getOriginal() {
        PaintingItem item =  new PaintingItem();
        item.id = realmGet$id();
        item.version = realmGet$version();
        item.category = realmGet$category();
        item.imgUrl = realmGet$imgUrl();
        item.paintingUrl = realmGet$paintingUrl();
        item.thumbUrl = realmGet$thumbUrl();
        item.isUnzip = realmGet$isUnzip();
        item.isImgDownloadComplete = realmGet$isImgDownloadComplete();
        item.isPaintingDownloadComplete = realmGet$isPaintingDownloadComplete();
        item.state = realmGet$state();
        item.localUnZipTime = realmGet$localUnZipTime();
        item.localDownloadTime = realmGet$localDownloadTime();
        item.check = realmGet$check();
        item.adTime = realmGet$adTime();
        item.newTime = realmGet$newTime();
        item.adState = realmGet$adState();
        item.link = realmGet$link();
        return item;
    }

    /**
     * Accessors of the generated proxy interface. On a managed object Realm's proxy subclass
     * overrides them; on an unmanaged one they use these plain fields.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    /**
     * Sets the primary key field; rows made by PaintingItem get their id from createObject
     * instead.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }


    @Override
    public long realmGet$version() {
        return version;
    }

    @Override
    public String realmGet$imgUrl() {
        return imgUrl;
    }

    @Override
    public String realmGet$thumbUrl() {
        return thumbUrl;
    }

    @Override
    public String realmGet$paintingUrl() {
        return paintingUrl;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public int realmGet$category() {
        return category;
    }

    @Override
    public long realmGet$newTime() {
        return newTime;
    }

    @Override
    public long realmGet$localUnZipTime() {
        return localUnZipTime;
    }

    @Override
    public long realmGet$localDownloadTime() {
        return localDownloadTime;
    }

    @Override
    public boolean realmGet$isUnzip() {
        return isUnzip;
    }

    @Override
    public boolean realmGet$isImgDownloadComplete() {
        return isImgDownloadComplete;
    }

    @Override
    public boolean realmGet$isPaintingDownloadComplete() {
        return isPaintingDownloadComplete;
    }

    @Override
    public int realmGet$check() {
        return check;
    }
    @Override
    public long realmGet$adTime() {
        return adTime;
    }

    @Override
    public int realmGet$adState() {
        return adState;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    /**
     * Setters called by PaintingItem's save methods. On a managed object they must run inside the
     * transaction those methods open.
     */
    @Override
    public void realmSet$version(long version) {
        this.version = version;
    }

    @Override
    public void realmSet$imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void realmSet$thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void realmSet$paintingUrl(String paintingUrl) {
        this.paintingUrl = paintingUrl;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }

    @Override
    public void realmSet$category(int category) {
        this.category = category;
    }

    @Override
    public void realmSet$newTime(long newTime) {
        this.newTime = newTime;
    }

    @Override
    public void realmSet$localUnZipTime(long localUnZipTime) {
        this.localUnZipTime = localUnZipTime;
    }

    @Override
    public void realmSet$localDownloadTime(long localDownloadTime) {
        this.localDownloadTime = localDownloadTime;
    }

    @Override
    public void realmSet$isUnzip(boolean isUnzip) {
        this.isUnzip = isUnzip;
    }

    @Override
    public void realmSet$isImgDownloadComplete(boolean isImgDownloadComplete) {
        this.isImgDownloadComplete = isImgDownloadComplete;
    }

    @Override
    public void realmSet$isPaintingDownloadComplete(boolean isPaintingDownloadComplete) {
        this.isPaintingDownloadComplete = isPaintingDownloadComplete;
    }

    @Override
    public void realmSet$check(int check) {
        this.check = check;
    }

    @Override
    public void realmSet$adTime(long adTime) {
        this.adTime = adTime;
    }

    @Override
    public void realmSet$adState(int adState) {
        this.adState = adState;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }


}
