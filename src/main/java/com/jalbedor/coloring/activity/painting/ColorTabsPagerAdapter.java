/*
 * Shows a two-page ViewPager of color lists, recommended and favorite. Each page is a vertical
 * RecyclerView with its own ColorPageRecyclerViewAdapter keyed by the page title. A color tapped
 * on either page goes through notifyColorChanged to every live page adapter, so both lists update
 * together. Adapters and views sit in parallel arrays by position, set in instantiateItem and
 * nulled in destroyItem.
 */
package com.jalbedor.coloring.activity.painting;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.model.painting.ColorRecommend;

import java.util.ArrayList;
import java.util.List;

public class ColorTabsPagerAdapter extends PagerAdapter {
    private Activity activity;

    /**
     * The titles double as list keys: the second matches the favorite string, so that page's
     * adapter takes the favorite branch.
     */
    private List<String> titles;
    private ColorPageRecyclerViewAdapter[] adapters;
    private RecyclerView[] recyclerViews;
    private LinearLayoutManager layoutManager;

    ColorTabsPagerAdapter(Activity activity) {
        this.activity = activity;
        titles = new ArrayList<>();
        titles.add(App.getInstance().getString(R.string.activity_painting_palette_recommend_colors_list));
        titles.add(App.getInstance().getString(R.string.activity_painting_palette_recommend_colors_favorite));

        adapters = new ColorPageRecyclerViewAdapter[titles.size()];
        recyclerViews = new RecyclerView[titles.size()];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.page_color_recommend, container, false);

        // The page title is passed as listKey, which fixes the page's behaviour.
        final ColorPageRecyclerViewAdapter adapter = new ColorPageRecyclerViewAdapter(activity, titles.get(position));
        adapters[position] = adapter;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        configureRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setGalleryListener(new ColorPageRecyclerViewAdapter.onGalleryListener() {

            @Override
            public void onColorSelected(ColorRecommend color) {
                notifyColorChanged(color);
            }
        });
        recyclerViews[position] = recyclerView;
        container.addView(view);
        return view;
    }

    /**
     * Adapters run in array order, recommended page before favorite page. Each one reads or writes
     * the same color object's isFavorite flag, so the order affects the result.
     */
    private void notifyColorChanged(ColorRecommend color) {
        for (ColorPageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.toggleFavorite(color);
            }
        }
        // Only the superclass is notified, because each toggleFavorite already refreshed its own
        // list.
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        if (position < adapters.length) {
            ColorPageRecyclerViewAdapter adp = adapters[position];
            RecyclerView rv = recyclerViews[position];
            if (rv != null) {
                rv.setAdapter(null);
                rv.removeAllViews();
            }
            if (adp != null)
                adp.clearColors();

            recyclerViews[position] = null;
            adapters[position] = null;
        }
        // The view is removed even when the position lies outside the arrays.
        collection.removeView((View)view);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    /**
     * Also refreshes every live color list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (ColorPageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null)
                adapter.refreshView();
        }
    }

    private void configureRecyclerView(RecyclerView recyclerView) {
        // A fresh manager per view, since one LayoutManager cannot be attached to two
        // RecyclerViews.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Only the favorite page persists anything, and only while it is instantiated.
     */
    public void saveFavorites() {
        for (ColorPageRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.saveFavorites();
            }
        }
    }
}
