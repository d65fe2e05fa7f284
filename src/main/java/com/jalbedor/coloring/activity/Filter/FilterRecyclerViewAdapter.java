/*
 * Supplies the rows for one category list on the filter screen. The constructor copies the filter,
 * texture or edit array from FilterDatas into an item list, choosing by a case-insensitive
 * category string. Each row shows the item's name and image. A tap passes the item to the
 * registered listener and moves the single selection, then redraws the old and new rows so only
 * one row looks selected. Selection lives only here, as a position starting at -1 for none.
 */
package com.jalbedor.coloring.activity.Filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.coloring.R;
import com.jalbedor.coloring.data.filter.FilterDatas;
import com.jalbedor.coloring.model.Filter.FilterItem;
import com.jalbedor.coloring.util.Click.OnOneClickListener;

import java.util.ArrayList;

public class FilterRecyclerViewAdapter extends RecyclerView.Adapter {

    private Activity activity;
    public String type;
    /**
     * Filled once in the constructor and not changed afterwards, so a position keeps pointing at
     * the same item.
     */
    private ArrayList<FilterItem> items;
    /**
     * Null until setGalleryListener is called; while null, taps do nothing, not even a change of
     * selection.
     */
    onGalleryListener galleryListener;

    public FilterRecyclerViewAdapter(Activity activity, String category) {
        this.activity = activity;
        this.type = category;
        items = new ArrayList<FilterItem>();
        filterDatas = new FilterDatas();
        // For example "Texture" takes the second branch, while "edit", "" or any unknown text
        // loads the edits; a null category throws here.
        if (category.equalsIgnoreCase("filter")) {
            items.addAll(loadFilters());
        } else if (category.equalsIgnoreCase("texture")) {
            items.addAll(loadTextures());
        } else {
            items.addAll(loadEdits());
        }
    }

    public void setGalleryListener(onGalleryListener listener) {
        this.galleryListener = listener;
    }

    /**
     * Already created by the constructor; the null checks in each loader only matter if a loader
     * runs without it.
     */
    private FilterDatas filterDatas;
    /**
     * Builds a new list of the array's entries in order; the list holds references to the same
     * FilterItem objects as the array.
     */
    private ArrayList<FilterItem> loadFilters() {
        if (filterDatas == null) {
            filterDatas = new FilterDatas();
        }

        ArrayList<FilterItem> filters = new ArrayList<>();
        for (int i = 0; i < filterDatas.filters.length; i++) {
            filters.add(filterDatas.filters[i]);
        }
        return filters;
    }

    private ArrayList<FilterItem> loadTextures() {
        if (filterDatas == null) {
            filterDatas = new FilterDatas();
        }

        ArrayList<FilterItem> filters = new ArrayList<>();
        for (int i = 0; i < filterDatas.textures.length; i++) {
            filters.add(filterDatas.textures[i]);
        }
        return filters;
    }

    private ArrayList<FilterItem> loadEdits() {
        if (filterDatas == null) {
            filterDatas = new FilterDatas();
        }

        ArrayList<FilterItem> filters = new ArrayList<>();
        for (int i = 0; i < filterDatas.edits.length; i++) {
            filters.add(filterDatas.edits[i]);
        }
        return filters;
    }


    /**
     * viewType is not used because every row inflates item_filter.
     */
    public GalleryViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(v);
        return galleryViewHolder;
    }


    /**
     * Runs for each row as it becomes visible and again after notifyItemChanged; the listener is
     * recreated on every bind, so it captures the current position and item.
     */
    public void bindItem(GalleryViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        holder.filterName.setText(item.name);
        holder.rootLayout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (galleryListener != null) {
                    // Clicking the already selected item does nothing
                    if (selectedPosition > -1 && selectedPosition == position) {
                        return;
                    }
                    // The listener is told before the highlight moves: with row 2 selected, a tap
                    // on row 5 reports item 5, then rows 2 and 5 rebind and only 5 shows as
                    // selected.
                    galleryListener.onItemSelected(item);
                    setSelectedPosition(position);
                }
            }
        });
        holder.filterImage.setImageResource(item.imageResId);
        // Both states must be set because holders are recycled; without the else branch, a reused
        // row could keep a stale selected look.
        if (selectedPosition == position) {
            holder.filterImage.setSelected(true);
            holder.filterName.setSelected(true);
        } else {
            holder.filterImage.setSelected(false);
            holder.filterName.setSelected(false);
        }
    }

    int selectedPosition = -1;

    public interface onGalleryListener {
        void onItemSelected(FilterItem item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflateViewHolder does not use viewType.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count is fixed by the list built in the constructor.
        return items.size();
    }

    /**
     * Rebinds the previous and the new row so bindItem redraws both highlights; it does not call
     * the listener, so a direct caller changes only what is shown.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        ImageView filterImage;
        TextView filterName;

        /**
         * Looks up the three child views once per holder so binds don't search again; the casts
         * throw if item_filter puts other view types at these ids.
         */
        GalleryViewHolder(final View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            filterImage = (ImageView) itemView.findViewById(R.id.iv_filter);
            filterName = (TextView) itemView.findViewById(R.id.tv_filter);
        }
    }

}
