/*
 * Keeps the app's own ad catalogue, a JSON list of Ads stored through AppProperty and refreshed
 * from a server on a background thread. Accessors pick popup, banner and template ads by filtering
 * the list on type, state, platform, country, language and whether the advertised package is
 * already installed. Matches are sorted by the Ads natural ordering. Each result is cached in a
 * field until a new server list clears the caches, so later calls recompute from the new data.
 */
package com.jalbedor.coloring.util.AdsManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.coloring.Server.AdsListRequest;
import com.jalbedor.coloring.model.Ads;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.Json.JsonUtil;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Response;

public class OurAdsManager {
    private static OurAdsManager instance;
    private Gson gson;
    /**
     * The full parsed list; it stays null until stored or fetched JSON parses successfully.
     */
    ArrayList<Ads> allAds;

    /**
     * Per-type caches derived from allAds. A null value means "not computed yet".
     */
    ArrayList<Ads> templateAds;
    ArrayList<Ads> bannerAds;
    Ads popupAd;
    Ads bannerAd;

    public static OurAdsManager getInstance() {
        if (instance == null)
            instance = new OurAdsManager();
        return instance;
    }
    private OurAdsManager() { initialize(); }
    private void initialize() {
        loadCachedAds();
    }

    final Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Checks only that a non-empty string is stored, not that it is valid JSON.
     */
    public boolean hasCachedAds() {
        String json = AppProperty.getInstance().getAdsList();
        return (json != null  &&  json.length() > 0);
    }
    public void loadCachedAds() {
        // Once a list is loaded, the stored JSON is never read again. Invalid stored JSON leaves
        // allAds null, so the next call retries.
        if (allAds != null)
            return;

        String json = AppProperty.getInstance().getAdsList();
        if (JsonUtil.isValidJson(json)) {
            allAds = getGson().fromJson(json, new TypeToken<ArrayList<Ads>>(){}.getType());
        }
    }

    public interface onAdsListener
    {

    }
    /**
     * Runs the request off the calling thread, so the new list appears in these fields at some
     * later moment with no callback to the caller.
     */
    public void fetchAdsFromServer() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    AdsListRequest request = new AdsListRequest();
                    try {
                        Response response = request.execute();

                        // The body is read before the status is checked, so a failed response is
                        // parsed only if it is successful and valid JSON.
                        String json = response.body().string();
                        if (response.isSuccessful() && JsonUtil.isValidJson(json)) {
                            allAds = getGson().fromJson(json, new TypeToken<ArrayList<Ads>>(){}.getType());
                            if (allAds != null) {
                                /*
                                 * clear selected ad cache so they get updated next time
                                 */
                                popupAd = null;
                                bannerAd = null;

                                templateAds = null;
                                bannerAds = null;

                                /*
                                 * cache ads list
                                 */
                                AppProperty.getInstance().setAdsList(json);

                                AppProperty.getInstance().clearShowPopup();

                            }
                        }
                    } catch (Exception ec) {
                        ec.printStackTrace();
                    }
                }
            }).start();
        } catch (InternalError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Filters popup ads with state of at least 3 that pass every allow check and whose app is not
     * installed, sorts them, and caches the first. When nothing matches, popupAd stays null and
     * the filtering runs again on every call.
     */
    public Ads getPopupAd() {
        if (popupAd == null) {
            loadCachedAds();
            if (allAds != null) {
                ArrayList<Ads> matchingAds = new ArrayList<Ads>();
                for (Ads ad: allAds) {
                    if (
                            "popup".equalsIgnoreCase(ad.type) &&
                                    ad.state >= 3 &&
                                    isPlatformAllowed(ad) &&
                                    isCountryAllowed(ad) &&
                                    isLanguageAllowed(ad) &&
                                    !isPackageInstalled(ad.appId) ) {
                        matchingAds.add(ad);
                    }
                }

                if (matchingAds.size() > 0) {
                    Collections.sort(matchingAds);
                    popupAd = matchingAds.get(0);
                }
            }
        }
        return popupAd;
    }
    /**
     * The same selection as getPopupAd, restricted to banners whose categoryId is 0.
     */
    public Ads getBannerAd() {
        if (bannerAd == null) {
            loadCachedAds();
            if (allAds != null) {
                ArrayList<Ads> matchingAds = new ArrayList<Ads>();
                for (Ads ad: allAds) {
                    if (
                            "banner".equalsIgnoreCase(ad.type) &&
                                    ad.state >= 3 &&
                                    ad.categoryId == 0 &&
                                    isPlatformAllowed(ad) &&
                                    isCountryAllowed(ad) &&
                                    isLanguageAllowed(ad) &&
                                    !isPackageInstalled(ad.appId) ) {
                        matchingAds.add(ad);
                    }
                }

                if (matchingAds.size() > 0) {
                    Collections.sort(matchingAds);
                    bannerAd = matchingAds.get(0);
                }
            }
        }
        return bannerAd;
    }

    /**
     * Unlike getBannerAd, this keeps banners of every category. An empty list is still cached, so
     * it is not rebuilt until a server refresh clears it.
     */
    public ArrayList<Ads> getBannerAds() {
        if (bannerAds == null) {
            loadCachedAds();
            if (allAds != null) {
                bannerAds = new ArrayList<Ads>();
                for (Ads ad: allAds) {
                    if (
                            "banner".equalsIgnoreCase(ad.type) &&
                                    ad.state >= 3 &&
                                    isPlatformAllowed(ad) &&
                                    isCountryAllowed(ad) &&
                                    isLanguageAllowed(ad) &&
                                    !isPackageInstalled(ad.appId) ) {
                        bannerAds.add(ad);
                    }
                }

                if (bannerAds.size() > 1) {
                    Collections.sort(bannerAds);
                }
            }
        }

        return bannerAds;
    }
    /**
     * Returns the first banner in sorted order with this category, or null when none matches or no
     * ad list is loaded.
     */
    public Ads getBannerAdByType(final int categoryId) {
        ArrayList<Ads> ads = getBannerAds();
        if (ads != null) {
            for (Ads ad : ads) {
                if (ad.categoryId == categoryId)
                    return ad;
            }
        }
        return null;
    }
    /**
     * Uses the same search as getBannerAdByType, returning only whether a match exists.
     */
    public boolean hasBannerAdOfType(final int categoryId) {
        ArrayList<Ads> ads = getBannerAds();
        if (ads != null) {
            for (Ads ad : ads) {
                if (ad.categoryId == categoryId)
                    return true;
            }
        }
        return false;
    }
    /**
     * Caches every allowed template ad across all categories; getTemplateAdsByType narrows it.
     */
    private ArrayList<Ads> getTemplateAds() {
        if (templateAds == null) {
            loadCachedAds();

            if (allAds != null) {
                templateAds = new ArrayList<Ads>();
                for (Ads ad: allAds) {
                    if (
                            "template".equalsIgnoreCase(ad.type) &&
                                    ad.state >= 3 &&
                                    isPlatformAllowed(ad) &&
                                    isCountryAllowed(ad) &&
                                    isLanguageAllowed(ad) &&
                                    !isPackageInstalled(ad.appId) ) {
                        templateAds.add(ad);
                    }
                }

                if (templateAds.size() > 1) {
                    Collections.sort(templateAds);
                }
            }
        }

        return templateAds;
    }

    /**
     * Returns null when no ad list is loaded and an empty list when none match, so callers must
     * handle both. The input is already sorted, so the second sort keeps the same order.
     */
    public ArrayList<Ads> getTemplateAdsByType(final int categoryId) {
        ArrayList<Ads> templates = getTemplateAds();
        if (templates == null)
            return null;
        else {
            ArrayList<Ads> matchingAds = new ArrayList<Ads>();
            for (Ads ad : templates) {
                if (ad.categoryId == categoryId)
                    matchingAds.add(ad);
            }
            if (matchingAds.size() > 1) {
                Collections.sort(matchingAds);
            }

            return matchingAds;
        }
    }
    /**
     * With exptCountry == 1 the list is a block list, otherwise an allow list, and the first
     * decisive entry wins in both modes. Example in block mode with current country "US":
     * ["US","all"] returns false at "US", but ["all","US"] returns true at "all". In allow mode,
     * ["DE"] with current "FR" returns false. A null ad or a null list rejects the ad.
     */
    private boolean isCountryAllowed(Ads ad) {
        if (ad != null) {
            ArrayList<String> countries = ad.country;
            int excluded = ad.exptCountry;

            if (countries != null) {
                String current = AppInfo.getCountry();

                if (excluded == 1) {
                    // return false if country code matches a member in countries
                    for (String code : countries) {
                        if ("all".equalsIgnoreCase(code))
                            return true;
                        else if (current.equalsIgnoreCase(code))
                            return false;
                    }

                    return true;
                }
                else {
                    // return true if country code matches a member in countries
                    for (String code : countries) {
                        if ("all".equalsIgnoreCase(code))
                            return true;
                        else if (current.equalsIgnoreCase(code))
                            return true;
                    }

                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Mirrors isCountryAllowed using the device language and exptLanguage. For example, in allow
     * mode ["en"] accepts a device language of "en" in any letter case.
     */
    private boolean isLanguageAllowed(Ads ad) {
        if (ad != null) {
            ArrayList<String> languages = ad.language;
            int excluded = ad.exptLanguage;

            if (languages != null) {
                String current = AppInfo.getLanguage();

                if (excluded == 1) {
                    // return false if language code matches a member in languages
                    for (String code : languages) {
                        if ("all".equalsIgnoreCase(code))
                            return true;
                        else if (current.equalsIgnoreCase(code))
                            return false;
                    }

                    return true;
                }
                else {
                    // return true if language code matches a member in languages
                    for (String code : languages) {
                        if ("all".equalsIgnoreCase(code))
                            return true;
                        else if (current.equalsIgnoreCase(code))
                            return true;
                    }

                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Accepts only the market values "all" and "android", ignoring case; a null market rejects the
     * ad.
     */
    private boolean isPlatformAllowed(Ads ad) {
        return (ad != null  &&
                ad.market != null  &&
                ("all".equalsIgnoreCase(ad.market)  ||  "android".equalsIgnoreCase(ad.market)));
    }

    private boolean isPackageInstalled(String packageName) {
        // A null package name counts as not installed, so the ad is not filtered out for it.
        return (packageName != null  ?  AppInfo.isPackageInstalled(packageName)  :  false);
    }
}
