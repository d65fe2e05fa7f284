/*
 * Lists palette colors for one tab, chosen by listKey. A key equal, ignoring case, to the favorite
 * tab title shows only saved favorites; any other key shows the recommended colors, flagging those
 * also saved as favorites. Favorites come from PaletteColors as a two-dimensional array whose -1
 * cells are skipped. toggleFavorite edits the list in memory. saveFavorites writes the favorite
 * tab's list through AppProperty and then reloads PaletteColors, so edits last only once it runs.
 */
package com.jalbedor.coloring.activity.painting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.model.painting.ColorRecommend;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.painting.PaletteColors;

import java.util.ArrayList;
import java.util.List;

public class ColorPageRecyclerViewAdapter extends RecyclerView.Adapter<ColorPageRecyclerViewAdapter.GalleryViewHolder> {
    public interface onGalleryListener {
        void onColorSelected(ColorRecommend color);
    }

    private Activity activity;
    /**
     * Compared with the favorite title string in the constructor, toggleFavorite and saveFavorites
     * to choose between the two behaviours.
     */
    public String listKey;
    private List<ColorRecommend> colors;
    /**
     * May be null; taps are then ignored.
     */
    onGalleryListener listener;

    public void setGalleryListener(onGalleryListener listener) {
        this.listener = listener;
    }

    public ColorPageRecyclerViewAdapter(Activity activity, String listKey) {
        this.activity = activity;
        this.listKey = listKey;
        colors = new ArrayList<>();
        if (listKey.equalsIgnoreCase(App.getInstance().getString(R.string.activity_painting_palette_recommend_colors_favorite))) {
            int[][] favoriteColors = PaletteColors.getInstance().getFavoriteColors();
            for (int index = 0; index < favoriteColors.length; ++index) {
                for (int i = 0; i < favoriteColors[index].length; ++i) {
                    // -1 entries hold no color
                    if (favoriteColors[index][i] == -1)
                        continue;
                    ColorRecommend entry = new ColorRecommend();
                    entry.color = favoriteColors[index][i];
                    entry.isFavorite = true;
                    colors.add(entry);
                }
            }
        }
        else {
            int[][] favoriteColors = PaletteColors.getInstance().getFavoriteColors();
            int[] recommendedColors = PaletteColors.getInstance().getRecommendedColors();
            for (int color : recommendedColors) {
                ColorRecommend entry = new ColorRecommend();
                entry.color= color;
                entry.isFavorite = false;
                colors.add(entry);
            }

            // Every recommended entry whose color matches any favorite is flagged, so duplicates
            // in the recommended list are all marked.
            ArrayList<ColorRecommend> favorites = new ArrayList<>();
            for (int index = 0; index < favoriteColors.length; ++index) {
                for (int i = 0; i < favoriteColors[index].length; ++i) {
                    if (favoriteColors[index][i] == -1)
                        continue;
                    ColorRecommend entry = new ColorRecommend();
                    entry.color = favoriteColors[index][i];
                    entry.isFavorite = true;
                    favorites.add(entry);
                }
            }

            for (ColorRecommend favorite : favorites) {
                for (ColorRecommend c : colors) {
                    if (c.color == favorite.color) {
                        c.isFavorite = true;
                    }
                }
            }
        }
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout colorView;
        ImageView favoriteIcon;

        GalleryViewHolder(View view) {
            super(view);
            colorView = (RelativeLayout) view.findViewById(R.id.rl_color);
            favoriteIcon = (ImageView) view.findViewById(R.id.iv_favorite);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color_recommend, parent, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Captured by the click listener, so a tap reports the entry bound at this position.
        final ColorRecommend color = colors.get(position);
        holder.colorView.setBackgroundColor(color.color);
        holder.colorView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (listener != null)
                    listener.onColorSelected(color);
            }
        });

        // Both branches set the state, because recycled holders would otherwise keep the previous
        // entry's icon state.
        if (color.isFavorite) {
            holder.favoriteIcon.setSelected(true);
        } else {
            holder.favoriteIcon.setSelected(false);
        }
    }

    /**
     * On the favorite tab the color is removed if present, else inserted at the front. On other
     * tabs every entry with the same color takes the opposite of the passed entry's current flag.
     */
    public void toggleFavorite(ColorRecommend color) {
        if (listKey.equalsIgnoreCase(App.getInstance().getString(R.string.activity_painting_palette_recommend_colors_favorite))) {
            boolean isDup = false;
            ColorRecommend item = null;
            if (colors != null) {
                for (ColorRecommend c : colors) {
                    // The scan does not stop, so with duplicate colors the last match is the one
                    // removed.
                    if (c.color == color.color) {
                        isDup = true;
                        item = c;
                    }
                }
                if (isDup) {
                    if (item != null) {
                        // already in favorite list, remove it
                        color.isFavorite = false;
                        colors.remove(item);
                    }
                }
                else {
                    // add to favorite list
                    color.isFavorite = true;
                    // Once the list reaches 44 it stays there: at 44 the last entry is dropped
                    // before the insert, while at 43 nothing is dropped and it grows to 44.
                    if (colors.size() > 43)
                        colors.remove(colors.size() - 1);
                    colors.add(0, color);
                }
            }
        }
        else {
            for (ColorRecommend c : colors) {
                if (c.color == color.color) {
                    c.isFavorite = !color.isFavorite;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void refreshView() {
        this.notifyDataSetChanged();
    }

    /**
     * Called when the page is destroyed; the null check allows calls after the list is gone.
     */
    public void clearColors() {
        if (colors != null) {
            colors.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * A no-op on non-favorite tabs. The favorite list is saved in its current order, newest
     * additions first, then PaletteColors reloads from storage.
     */
    public void saveFavorites() {
        if (listKey.equalsIgnoreCase(App.getInstance().getString(R.string.activity_painting_palette_recommend_colors_favorite))) {
            AppProperty.getInstance().saveFavoritePalette(colors);
            PaletteColors.getInstance().loadFavoriteColors();
        }
    }
}
