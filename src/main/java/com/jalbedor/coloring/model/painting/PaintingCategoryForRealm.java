/*
 * Realm-stored form of a painting category keyed by id, holding name, state, index and the image
 * URL written by PaintingCategory.save. getOriginal copies a row back into a plain
 * PaintingCategory and passes the name through checkLocalString, so known category names are
 * swapped for localized resource strings. The realmGet$ and realmSet$ accessors implement the
 * Realm proxy interface by reading and writing the public fields.
 */
package com.jalbedor.coloring.model.painting;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;

import io.realm.PaintingCategoryForRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PaintingCategoryForRealm extends RealmObject implements PaintingCategoryForRealmRealmProxyInterface {

    /**
     * Primary key: PaintingCategory.save creates rows with createObject(class, id), and both save
     * and Builder.build look rows up with equalTo on this field.
     */
    @PrimaryKey
    public int id;

    public String name;
    public int state;
    public int index;
    public String image;

    /**
     * Reads through the realmGet$ accessors rather than the fields directly, and returns a
     * detached object that stays usable after the Realm is closed.
     */
    public PaintingCategory getOriginal() {
        PaintingCategory category = new PaintingCategory();
        category.id = this.realmGet$id();
        category.name = this.checkLocalString(this.realmGet$name());
        category.state = this.realmGet$state();
        category.index = this.realmGet$index();
        category.image = this.realmGet$image();
        return category;
    }

    /**
     * Compares the stored name, ignoring case, against a fixed series of check strings from
     * resources and returns the paired display string for the first match. A name that matches
     * none, including null, is returned unchanged. The first matching branch wins, so if two check
     * strings were equal, only the earlier pair would apply.
     */
    public String checkLocalString(String orgName) {
        String updateName = orgName;

        if (App.getContext().getString(R.string.main_page_category_check_at).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_at);
        } else if(App.getContext().getString(R.string.main_page_category_check_uncle).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_uncle);
        } else if(App.getContext().getString(R.string.main_page_category_check_webear).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_webear);
        } else if(App.getContext().getString(R.string.main_page_category_check_power).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_power);
        } else if(App.getContext().getString(R.string.main_page_category_check_ben).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_ben);
        } else if(App.getContext().getString(R.string.main_page_category_check_steven).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_steven);
        } else if(App.getContext().getString(R.string.main_page_category_check_ok).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_ok);
        } else if(App.getContext().getString(R.string.main_page_category_check_gb).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_gb);
        } else if(App.getContext().getString(R.string.main_page_category_check_mg).equalsIgnoreCase(orgName)) {
            updateName = App.getContext().getString(R.string.main_page_category_mg);
        }
        return updateName;
    }

    /**
     * Each realmGet$ accessor simply returns its field, satisfying the proxy interface that
     * getOriginal reads through.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    /**
     * Sets the primary key field. save never calls it, since createObject already receives the id.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }
}
