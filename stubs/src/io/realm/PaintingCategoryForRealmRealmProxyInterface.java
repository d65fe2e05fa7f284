// Stand-in for Realm's generated proxy interface of PaintingCategoryForRealm: its field accessors.
package io.realm;

public interface PaintingCategoryForRealmRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    int realmGet$state();
    int realmGet$index();
    String realmGet$image();
    void realmSet$name(String name);
    void realmSet$state(int state);
    void realmSet$index(int index);
    void realmSet$image(String image);
}
