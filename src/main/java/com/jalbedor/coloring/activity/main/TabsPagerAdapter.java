/*
 * Supplies a ViewPager with one page per painting category, each page a RecyclerView grid backed
 * by its own PageRecyclerViewAdapter. The constructor fixes the category list once: three built-in
 * categories, then a "new" category only when Realm holds items with a positive newTime, then
 * stored categories whose state exceeds App.categoryState, ordered by index. Live page adapters
 * and recycler views sit in parallel arrays indexed by page position. They are filled in
 * instantiateItem and nulled in destroyItem, so the broadcast methods reach only pages that
 * currently exist. Every grid has 12 columns, and spanFor turns spanCount into per-item column
 * widths.
 */
package com.jalbedor.coloring.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;
import com.jalbedor.coloring.model.painting.PaintingCategory;
import com.jalbedor.coloring.model.painting.PaintingCategoryForRealm;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends PagerAdapter {
    /**
     * Also cast to MainActivity in the page listeners, so it must be a MainActivity.
     */
    Activity activity;

    private List<PaintingCategory> categories;
    /**
     * Both arrays have one slot per category; a slot is null while its page is not instantiated.
     */
    private PageRecyclerViewAdapter[] adapters;
    private RecyclerView[] recyclerViews;
    /**
     * Reassigned on every configure call; each RecyclerView keeps the instance it was given.
     */
    private GridLayoutManager layoutManager;
    /**
     * Items per row for ordinary cells; spanFor divides 12 by it, so it must be non-zero.
     */
    private int spanCount = 2;

    TabsPagerAdapter(Activity activity, int span) {
        this.activity = activity;
        spanCount = span;
        categories = new ArrayList<>();
        categories.add(new PaintingCategory.Builder().buildMyGallery());
        categories.add(new PaintingCategory.Builder().buildCreator());
        categories.add(new PaintingCategory.Builder().buildPopular());

        // A category is added only if some item, rebuilt through PaintingItem.Builder by id, still
        // reports newTime above zero.
        boolean hasNewItems = false;
        Realm realm = Realm.getDefaultInstance();
        for (PaintingItemForRealm item : realm.where(PaintingItemForRealm.class).greaterThan("newTime", 0).findAll()) {
            PaintingItem one = new PaintingItem.Builder().build(item.realmGet$id());
            if (one.newTime > 0) {
                hasNewItems = true;
            }
        }
        if (hasNewItems)
            categories.add(new PaintingCategory.Builder().buildNew());

        // Realm's sort is ascending, so lower index values come first, after the built-in tabs.
        for (PaintingCategoryForRealm c : realm.where(PaintingCategoryForRealm.class)
                .greaterThan("state", App.categoryState).findAll().sort("index"))
            categories.add(c.getOriginal());

        // The arrays are sized only after every category is added, so their length equals
        // getCount.
        adapters = new PageRecyclerViewAdapter[categories.size()];
        recyclerViews = new RecyclerView[categories.size()];
        realm.close();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.page_drawings, container, false);

        // The page adapter gets the category id and the span count in effect at creation; later
        // changes reach it through setSpanCount.
        final PageRecyclerViewAdapter adapter = new PageRecyclerViewAdapter(activity, categories.get(position).id, spanCount);
        adapters[position] = adapter;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        int category = categories.get(position).id;
        boolean includesAd = hasAd(category);
        configureRecyclerView(recyclerView, includesAd, category);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PageRecyclerViewAdapter.onGalleryListener() {
            @Override
            public void onItemClicked(View child, int position) {
                // Negative positions and items the adapter resolves to null are ignored.
                if (position >= 0) {
                    Object object = adapter.getItem(position);
                    if (object != null) {
                        ((MainActivity)activity).showPaintingMenu((PaintingItem)object);
                    }
                }
            }

            @Override
            public void onMoreClicked() {
                Intent purchase = new Intent(activity, PurchaseActivity.class);
                // The purchase result comes back to the activity's onActivityResult under request
                // code 14.
                activity.startActivityForResult(purchase, 14);
            }

            @Override
            public void onAdClicked(String landingURL, boolean isTemplate) {
                ((MainActivity)activity).openBanner(landingURL, isTemplate);
            }

            @Override
            public void onCategoryClicked(int category) {
                ((MainActivity)activity).showPage(category);
            }
        });
        recyclerViews[position] = recyclerView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Guards against positions beyond the fixed-size arrays; the view is still removed below.
        if (position < adapters.length) {
            PageRecyclerViewAdapter adp = adapters[position];
            RecyclerView rv = recyclerViews[position];
            if (rv != null) {
                // The adapter is detached before its items are cleared, so the view never binds
                // from an emptied list.
                rv.setAdapter(null);
                rv.removeAllViews();
            }
            if (adp != null)
                adp.clearItems();

            recyclerViews[position] = null;
            adapters[position] = null;
        }
        collection.removeView((View)view);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return object == view;
    }

    /**
     * Unlike the helper methods, which call only the superclass, this override also makes every
     * live page adapter reload its items.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null)
                adapter.reloadItems();
        }
    }

    private boolean hasAd(int category) {
        // Category -1 always counts as having an ad; any other category does when the ads manager
        // returns a banner for it.
        boolean ret = category == -1;
        if (OurAdsManager.getInstance().getBannerAdByType(category) != null)
            ret = true;
        return ret;
    }

    /**
     * Stored for pages created later, then pushed to each live adapter and its grid is rebuilt
     * with a fresh span lookup.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (adapters == null || recyclerViews == null)
            return;
        for (int index = 0; index < adapters.length; ++index) {
            PageRecyclerViewAdapter adapter = adapters[index];
            if(index >= recyclerViews.length)
                continue;
            RecyclerView rv = recyclerViews[index];
            if (adapter == null || rv == null)
                continue;
            adapter.spanCount = spanCount;
            // With ads enabled, ad items are removed before the layout is rebuilt for the new span
            // count.
            if (!App.adsDisabled)
                adapter.removeAdItems();
            configureRecyclerView(rv, hasAd(adapter.category), adapter.category);
        }
        super.notifyDataSetChanged();
    }

    // span size of an item type within the 12-column grid
    final int spanFor(int type) {
        int span;
        switch (type) {
            // Type 1 takes the full row of 12 columns.
            case 1:
                span = 12;
                break;
            case 2:
                // With spanCount 4 this gives 3 columns, so four items per row; 12/5 gives 2, so
                // six per row.
                span = 12/spanCount;
                break;
            case 3:
                // One fewer item per row than spanCount, or two fewer on "tablet10" screens:
                // spanCount 4 gives 4 columns, three per row, or 6 on tablet10, two per row.
                // spanCount must exceed 1, or 2 on tablet10.
                if ("tablet10".equals(App.getInstance().getString(R.string.screen_type)))
                    span = 12 / (spanCount - 2);
                else
                    span = 12/(spanCount - 1);
                break;
            default:
                span = 12/spanCount;
                break;
        }
        return span;
    }

    /**
     * Used when ads are disabled: category -5 uses the wider type-3 cells at every position, all
     * others type-2 cells.
     */
    private void createLayoutManagerForType(final int category) {
        layoutManager = new GridLayoutManager(activity, 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span;
                if (category == -5) {
                    span = spanFor(3);
                } else {
                    span = spanFor(2);
                }
                return span;
            }
        });
    }

    /**
     * With an ad, position 0 spans the whole row and every other position gets an ordinary cell.
     * Without one, only category -5 gets the wider type-3 cells.
     */
    private void createLayoutManagerForAds(final boolean includeAd, final int category) {
        layoutManager = new GridLayoutManager(activity, 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span;
                if (includeAd) {
                    span = position == 0 ? spanFor(1) : spanFor(2);
                } else {
                    if (category == -5) {
                        span = spanFor(3);
                    }
                    else if (category == -2 || category == -4) {
                        span = spanFor(2);
                    }
                    else {
                        span = spanFor(2);
                    }
                }
                return span;
            }
        });
    }

    /**
     * A new layout manager is built for each call, because a RecyclerView cannot share one with
     * another view.
     */
    private void configureRecyclerView(RecyclerView recyclerView, boolean includesAd, int category) {
        if (App.adsDisabled) {
            createLayoutManagerForType(category);
        } else {
            createLayoutManagerForAds(includesAd, category);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Only the superclass is notified, so live adapters do not reload on top of resetAdTime.
     */
    public void updateItem(PaintingItem item) {
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.resetAdTime(item);
            }
        }
        super.notifyDataSetChanged();
    }

    public void toggleItem(PaintingItem item) {
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.updateItem(item);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * The query is passed to resetAdTimeById on every live adapter; pages not instantiated are
     * skipped.
     */
    public void setSearchQuery(String query) {
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.resetAdTimeById(query);
            }
        }
        super.notifyDataSetChanged();
    }

    public void refreshAll() {
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.resetAdItems();
            }
        }
        // Any non-null view slot was given its PageRecyclerViewAdapter in instantiateItem, so the
        // cast holds. Grids are rebuilt without a full-width first row.
        for (RecyclerView rv : recyclerViews) {
            if (rv != null) {
                configureRecyclerView(rv, false, ((PageRecyclerViewAdapter) rv.getAdapter()).category);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Returns the first matching position, or 0 when nothing matches, so an unknown category
     * selects the first page.
     */
    public int indexOfCategory(int category) {
        int ret = 0;
        if (categories != null) {
            for (int index = 0; index < categories.size(); ++index) {
                if (categories.get(index).id == category) {
                    ret = index;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The key is handed to expireAdById on each live adapter before the pager is notified.
     */
    public void setSortKey(String key) {
        for (PageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.expireAdById(key);
            }
        }
        super.notifyDataSetChanged();
    }
}
