/*
 * Category record parsed by Gson from JSON, persisted to Realm as a PaintingCategoryForRealm row
 * and rebuilt from that row. save opens the default Realm and, inside one transaction, finds or
 * creates the row keyed by id. It then copies name, state, index and an image URL built from
 * RequestURL.baseUrl, commits and closes. The nested Builder reads a stored row back by id, builds
 * an instance from given values, or makes synthetic categories with fixed negative ids whose names
 * come from string resources.
 */
package com.jalbedor.coloring.model.painting;

import com.google.gson.annotations.SerializedName;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.RequestURL;

import io.realm.Realm;
import io.realm.RealmResults;

public class PaintingCategory {

    @SerializedName(value = "pk")
    public int id;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "ordered")
    public int index;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "state")
    public int state;

    /**
     * Named values 1 to 4 for the state field.
     */
    public static final int STATE_REGIST = 1;
    public static final int STATE_STANDBY = 2;
    public static final int STATE_FREE = 3;
    public static final int STATE_SELLING = 4;

    /**
     * Protected no-arg constructor: same-package code and Builder create instances with it
     * directly, and Gson can call it reflectively.
     */
    protected PaintingCategory() {
    }

    public void save() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<PaintingCategoryForRealm> resultList = realm.where(PaintingCategoryForRealm.class).equalTo("id", this.id).findAll();
        PaintingCategoryForRealm categoryForRealm = null;
        // An empty result means no row has this id yet, so one is created with id as its primary
        // key. Otherwise the first match is updated in place.
        if (resultList.size() == 0) {
            categoryForRealm = realm.createObject(PaintingCategoryForRealm.class, this.id);
        } else {
            categoryForRealm = resultList.first();
        }

        // These writes happen between beginTransaction and commitTransaction, because Realm only
        // allows changes to managed objects inside a write transaction.
        categoryForRealm.realmSet$name(this.name);
        categoryForRealm.realmSet$state(this.state);
        categoryForRealm.realmSet$index(this.index);
        // The stored image is the full URL from getImageUrl, not the bare name, so getOriginal
        // later returns the URL in the image field.
        categoryForRealm.realmSet$image(getImageUrl(image));

        realm.copyToRealmOrUpdate(categoryForRealm);
        realm.commitTransaction();
        // Closes the Realm instance opened at the start of save, after the commit.
        realm.close();
    }

    // Builds the category image URL from the image name; null for missing or too short names
    private String getImageUrl(String image) {
        if (image == null || image.length() < 3) return null;
        // If baseUrl lacks a trailing slash, one is added. For example, a base of api and an image
        // of flower give api/category/flower.image.
        String imageUrl = RequestURL.baseUrl;
        if (!imageUrl.endsWith("/")){
            imageUrl += "/";
        }
        return imageUrl + "category/" + image + ".image";
    }

    public static class Builder {
        /**
         * Looks up the stored row by id and converts it through getOriginal, which also maps known
         * names to localized strings. If no row exists, it returns a fresh category with id 0, a
         * null name and zero state and index, not the requested id.
         */
        public PaintingCategory build(int id) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<PaintingCategoryForRealm> categoryForRealmList = realm.where(PaintingCategoryForRealm.class).equalTo("id", id).findAll();
            PaintingCategory category = null;
            if (categoryForRealmList.size() > 0) {
                category = categoryForRealmList.get(0).getOriginal();
            } else {
                category = new PaintingCategory();
            }
            // The Realm is closed only after getOriginal has copied the values into a plain
            // object, because managed Realm objects cannot be read after their Realm closes.
            realm.close();
            return category;
        }

        /**
         * Each synthetic category gets its own fixed id: -1 popular, -2 my gallery, -3 free, -4
         * new, -5 creator, -6 recommend. Only id and a localized name are set, so state and index
         * stay 0 and image stays null.
         */
        public PaintingCategory buildMyGallery() {
            PaintingCategory category = new PaintingCategory();
            category.id = -2;
            category.name = App.getContext().getString(R.string.main_page_category_my_gallery);
            return category;
        }

        public PaintingCategory buildFree() {
            PaintingCategory category = new PaintingCategory();
            category.id = -3;
            category.name = App.getContext().getString(R.string.main_page_category_free);
            return category;
        }

        public PaintingCategory buildPopular() {
            PaintingCategory category = new PaintingCategory();
            category.id = -1;
            category.name = App.getContext().getString(R.string.main_page_category_popular);

            return category;
        }

        public PaintingCategory buildNew() {
            PaintingCategory category = new PaintingCategory();
            category.id = -4;
            category.name = App.getContext().getString(R.string.main_page_category_new);

            return category;
        }

        public PaintingCategory buildCreator() {
            PaintingCategory category = new PaintingCategory();
            category.id = -5;
            category.name = App.getContext().getString(R.string.main_page_category_creator);

            return category;
        }

        public PaintingCategory buildRecommend() {
            PaintingCategory category = new PaintingCategory();
            category.id = -6;
            category.name = App.getContext().getString(R.string.main_page_category_recommend);

            return category;
        }

        /**
         * Builds a category from the given values without Realm or Gson. image stays null, so a
         * later save stores a null image URL.
         */
        public PaintingCategory buildForAPI(int id, String name, int state, int index) {
            PaintingCategory category = new PaintingCategory();
            category.id = id;
            category.name = name;
            category.state = state;
            category.index = index;
            return category;
        }
    }
}
