// Stand-in for Realm's generated proxy interface of PaintingItemForRealm: its field accessors.
package io.realm;

public interface PaintingItemForRealmRealmProxyInterface {
    String realmGet$id();
    long realmGet$version();
    String realmGet$imgUrl();
    String realmGet$thumbUrl();
    String realmGet$paintingUrl();
    int realmGet$state();
    int realmGet$category();
    long realmGet$newTime();
    long realmGet$localUnZipTime();
    long realmGet$localDownloadTime();
    boolean realmGet$isUnzip();
    boolean realmGet$isImgDownloadComplete();
    boolean realmGet$isPaintingDownloadComplete();
    int realmGet$check();
    long realmGet$adTime();
    int realmGet$adState();
    String realmGet$link();
    void realmSet$version(long version);
    void realmSet$imgUrl(String imgUrl);
    void realmSet$thumbUrl(String thumbUrl);
    void realmSet$paintingUrl(String paintingUrl);
    void realmSet$state(int state);
    void realmSet$category(int category);
    void realmSet$newTime(long newTime);
    void realmSet$localUnZipTime(long localUnZipTime);
    void realmSet$localDownloadTime(long localDownloadTime);
    void realmSet$isUnzip(boolean isUnzip);
    void realmSet$isImgDownloadComplete(boolean isImgDownloadComplete);
    void realmSet$isPaintingDownloadComplete(boolean isPaintingDownloadComplete);
    void realmSet$check(int check);
    void realmSet$adTime(long adTime);
    void realmSet$adState(int adState);
    void realmSet$link(String link);
}
