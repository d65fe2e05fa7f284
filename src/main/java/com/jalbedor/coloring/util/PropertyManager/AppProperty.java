/*
 * Keeps app settings in a private SharedPreferences file named "AppProperty", reached through one
 * lazily created shared instance. Each setter copies the value into a field and writes it with the
 * shared editor, then commits synchronously. Number and boolean getters reread the stored value on
 * every call. The four string getters return the cached field once it is non-null. Some methods
 * hold small rules: a favorite palette padded to a 44-slot grid, a purchase prompt counter capped
 * at five, a popup gated by a 12-hour interval, and a coupon kept as an absolute expiry time.
 */
package com.jalbedor.coloring.util.PropertyManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.model.painting.ColorRecommend;

import java.util.List;

public class    AppProperty
{

    /**
     * One editor is made in the constructor and reused by every write; each setter calls commit,
     * so its value is on disk before it returns.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences         preferences;
    private static AppProperty        instance = null;

    private boolean firstInstall = true;

    private long    resourceVersion = 0;
    private boolean mozbiEnable     = false;

    private boolean notificationEnable = true;
    private long    lastVisit          = 0;

    /**
     * Creates the instance on the first call; the constructor reads App.getContext(), so the
     * application context must be set before then.
     */
    public static AppProperty getInstance()
    {
        if (instance == null)
        {
            instance = new AppProperty();
        }

        return instance;
    }

    private AppProperty()
    {
        preferences = App.getContext().getSharedPreferences("AppProperty", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setFirstInstall(boolean firstInstall)
    {
        this.firstInstall = firstInstall;
        editor.putBoolean("firstInstall", this.firstInstall);
        editor.commit();
    }

    public boolean isFirstInstall()
    {
        // Defaults to true, so a new install reads as first install until setFirstInstall(false)
        // is stored.
        firstInstall = preferences.getBoolean("firstInstall", true);
        return firstInstall;
    }

    public void setResourceVersion(long resourceVersion)
    {
        this.resourceVersion = resourceVersion;
        editor.putLong("resourceVersion", this.resourceVersion);
        editor.commit();
    }

    public long getResourceVersion()
    {
        resourceVersion = preferences.getLong("resourceVersion", 0);
        return resourceVersion;
    }

    public void setMozbiEnable(boolean mozbiEnable)
    {
        this.mozbiEnable = mozbiEnable;
        editor.putBoolean("mozbiEnable", this.mozbiEnable);
        editor.commit();
    }

    public boolean isMozbiEnable()
    {
        mozbiEnable = preferences.getBoolean("mozbiEnable", false);
        return mozbiEnable;
    }

    public void setNotificationEnable(boolean notificationEnable)
    {
        this.notificationEnable = notificationEnable;
        editor.putBoolean("notificationEnable", this.notificationEnable);
        editor.commit();
    }

    public void setSaveColors(String saveColors)
    {
        this.saveColors = saveColors;
        editor.putString("saveColors", saveColors);
        editor.commit();
    }

    public boolean isNotificationEnable()
    {
        notificationEnable = preferences.getBoolean("notificationEnable", true);
        return notificationEnable;
    }

    public void setLastVisit(long lastVisit)
    {
        this.lastVisit = lastVisit;
        editor.putLong("lastVisit", this.lastVisit);
        editor.commit();
    }

    public long getLastVisit()
    {
        lastVisit = preferences.getLong("lastVisit", 0);
        return lastVisit;
    }

    public void saveInt(String id, int value)
    {
        editor.putInt(id, value);
        editor.commit();
    }

    /**
     * Returns -1 for a missing key, so an absent key looks the same as a stored -1.
     */
    public int loadInt(String id)
    {
        return preferences.getInt(id, -1);
    }

    private String saveColors = null;

    /**
     * Once a value is loaded or set it is served from the field and not reread; setSaveColors
     * refreshes the cache.
     */
    public String getSaveColors()
    {
        if (saveColors != null)
            return saveColors;
        saveColors = preferences.getString("saveColors", null);
        return saveColors;
    }


    private int fullAd;

    public void setFullAd(int fullAd)
    {
        this.fullAd = fullAd;
        editor.putInt("fullAD", this.fullAd);
        editor.commit();
    }

    public int getFullAd()
    {
        // The field's current value is the default: 0 before any set in this process, and after a
        // set, the value that was set.
        fullAd = preferences.getInt("fullAD", fullAd);
        return fullAd;
    }

    private long saleShowCheck;

    public void setSaleShowCheck(long saleShowCheck)
    {
        this.saleShowCheck = saleShowCheck;
        editor.putLong("saleShowCheck", this.saleShowCheck);
        editor.commit();
    }

    public long getSaleShowCheck()
    {
        saleShowCheck = preferences.getLong("saleShowCheck", -1);
        return saleShowCheck;
    }

    private boolean saleShow;

    public void setSaleShow(boolean saleShow)
    {
        this.saleShow = saleShow;
        editor.putBoolean("saleShow", this.saleShow);
        editor.commit();
    }

    public boolean isSaleShow()
    {
        saleShow = preferences.getBoolean("saleShow", false);
        return saleShow;
    }

    private long colorRecommendCheck;

    public void setColorRecommendCheck(long check)
    {
        this.colorRecommendCheck = check;
        editor.putLong("colorRecommendCheck", this.colorRecommendCheck);
        editor.commit();
    }

    public long getColorRecommendCheck()
    {
        colorRecommendCheck = preferences.getLong("colorRecommendCheck", -1);
        return colorRecommendCheck;
    }


    /**
     * Writes colors into keys "Palette:Favorite:row:item" with 11 items per row, then fills any
     * free slots up to 44 (four rows) with -1. A null list writes nothing.
     */
    public void saveFavoritePalette(List<ColorRecommend> favoriteColorItems)
    {
        if (favoriteColorItems == null)
            return;
        int count = 0;
        for (int i = 0; i < favoriteColorItems.size(); i++)
        {
            // Index 13 gives row 1, item 2; items past index 43 still get rows 4 and higher, and
            // then no padding runs.
            int rowId = i / 11;
            int itemId = i % 11;
            editor.putInt("Palette:Favorite:" + rowId + ":" + itemId, favoriteColorItems.get(i).color);
            count++;
        }

        // Padding overwrites slots left over from a longer earlier palette. With 13 colors, slots
        // 13 to 43 get -1.
        while (count < 44)
        {
            int rowId = count / 11;
            int itemId = count % 11;
            editor.putInt("Palette:Favorite:" + rowId + ":" + itemId, -1);
            count++;
        }
        editor.commit();
    }

    public void incrementVisiblePurchase()
    {
        int count = preferences.getInt("visiblePurchase", 0);
        // The counter stops at 5, so canShowVisiblePurchase turns false after the fifth call and
        // stays false.
        if (count < 5)
        {
            editor.putInt("visiblePurchase", ++count);
            editor.commit();
        }
    }

    public boolean canShowVisiblePurchase()
    {
        int count = preferences.getInt("visiblePurchase", 0);
        return count < 5;
    }

    private String adsList;

    public void setAdsList(String adsList)
    {
        this.adsList = adsList;
        editor.putString("adsList", this.adsList);
        editor.commit();
    }

    public String getAdsList()
    {
        if (adsList != null)
            return adsList;

        adsList = preferences.getString("adsList", null);

        return adsList;
    }

    public void setShowPopup(long time)
    {
        editor.putLong("SHOW_POPUP", time);
        editor.commit();
    }

    /**
     * Returns true when no time is stored (the default -1) or the stored time is not positive, so
     * the popup shows right after clearShowPopup.
     */
    public boolean shouldShowPopup()
    {
        long time = preferences.getLong("SHOW_POPUP", -1);
        if (time <= 0)
            return true;
        // 12 * 3600 * 1000 = 43,200,000 ms, which is 12 hours and fits in an int.
        if (System.currentTimeMillis() - time >= 12 * 3600 * 1000)
        {
            return true;
        }
        return false;
    }

    public void clearShowPopup()
    {
        editor.remove("SHOW_POPUP");
        editor.commit();
    }

    private int age;

    public void setAge(int age)
    {
        this.age = age;
        editor.putInt("age", this.age);
        editor.commit();
    }

    public int getAge()
    {
        age = preferences.getInt("age", -1);
        return age;
    }

    private String config;

    public void setConfig(String config)
    {
        this.config = config;
        editor.putString("config", this.config);
        editor.commit();
    }

    public String getConfig()
    {
        if (config != null)
            return config;

        config = preferences.getString("config", null);

        return config;
    }

    private String uId;

    public void setUId(String uId)
    {
        this.uId = uId;
        editor.putString("uId", this.uId);
        editor.commit();
    }

    public String getUId()
    {
        if (uId != null)
            return uId;

        uId = preferences.getString("uId", null);

        return uId;
    }

    /**
     * Stores an absolute expiry time, now plus dur seconds; a negative dur is ignored and keeps
     * any earlier coupon.
     */
    public void saveCouponDuration(int dur)
    {
        if (dur >= 0)
        {
            Long time = System.currentTimeMillis() + Long.valueOf(dur * 1000L);
            editor.putLong("coupon_use", time);
            editor.commit();
        }
    }

    public void clearCoupon()
    {
        editor.remove("coupon_use");
        editor.commit();
    }

    public boolean isCouponActive()
    {
        Long times = preferences.getLong("coupon_use", 0);
        // A missing key reads as 0, which is always in the past, so the coupon is inactive. With
        // dur 0 it is inactive at once, because the test is strict.
        if (System.currentTimeMillis() < times)
            return true;
        return false;
    }
}
