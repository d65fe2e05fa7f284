/*
 * Feeds a painting grid. The constructor builds one row list for a mode chosen by category: saved
 * paintings, popular, unseen, all new, series cards, episodes, or a single category. Rows come
 * from Realm, the save files or the popular-ID list. For non-premium users it also adds a banner
 * row at index 0 and promo rows at random indexes. getItemViewType and onBindViewHolder then read
 * each row's flags to pick a layout, load images with Glide, set badges from state and adTime, and
 * load native ads on demand. Banner insertion must come before insertAds so the banner keeps index
 * 0.
 */
package com.jalbedor.coloring.activity.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.model.Ads;
import com.jalbedor.coloring.model.PopularItems;
import com.jalbedor.coloring.model.painting.PaintingCategory;
import com.jalbedor.coloring.model.painting.PaintingCategoryForRealm;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.Display;
import com.jalbedor.coloring.util.DynamicHeightImageView;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every row in items is a PaintingItem. It may be a painting, a banner placeholder (isBanner), a
 * promo row (ads set), a series card or a native ad host (adView and contentAdView). The fields
 * that are set decide how the row is typed and drawn.
 */
public class PageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative values select list-building modes in the constructor. Any other value is treated as
     * a real category ID and matched against the "category" field in Realm.
     */
    private static final int POPULAR = -1;
    private static final int MY_GALLERY = -2;
    private static final int CREATOR_SERIES = -5;
    private static final int ALL = -4;
    private static final int UNSEEN_ITEMS = -3;
    private static final int EPISODE = -6;
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000. expireAdState compares it with the time elapsed since
     * adTime, so it is in milliseconds.
     */
    private static final int NO_LIMIT_FOR_AD_ACTION = 12 * 60 * 60 * 1000;

    /**
     * View types returned by getItemViewType. Any type not among these gets the native ad layout
     * in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int PROMOTION_BANNER = 2;
    private static final int CATEGORY_BANNER = 3;

    private Activity activity;
    private List<PaintingItem> items;
    /**
     * Opened in the constructor for its queries and closed at its end. loadItemsFromRealm opens
     * and closes its own instance.
     */
    private Realm realm;
    public int category;
    /**
     * Replaced by the constructor argument. It divides the screen width into square cells and
     * picks the ad row stride in loadAdAt, which handles only 2, 3 and 4.
     */
    public int spanCount = 2;

    /**
     * Reassigned on every bind and used up within the same call, so it carries nothing from one
     * row to the next.
     */
    private DrawableRequestBuilder requestBuilder;

    /**
     * Set by insertBannerItem or insertCategoryAd and read when the PROMOTION_BANNER row is bound.
     * It may be null: the holder then keeps its bundled promotion image, and a tap calls
     * onMoreClicked.
     */
    Ads bannerAds;

    /**
     * The list is built once here according to category. Later only reloadItems (MY_GALLERY) and
     * loadItemsFromRealm (UNSEEN_ITEMS) rebuild it whole.
     */
    public PageRecyclerViewAdapter(Activity activity, int category, int spanCount) {
        this.activity = activity;
        this.category = category;

        items = new ArrayList<>();
        this.spanCount = spanCount;
        realm = Realm.getDefaultInstance();

        // One row per save ID from the file manager, skipping IDs the builder returns null for.
        // The count is sent to Crashlytics only when Fabric is initialized.
        if (category == MY_GALLERY) {
            for (String saveId : PaintingFileManager.getInstance().getSaveIds()) {
                PaintingItem addItem = new PaintingItem.Builder().buildMyGallery(saveId);
                if (addItem != null)
                    items.add(addItem);
            }
            if (Fabric.isInitialized()) {
                Crashlytics.setInt("MyGallery", items.size());
            }
        } else if (category == POPULAR) {
            // Keeps the popularity list order and drops builds that are null or whose state is
            // below App.minState. Banner and promo rows are added only when the ID list is
            // non-null.
            ArrayList<Integer> popularIds = PopularItems.getInstance().getPopularIds();

                if (popularIds != null) {
                    for (int id : popularIds) {
                        PaintingItem addItem = new PaintingItem.Builder().build(String.valueOf(id));
                        if (addItem != null) {
                            if (addItem.state >= App.minState) {
                                items.add(addItem);
                            }
                        }
                    }

                // The banner goes in first at index 0. insertAds only inserts at index 1 or
                // higher, so the banner stays on top.
                insertBannerItem();
                insertAds();
            }

            // 미개봉


        } else if (category == UNSEEN_ITEMS) {
            // Rows whose state equals App.minState, ordered by check and then version, both
            // descending. A positive newTime marks the row as new.
            for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("state", App.minState).findAll().sort("check", Sort.DESCENDING, "version", Sort.DESCENDING)) {
                PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                if (addItem.newTime > 0) addItem.isNew = true;

                items.add(addItem);
            }
            if (!App.isPremium) { // 베너광고 처리
                // Selling items with adState 0 and a positive adTime are each inserted at index 0,
                // which reverses the query order. Results A (check 3) then B (check 1) end up as
                // [B, A, ...], and the banner row then goes above them.
                for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("state", PaintingItem.STATE_SELLING).equalTo("adState", 0).greaterThan("adTime", 0).findAll().sort("check", Sort.DESCENDING)) {
                    PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                    items.add(0, addItem);
                }
                insertBannerItem();
            }
        } else if (category == ALL) {
            // Every item with a positive newTime, ordered by check and then version, both
            // descending.
            for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).greaterThan("newTime", 0).findAll().sort("check", Sort.DESCENDING, "version", Sort.DESCENDING)) {
                PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                if (addItem.newTime > 0) addItem.isNew = true;

                items.add(addItem);
            }
        } else if (category == CREATOR_SERIES) {
            // These rows are not paintings. Each is a blank PaintingItem holding a category's
            // name, image URL and ID, with categories whose state is above App.minState taken in
            // index order. getItemViewType draws every row of this mode as a CATEGORY_BANNER.
            for (PaintingCategoryForRealm item : realm.where(PaintingCategoryForRealm.class).greaterThan("state", App.minState).findAll().sort("index")) {
                PaintingCategory paintingCategory = item.getOriginal();
                PaintingItem addItem = new PaintingItem();
                addItem.categoryName = paintingCategory.name;
                addItem.categoryUrl = paintingCategory.image;
                addItem.category = paintingCategory.id;
                items.add(addItem);
            }
        } else if (category == EPISODE) {
            // Items whose check equals 1, with a positive newTime flagging the row as new.
            for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("check", 1).findAll().sort("check", Sort.DESCENDING, "version", Sort.DESCENDING)) {
                PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                if (addItem.newTime > 0) addItem.isNew = true;

                items.add(addItem);
            }
        } else {
            // Non-premium: items with a positive adTime come first, by check descending. Items
            // with adTime 0 follow, sorted by check descending, state ascending and version
            // descending. Both queries require state above App.minState.
            if (!App.isPremium) {
                String[] sortFields = new String[] {"check", "state", "version"};
                Sort[] sortOrders = {Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING};
                for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("category", category)
                        .greaterThan("state", App.minState).greaterThan("adTime", 0).findAll().sort("check", Sort.DESCENDING)) {
                    PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                    items.add(addItem);
                }

                for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("category", category)
                        .greaterThan("state", App.minState).equalTo("adTime", 0).findAll().sort(sortFields, sortOrders)) {
                    PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                    if (addItem.newTime > 0) addItem.isNew = true;
                    items.add(addItem);
                }



                // insertCategoryAd adds a banner row only if a banner ad exists for this category.
                // It runs before insertAds so that row stays at index 0.
                insertCategoryAd(category); // 카테고리 배너 아이템
                insertAds();
            } else {
                // 결제일 때
                for (PaintingItemForRealm itemForRealm : realm.where(PaintingItemForRealm.class).equalTo("category", category)
                        .greaterThan("state", App.minState).findAll().sort("check", Sort.DESCENDING, "version", Sort.DESCENDING)) {
                    // Premium: the same category query without the adTime split, sorted by check
                    // then version descending, and no banner or promo rows are added.
                    PaintingItem addItem = new PaintingItem.Builder().build(itemForRealm.realmGet$id());
                    if (addItem.newTime > 0) addItem.isNew = true; // 신규 아이템
                    items.add(addItem);
                }
            }
        }

        // The shared instance is only for the queries above; no Realm stays open after
        // construction.
        if(realm != null) {
            realm.close();
        }
    }

    public void setListener(onGalleryListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null. Every click handler checks it before calling.
     */
    onGalleryListener listener;
    /**
     * onItemClicked gets the tapped image view and the position captured at bind. onAdClicked gets
     * a link, with true for promo rows and false for the banner. onCategoryClicked gets a series
     * card's category ID. onMoreClicked fires when the banner has no ad.
     */
    public interface onGalleryListener {
        void onMoreClicked();
        void onCategoryClicked(int category);
        void onItemClicked(View view, int position);
        void onAdClicked(final String link, boolean ad);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        // The layout follows the type from getItemViewType. ITEM uses the grid cell, the two
        // banner types use their banner layouts, and anything else gets the native ad container.
        if (viewType == ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_grid, viewGroup, false);
            vh = new GalleryViewHolder(view);
        } else if (viewType == PROMOTION_BANNER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
            vh = new BannerViewHolder(view);
        } else if (viewType == CATEGORY_BANNER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_banner, viewGroup, false);
            vh = new CreatorViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad, viewGroup, false);
            vh = new NativeExpressAdViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        // Every view type, including banners and ad hosts, is backed by an items entry at the same
        // position.
        final PaintingItem item = items.get(position);
        if (itemViewType == ITEM) {
            final GalleryViewHolder galleryHolder = (GalleryViewHolder)holder;
            final PaintingFileManager fileManager = PaintingFileManager.getInstance();

            // Cells are square. A screen width of 1080, margin 16 and spanCount 2 give (1080 - 32)
            // / 2 = 524 for both width and height.
            int galleryItemWidth = (Display.getScreenWidth() - App.getContext().getResources().getDimensionPixelSize(R.dimen.gridview__margin) * 2) / spanCount;
            ViewGroup.LayoutParams params = galleryHolder.layout.getLayoutParams();
            params.width = galleryItemWidth;
            params.height = galleryItemWidth;
            galleryHolder.layout.setLayoutParams(params);
            // The handler captures position when the row is bound. A row carrying a promo ad
            // reports its link instead of opening a painting.
            galleryHolder.ripple.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (listener != null) {
                        if (item.ads != null) {
                            listener.onAdClicked(item.ads.link, true);
                        } else {
                            listener.onItemClicked(galleryHolder.image, position);
                        }
                    }
                }
            });

            // Runs before the badges are chosen. An adTime older than NO_LIMIT_FOR_AD_ACTION is
            // cleared first, so the row shows neither the ad badge nor the open badge.
            expireAdState(item);

            galleryHolder.newBadge.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
            // The pay mark is shown only for state 4 and only when neither App.isPremium nor
            // App.hidePaymark is set.
            if (App.isPremium || App.hidePaymark) {
                galleryHolder.paymarkBadge.setVisibility(View.GONE);
            } else {
                galleryHolder.paymarkBadge.setVisibility(item.state == PaintingItem.STATE_SELLING ? View.VISIBLE : View.GONE);
            }

            if (App.isPremium) { // 결제일때
                galleryHolder.adBadge.setVisibility(View.GONE);
                galleryHolder.openBadge.setVisibility(View.GONE);
            } else { // 광고 사실일 때
                // Both badges start hidden because holders are recycled. An adTime of -1 shows the
                // ad badge, and a positive adTime shows the open badge.
                galleryHolder.adBadge.setVisibility(View.GONE);
                galleryHolder.openBadge.setVisibility(View.GONE);

                if (item.adTime == -1) {
                    galleryHolder.adBadge.setVisibility(View.VISIBLE);
                } else if (item.adTime > 0) {
                    galleryHolder.openBadge.setVisibility(View.VISIBLE);

                    String installReferrerUtm = "";
                    // sandbox - qa 대상 ( 미개방 달러 표시 삭제 )
                    if ("sandbox".equalsIgnoreCase(installReferrerUtm)) {
                        galleryHolder.paymarkBadge.setVisibility(View.GONE);
                    }
                }
            }

            File imgSrc = null;
            String url = null;

            // Source priority: an existing saved painting file, then an http(s) thumbUrl rewritten
            // to plain http, then the local thumb if it exists, and otherwise img.
            if (item.imgSave != null && item.imgSave.exists()) {
                imgSrc = item.imgSave;
            } else if (item.thumbUrl != null && item.thumbUrl.contains("http")) {
                url = item.thumbUrl;
                if (item.thumbUrl.contains("https:")) {
                    url = url.replace("https:", "http:");
                }
            } else {
                if (item.thumb != null && item.thumb.exists()) {
                    imgSrc = item.thumb;
                } else {
                    imgSrc = item.img;
                }
            }

            // Clears a recycled holder's old picture so it does not show while the new load runs.
            galleryHolder.image.setImageBitmap(null);

            // Promo rows load their image from the server's ads path and skip the signature step
            // below.
            if (item.ads != null) {
                String link = RequestURL.baseUrl + "ads/" + item.ads.image + ".image";
                requestBuilder =
                        Glide.with(activity).load(link)
                                .error(R.drawable.img_network_error)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                if (url == null) {
                    requestBuilder =
                            Glide.with(activity).load(imgSrc).diskCacheStrategy(DiskCacheStrategy.ALL);
                } else {
                    requestBuilder =
                            Glide.with(activity).load(url)
                                    .error(R.drawable.img_network_error)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                }

                // A saved painting is keyed on the save file's lastModified, so re-saving it gives
                // a new cache key. Other rows key on version. The file is looked up again through
                // saveId rather than read from imgSave.
                if (item.imgSave != null && item.imgSave.exists()) {
                    requestBuilder = requestBuilder.signature(new StringSignature(String.valueOf(fileManager.getSaveImageFile(item.saveId).lastModified()))); // save -> signatureString lastModified
                } else {
                    requestBuilder = requestBuilder.signature(new StringSignature(String.valueOf(item.version)));
                }
            }

            requestBuilder.into(galleryHolder.image);

        } else if (itemViewType == CATEGORY_BANNER) {
            CreatorViewHolder creatorHolder = (CreatorViewHolder)holder;

            // 이벤트 영역

            creatorHolder.bannerImage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                        if (listener != null) listener.onCategoryClicked(item.category);
                }
            });

            // A null URL, or one of 10 characters or fewer, falls back to a bundled image chosen
            // by category name.
            if (item.categoryUrl != null && item.categoryUrl.length() > 10) {
                Glide.with(activity).load(item.categoryUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(creatorHolder.bannerImage);
            } else {
                setCategoryPlaceholder(creatorHolder.bannerImage, item);
            }
        } else if (itemViewType == PROMOTION_BANNER) {
            final BannerViewHolder bannerHolder = (BannerViewHolder)holder;

            // The network image replaces the holder's bundled promotion image only when a banner
            // ad exists.
            if (bannerAds != null) {
                String link = RequestURL.baseUrl + "ads/" + bannerAds.image + ".image";
                requestBuilder =
                        Glide.with(activity).load(link)
                                .error(R.drawable.img_network_error)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The view's height ratio comes from the loaded image: a 1440 by 200 banner gives
                // 200 / 1440, about 0.139.
                requestBuilder.into(new SimpleTarget<GlideBitmapDrawable>() {
                    @Override
                    public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
                        double ratio = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        bannerHolder.bannerImage.setHeightRatio(ratio);
                        bannerHolder.bannerImage.setImageDrawable(resource);
                    }
                });
            }

            // With an ad, the tap goes to onAdClicked with false, and a null link does nothing.
            // Without an ad, it calls onMoreClicked.
            bannerHolder.bannerImage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (listener != null) {
                        if (bannerAds != null) {
                            String link = bannerAds.link;
                            if (link != null) listener.onAdClicked(link, false);
                        } else {
                            listener.onMoreClicked();
                        }
                    }
                }
            });

        } else {
            NativeExpressAdViewHolder nativeExpressAdViewHolder = (NativeExpressAdViewHolder)holder;

            // Ad host rows take their size from adviewWidth and adviewHeight stored on the item.
            ViewGroup.LayoutParams params = nativeExpressAdViewHolder.layout.getLayoutParams();
            params.width = item.adviewWidth;
            params.height = item.adviewHeight;
            nativeExpressAdViewHolder.layout.setLayoutParams(params);

            NativeAppInstallAdView nativeAppInstallAdView = item.adView;
            NativeContentAdView nativeContentAdView = item.contentAdView;

            // Only rows holding both ad views are filled. Each view is detached from its old
            // parent first, because Android throws if a view that already has a parent is added to
            // another.
            if (nativeAppInstallAdView != null && nativeContentAdView != null) {
                // Remove the previous ad view.
                ViewGroup viewGroup = (ViewGroup)nativeExpressAdViewHolder.itemView;
                if (viewGroup.getChildCount() > 0) {
                    ViewGroup oldParent = (ViewGroup)nativeAppInstallAdView.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(nativeAppInstallAdView);
                        oldParent.removeView(nativeContentAdView);
                    }
                    viewGroup.removeAllViews();
                }

                try {
                    LinearLayout rootLayout = (LinearLayout) nativeContentAdView.findViewById(R.id.root);
                    FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
                    rootParams.height = item.adviewHeight;
                    rootLayout.setLayoutParams(rootParams);

                    ImageView appInstallImage = (ImageView)nativeAppInstallAdView.getImageView();
                    ImageView contentImage = (ImageView)nativeContentAdView.getImageView();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentImage.getLayoutParams();
                    // The image height is two thirds of the row: an adviewHeight of 300 gives 200.
                    // The same LayoutParams object is set on the install image, the content image
                    // and the media view.
                    layoutParams.height = (int) ((double)item.adviewHeight / 1.5);

                    appInstallImage.setLayoutParams(layoutParams);
                    contentImage.setLayoutParams(layoutParams);

                    MediaView mediaView = (MediaView) nativeAppInstallAdView.findViewById(R.id.appinstall_media);
                    mediaView.setLayoutParams(layoutParams);

                    // Both views are added. loadNativeAd hides them, and only the populate call
                    // for the ad that actually loads makes its view visible.
                    viewGroup.addView(nativeContentAdView);
                    viewGroup.addView(nativeAppInstallAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }

        // Runs for every view type. A positive isNeedAdLoading is passed to loadAdAt as the ad
        // slot number.
        if (item.isNeedAdLoading > 0) {
            loadAdAt(item.isNeedAdLoading);
        }
    }

    /**
     * When the ad has video content the media view is used and the still image hidden. Otherwise
     * the first image is shown, if there is one.
     */
    private void populateAppInstallAd(NativeAppInstallAdView adView, NativeAppInstallAd nativeAppInstallAd) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Before Lollipop, the button tint is applied through ViewCompat using colorPrimary.
        Button callToActionButton = (Button)adView.getCallToActionView();
        callToActionButton.setText(nativeAppInstallAd.getCallToAction());
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(callToActionButton,
                    ColorStateList.valueOf(ContextCompat.getColor(App.getContext(),
                            R.color.colorPrimary)));
        }

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        if (vc.hasVideoContent()) {
            // 비디오 지원시
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            // 이미지 버전 compat
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // If the ad has no images, the image view is still registered but gets no drawable.
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // The ad is registered only after all asset views are set. The view was hidden by
        // loadNativeAd and is shown here.
        adView.setNativeAd(nativeAppInstallAd);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Populates a {@link NativeContentAdView} with the data from a given
     * {@link NativeContentAd}.
     */
    private void populateContentAd(NativeContentAdView adView,
                                   NativeContentAd nativeContentAd) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());

        Button callToActionButton = (Button)adView.getCallToActionView();
        callToActionButton.setText(nativeContentAd.getCallToAction());
        // Same pre-Lollipop tint handling as for install ads.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(callToActionButton,
                    ColorStateList.valueOf(ContextCompat.getColor(App.getContext(),
                            R.color.colorPrimary)));
        }

        // With an empty image list, the image view keeps whatever drawable it already had.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        nativeContentAd.getLogo();

        adView.setNativeAd(nativeContentAd);
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count includes banner, promo and ad host rows as well as paintings.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For CREATOR_SERIES every row is a CATEGORY_BANNER. Otherwise, for non-premium users,
        // position 0 is a PROMOTION_BANNER only when that row has isBanner set and the category is
        // POPULAR or has a banner ad type. Every other row is ITEM.
        int type = ITEM;

        if (category == CREATOR_SERIES) {
            type = CATEGORY_BANNER;
        } else {
            if (!App.isPremium) { // 광고사용일 때
                // 베너광고 처리
                if (category == POPULAR || OurAdsManager.getInstance().hasBannerAdOfType(category)) {
                    if (position == 0 && items.get(position).isBanner) {
                        type = PROMOTION_BANNER;
                    }
                } else if (category == MY_GALLERY) {
                    // no banner
                }
            }
        }

        return type;
    }

    public Object getItem(int position) {

        // Positions at or past the end return null instead of throwing.
        if(position < items.size()){
            return items.get(position);
        }

        return null;
    }

    public void reloadItems() {
        // MY_GALLERY is rebuilt from the save files. Other modes keep their rows and only refresh
        // saveId and imgSave on rows with a non-null id.
        if (category == MY_GALLERY) {
            items.clear();
            for (String saveId : PaintingFileManager.getInstance().getSaveIds()) {
                PaintingItem addItem = new PaintingItem.Builder().buildMyGallery(saveId);
                if (addItem != null) {
                    items.add(addItem);
                }
            }
        } else {
            PaintingFileManager fileManager = PaintingFileManager.getInstance();
            for (int i = 0; i < items.size(); i++) {
                PaintingItem item = items.get(i);
                if (item.id != null) {
                    String saveId = fileManager.getSaveId(item.id);
                    item.imgSave = fileManager.getSaveImageFile(saveId);
                    item.saveId = saveId;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void updateItem(PaintingItem item) {
        if (items == null || item == null) {
            return;
        }

        // Copies adState and adTime into every row whose id matches, ignoring case. In
        // UNSEEN_ITEMS, when nothing matched, the list is rebuilt from Realm so the item can
        // appear.
        if (category == UNSEEN_ITEMS) {
            if (items != null) {
                boolean updateItem = false;
                for (PaintingItem addItem : items) {
                    if (addItem.id != null && addItem.id.equalsIgnoreCase(item.id)) {
                        addItem.adState = item.adState;
                        addItem.adTime = item.adTime;
                        updateItem = true;
                    }
                }

                if (!updateItem) {
                    loadItemsFromRealm();
                }

                notifyDataSetChanged();
            }
        } else {
            if (items != null) {
                for (PaintingItem addItem : items) {
                    if (addItem.id != null && addItem.id.equalsIgnoreCase(item.id)) {
                        addItem.adState = item.adState;
                        addItem.adTime = item.adTime;
                    }
                }

                notifyDataSetChanged();
            }
        }
    }

    private void loadItemsFromRealm() {
        // Replaces items with a new list using the same queries and order as the constructor's
        // UNSEEN_ITEMS branch. It does not notify; its callers do that afterwards.
        items = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (PaintingItemForRealm item : realm.where(PaintingItemForRealm.class).equalTo("state", App.minState).findAll().sort("check", Sort.DESCENDING, "version", Sort.DESCENDING)) {
            PaintingItem addItem = new PaintingItem.Builder().build(item.realmGet$id());
            if (addItem.newTime > 0) addItem.isNew = true;

            items.add(addItem);
        }
        if (!App.isPremium) { // 베너광고 처리
            for (PaintingItemForRealm item : realm.where(PaintingItemForRealm.class).equalTo("state", PaintingItem.STATE_SELLING).equalTo("adState", 0).greaterThan("adTime", 0).findAll().sort("check", Sort.DESCENDING)) {
                PaintingItem addItem = new PaintingItem.Builder().build(item.realmGet$id());
                items.add(0, addItem);
            }
        }
        // Safe to call outside the premium check because insertBannerItem checks App.isPremium
        // itself.
        insertBannerItem();
        realm.close();
    }

    public void resetAdTimeById(String id) {
        if (items == null || id == null) {
            return;
        }

        // The loop keeps the last match, so with duplicate IDs only that row is reset. Nothing is
        // notified when no row matches.
        PaintingItem findItem = null;
        for (PaintingItem addItem : items) {
            if (addItem.id != null && addItem.id.equalsIgnoreCase(id))
                findItem = addItem;
        }

        if (findItem != null) {
            // In UNSEEN_ITEMS the list is rebuilt, because adState and adTime decide which rows
            // that mode lists at the top.
            if (category == UNSEEN_ITEMS) {
                loadItemsFromRealm();
            } else {
                findItem.adTime = 0;
                findItem.adState = 0;
            }

            notifyDataSetChanged();
        }
    }

    public void resetAdTime(PaintingItem item) {
        if (items == null || item == null) {
            return;
        }

        // Same as resetAdTimeById, but matches on the given item's id.
        PaintingItem findItem = null;
        for (PaintingItem addItem : items) {
            if (addItem.id != null && addItem.id.equalsIgnoreCase(item.id))
                findItem = addItem;
        }

        if (findItem != null) {
            if (category == UNSEEN_ITEMS) {
                loadItemsFromRealm();
            } else {
                findItem.adTime = 0;
                findItem.adState = 0;
            }

            notifyDataSetChanged();
        }
    }

    public void loadAdAt(int column) {
        // Picks a row by multiplying column by a stride that depends on spanCount and screen_type,
        // and only the upper bound is checked. With spanCount 2 and column 2, POPULAR uses index
        // 18 while the else branch uses 17. Each index in this branch is one higher than its
        // counterpart below.
        if (category == POPULAR || OurAdsManager.getInstance().hasBannerAdOfType(category)) {
            if (spanCount == 2) {
                if (column * 9 < items.size()) {
                    PaintingItem item = items.get(column * 9);
                    if (item != null) {
                        loadNativeAd(item);
                    }
                }
            } else if (spanCount == 3) {
                // With 3 columns, tablet screen types use a stride of 14 and others 13. Column 1
                // on a tablet gives index 13 here and 12 in the else branch.
                if ("tablet7".equals(App.getContext().getString(R.string.screen_type)) || "tablet10".equals(App.getContext().getString(R.string.screen_type))) {
                    if (column * 14 - 1 < items.size()) {
                        PaintingItem item = items.get(column * 14 - 1);
                        if (item != null) {
                            loadNativeAd(item);
                        }
                    }
                } else {
                    if (column * 13 < items.size()) {
                        PaintingItem item = items.get(column * 13);
                        if (item != null) {
                            loadNativeAd(item);
                        }
                    }
                }
            } else if (spanCount == 4) {
                // Four columns use a stride of 17: column 1 gives index 17 here and 16 in the else
                // branch.
                if (column * 17 < items.size()) {
                    PaintingItem item = items.get(column * 17);
                    if (item != null) {
                        loadNativeAd(item);
                    }
                }
            }
        } else {
            if (spanCount == 2) {
                if (column * 9 - 1 < items.size()) {
                    PaintingItem item = items.get(column * 9 - 1);
                    if (item != null) {
                        loadNativeAd(item);
                    }
                }
            } else if (spanCount == 3) {
                if ("tablet7".equals(App.getContext().getString(R.string.screen_type)) || "tablet10".equals(App.getContext().getString(R.string.screen_type))) {
                    if (column * 14 - 2 < items.size()) {
                        PaintingItem item = items.get(column * 14 - 2);
                        if (item != null) {
                            loadNativeAd(item);
                        }
                    }
                } else {
                    if (column * 13 - 1 < items.size()) {
                        PaintingItem item = items.get(column * 13 - 1);
                        if (item != null) {
                            loadNativeAd(item);
                        }
                    }
                }
            } else if (spanCount == 4) {
                if (column * 17 - 1 < items.size()) {
                    PaintingItem item = items.get(column * 17 - 1);
                    if (item != null) {
                        loadNativeAd(item);
                    }
                }
            }
        }
    }

    private void loadNativeAd(final PaintingItem item) {
        // Rows without both ad views are skipped. Both views are hidden, and whichever ad gets
        // populated makes its own view visible.
        if (item.contentAdView == null || item.adView == null) return;
        item.contentAdView.setVisibility(View.GONE);
        item.adView.setVisibility(View.GONE);

        // Ads are cached on the item. A stored install ad is reused first, then a stored content
        // ad, and a new request is made only when neither exists.
        if (item.installAd != null) {
            populateAppInstallAd(item.adView, item.installAd);
        } else if (item.contentAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // The loader accepts both formats. Whichever callback fires stores its ad on the item
            // so a later bind reuses it.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    item.installAd = ad;
                    populateAppInstallAd(item.adView, item.installAd);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    item.contentAd = ad;
                    populateContentAd(item.contentAdView, item.contentAd);
                }
            });

            // Video ads start with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            // Failed loads are ignored, so both ad views stay hidden.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            populateContentAd(item.contentAdView, item.contentAd);
        }
    }

    private void insertBannerItem() {
        // For non-premium users, adds an empty isBanner row at index 0 and reads the general
        // banner ad into bannerAds, which may be null.
        if (!App.isPremium) {
            PaintingItem bannerItem = new PaintingItem();
            bannerItem.isBanner = true;
            items.add(0, bannerItem);

            bannerAds = OurAdsManager.getInstance().getBannerAd();
        }
    }

    private void insertCategoryAd(int categoryId) {
        // The row is added only when a banner ad exists for this category ID, so with none there
        // is no banner row and bannerAds keeps its value.
        if (!App.isPremium) {
            Ads ads = OurAdsManager.getInstance().getBannerAdByType(categoryId);
            if (ads != null) {
                PaintingItem item = new PaintingItem();
                item.isBanner = true;
                items.add(0, item);

                bannerAds= ads;
            }
        }
    }

    /**
     * The first ad goes at a random index from 1 to 5. Later ads take shuffled indexes from [8,
     * size - 8). For example, 30 rows give candidates 8..21. Each insert grows the list, so
     * earlier inserts shift positions after them. An ad with no such index is left out, so none
     * goes before the banner row.
     */
    private void insertAds() {
        if (App.isPremium) return;
        final int ADS_AD = 8; // 앞뒤 8개 아이템은 무작위 광고 위치에서 제외

        // Only POPULAR and IDs of -1 or more get promo rows, since every other mode constant is
        // below -1.
        if (category < POPULAR) return; // MY_GALLERY ( -2) , ALL ( -4 ) 제외
        ArrayList<Ads> ads = OurAdsManager.getInstance().getTemplateAdsByType(category);
        if (ads != null && ads.size() > 0) {
            if (items != null) {
                ArrayList<Integer> positions = new ArrayList<>();
                // Candidate slots are computed once, from the size before any insert. With 16 rows
                // or fewer, the range [8, size - 8) is empty and only the first ad can be placed.
                if (items.size() > ADS_AD) {
                    for (int i = ADS_AD; i < items.size() - ADS_AD; i++) positions.add(i);
                }
                Collections.shuffle(positions);

                for (int i = 0; i < ads.size(); i++) {
                    int index = 0;
                    if (i == 0) {
                        // Math.random() * 5 falls in [0, 5), so the first ad lands at index 1 to
                        // 5. With 3 rows, only 1 or 2 pass the size check.
                        index = 1 + (int) (Math.random() * 5);
                    } else if (i < positions.size()) {
                        index = positions.get(i);
                    }

                    // Each index is checked against the current size, which grows by one after
                    // every insert.
                    if (index > 0 && index < items.size()) {
                        PaintingItem item = new PaintingItem();
                        item.ads = ads.get(i); // ads list save
                        items.add(index, item);
                    }
                }
            }
        } else {
            // 카테고리 광고 없을 때 전체 광고 삽입
            ArrayList<Ads> allAds = OurAdsManager.getInstance().getTemplateAdsByType(0);
            // When this category has no template ads, the type 0 list is placed by the same rules.
            if (allAds != null && allAds.size() > 0) {
                if (items != null) {
                    ArrayList<Integer> positions = new ArrayList<>();
                    if (items.size() > ADS_AD) {
                        for (int i = ADS_AD; i < items.size() - ADS_AD; i++) positions.add(i);
                    }
                    Collections.shuffle(positions);

                    for (int i = 0; i < allAds.size(); i++) {
                        int index = 0;
                        if (i == 0) {
                            index = 1 + (int) (Math.random() * 5);
                        } else if (i < positions.size()) {
                            index = positions.get(i);
                        }

                        if (index > 0 && index < items.size()) {
                            PaintingItem item = new PaintingItem();
                            item.ads = allAds.get(i); // ads list save
                            items.add(index, item);
                        }
                    }
                }
            }
        }
    }

    private void setCategoryPlaceholder(ImageView imageView, PaintingItem item) {
        // categoryName is compared, ignoring case, with localized series names. A null name
        // matches none of them and gets the default thumbnail. White shows while the image loads.
        if (item == null) return;
        int defaultImage;
        if (App.getContext().getString(R.string.main_page_category_check_at).equalsIgnoreCase(item.categoryName)) {
            defaultImage = R.drawable.img_series_thumb_at;
        } else if (App.getContext().getString(R.string.main_page_category_check_uncle).equalsIgnoreCase(item.categoryName)) {
            defaultImage = R.drawable.img_series_thumb_ugp;
        } else if (App.getContext().getString(R.string.main_page_category_check_webear).equalsIgnoreCase(item.categoryName)) {
            defaultImage = R.drawable.img_series_thumb_wbb;
        } else if (App.getContext().getString(R.string.main_page_category_check_power).equalsIgnoreCase(item.categoryName)) {
            defaultImage = R.drawable.img_series_thumb_ppg;
        } else if (App.getContext().getString(R.string.main_page_category_check_ben).equalsIgnoreCase(item.categoryName)) {
            defaultImage = R.drawable.img_series_thumb_ben10;
        } else {
            defaultImage = R.drawable.img_series_thumb_default;
        }

        Glide.with(activity)
                .load(Integer.valueOf(defaultImage))
                .placeholder(R.color.white)
                .into(imageView);
    }

    private void expireAdState(PaintingItem item) {
        // Only a positive adTime is checked, so -1 and 0 are left alone. An adTime set 13 hours
        // ago exceeds 43,200,000 ms, so adTime and adState go to 0 and the item is saved.
        long adTime = item.adTime;
        if (adTime > 0) {
            if (System.currentTimeMillis() - adTime > NO_LIMIT_FOR_AD_ACTION) {
                item.adTime = 0;
                item.adState = 0;
                item.saveWithoutVersionCheck();
            }
        }
    }

    public void expireAdById(String id) {
        // Expires every row with the given id, then refreshes the list.
        if(items == null || items.size() <= 0) return;
        for (PaintingItem item: items) {
            if (item.id != null && item.id.equalsIgnoreCase(id)) {
                expireAdState(item);
            }
        }

        // notifyDataSetChanged throws IllegalStateException while RecyclerView is computing a
        // layout or scrolling. The exception is caught here and sent to Crashlytics when Fabric is
        // initialized.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
        }
    }

    public void removeAdItems() {
        // Skips empty lists and the MY_GALLERY and CREATOR_SERIES modes.
        if(items == null || items.size() <= 0) return;
        if (category == MY_GALLERY || category == CREATOR_SERIES) return;

        // Walks from the end so that removing a row does not shift the rows not yet visited.
        // Native ad hosts and promo rows go, banner rows stay, and insertAds then places promo
        // rows at new random slots.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).adView != null) {
                items.remove(i);
            } else if (items.get(i).ads != null) {
                items.remove(i);
            }
        }

        insertAds();
    }

    public void resetAdItems() {
        if(items == null || items.size() <= 0) return;
        if (category == MY_GALLERY || category == CREATOR_SERIES) return;

        // Also walks from the end. It removes native ad hosts and promo rows, and in POPULAR also
        // rows with a nonzero adTime and banner rows. Banner rows in category 1 are removed too.
        // Every row kept has adTime and adState reset to 0, and nothing is re-inserted.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).adView != null) {
                items.remove(i);
            } else if (items.get(i).ads != null) {
                items.remove(i);
            } else if (category == POPULAR && items.get(i).adTime != 0) {
                items.remove(i);
            } else if (category == POPULAR && items.get(i).isBanner) {
                items.remove(i);
            } else if (category == 1 && items.get(i).isBanner) {
                items.remove(i);
            } else {
                items.get(i).adTime = 0;
                items.get(i).adState = 0;
            }
        }

        notifyDataSetChanged();
    }

    public void clearItems() {
        // Empties the list but keeps the mode, so only reloadItems (MY_GALLERY) or an updateItem
        // rebuild (UNSEEN_ITEMS) refills it.
        if(items == null) return;

        items.clear();
        notifyDataSetChanged();
    }
    // GalleryViewHolder
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView image;
        ImageView newBadge;
        ImageView paymarkBadge;
        ImageView adBadge;
        ImageView openBadge;
        MaterialRippleLayout ripple;

        GalleryViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so binding only sets sizes, badges and images.
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            image = (ImageView)view.findViewById(R.id.image);
            newBadge = (ImageView) view.findViewById(R.id.isNew);
            paymarkBadge = (ImageView) view.findViewById(R.id.paymark);
            adBadge = (ImageView) view.findViewById(R.id.isAd);
            openBadge = (ImageView) view.findViewById(R.id.isOpen);
            ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);
        }
    }

    /**
     * Its layout is resized per row in onBindViewHolder, and its itemView is the container that
     * receives the ad views.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        NativeExpressAdViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Starts with a bundled promotion image that a bind replaces only when bannerAds is non-null.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView bannerImage;

        BannerViewHolder(View view) {
            super(view);

            bannerImage = (DynamicHeightImageView) view.findViewById(R.id.iv_banner);
            bannerImage.setHeightRatio(.13888); // 5:36 ( .13888)

            // 툭수처리
            if ("한국어".equals(Locale.getDefault().getDisplayLanguage())) {
                bannerImage.setImageResource(R.drawable.img_banner_promotion_kr);
            } else {
                bannerImage.setImageResource(R.drawable.img_banner_promotion_eg);
            }

        }
    }

    /**
     * The height ratio is fixed once. The image and the click handler are set on each bind from
     * categoryUrl or the placeholder.
     */
    public class CreatorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        DynamicHeightImageView bannerImage;
        MaterialRippleLayout ripple;

        CreatorViewHolder(View view) {
            super(view);

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            bannerImage = (DynamicHeightImageView) view.findViewById(R.id.iv_banner);
            ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);

            bannerImage.setHeightRatio(0.41666);
        }
    }
}
