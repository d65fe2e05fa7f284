/*
 * Shows one banner row for each PaintingCategory in its list and reports a tapped banner's
 * category to onGalleryListener. Each holder inflates item_main_banner and fixes the banner's
 * height ratio once, when it is created; binding only attaches the click handler for that
 * position.
 */
package com.jalbedor.coloring.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.coloring.R;
import com.jalbedor.coloring.model.painting.PaintingCategory;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.DynamicHeightImageView;

import java.util.ArrayList;

public class BannerRecyclerViewAdapter extends RecyclerView.Adapter<BannerRecyclerViewAdapter.GalleryViewHolder> {

    /**
     * Backs getItemCount, so an empty list yields zero rows.
     */
    private ArrayList<PaintingCategory> categories = new ArrayList<>();

    onGalleryListener listener;

    public interface onGalleryListener {
        void onCategoryClick(PaintingCategory category);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_banner, parent, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {

        // Final so the anonymous click handler can capture the category bound at this position; a
        // rebind of a recycled holder replaces the handler with one for the new item.
        final PaintingCategory category = categories.get(position);

        holder.banner.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (listener != null) listener.onCategoryClick(category);
            }
        });
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        DynamicHeightImageView banner;

        GalleryViewHolder(View view) {
            super(view);
            banner = (DynamicHeightImageView) view.findViewById(R.id.iv_banner);
            // Set once per holder in the constructor, so recycled holders keep the same ratio
            // without it being set again in onBindViewHolder.
            banner.setHeightRatio(0.41666);
        }
    }
}
