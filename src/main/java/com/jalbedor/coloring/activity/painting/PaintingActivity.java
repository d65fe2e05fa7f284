/*
 * Loads the line art and one mask per numbered piece, builds an all-white picture with the lines
 * composed on top, then, for a save, repaints each piece with its stored colour. A tap from the
 * attacher becomes a pixel; paintAt finds the first piece mask holding it, records a history step
 * and fills that piece, while undo pops the last step and refills it with its earlier colour.
 * areas, pieceColors and history share piece indices and PaintArea objects, and savePainting
 * writes the picture and pieceColors to the save folder, creating a save id on the first write.
 * close saves only when needed, while done always saves before opening FilterActivity.
 */
package com.jalbedor.coloring.activity.painting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.activity.Filter.FilterActivity;
import com.jalbedor.coloring.model.SaveColors;
import com.jalbedor.coloring.model.painting.PaintArea;
import com.jalbedor.coloring.model.painting.PaintAreaHistory;
import com.jalbedor.coloring.model.painting.PaintingCategory;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.TouchManager.CanvasPinchZoom;
import com.jalbedor.coloring.util.TouchManager.TouchManagerAttacher;
import com.jalbedor.coloring.util.TouchManager.TouchManagerPhotoViewAttacher;
import com.jalbedor.coloring.util.painting.PaletteColors;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;
import com.jalbedor.coloring.view.slidingtab.SlidingTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The coloring screen for the painting or save in the extra "id". A tap fills the piece under it
 * (the pieces are masks 1.png..N.png over the line art) with the chosen palette colour; undo steps
 * back. Leaving writes the save (save.png and colors.json in the save folder) and returns
 * RESULT_OK with the id; "done" saves and opens FilterActivity on the picture.
 */
public class PaintingActivity extends BaseActivity {

    /**
     * Holds pieceColors as a JSON list of SaveColors, one per piece in piece order.
     */
    static final String COLORS_FILE = "colors.json";

    /**
     * The id as received, a painting or a save; close hands it back unchanged.
     */
    String id;
    String paintingId;
    /**
     * Null for a fresh painting until savePainting creates a save.
     */
    String saveId;

    int width;
    int height;
    /**
     * Kept so every fill can recompose the lines over the new colour.
     */
    int[] lineArt;
    /**
     * The mutable bitmap on screen; fill edits it in place.
     */
    Bitmap picture;
    ArrayList<PaintArea> areas = new ArrayList<>();
    // colour of each piece (index = piece number - 1), 0 while unpainted
    int[] pieceColors;
    /**
     * Undo stack with the newest step last; it grows with each paint and shrinks only through
     * undo.
     */
    ArrayList<PaintAreaHistory> history = new ArrayList<>();
    /**
     * Marks edits since the last save; undo counts as one.
     */
    boolean changed = false;

    /**
     * Default colour, replaced by the first palette swatch in setupPalette.
     */
    int selectedColor = Color.BLACK;
    View currentColorView;
    PaintingView paintingView;
    TouchManagerPhotoViewAttacher attacher;
    ColorTabsPagerAdapter tabsAdapter;

    /** Shows the picture through the display matrix that its attacher sets while zooming. */
    static class PaintingView extends ImageView implements CanvasPinchZoom {
        TouchManagerAttacher attacher;

        PaintingView(Context context) {
            super(context);
            // MATRIX scale type, so setImageMatrix alone decides placement and zoom.
            setScaleType(ScaleType.MATRIX);
        }

        @Override
        public void setDisplayMatrix(Matrix finalMatrix) {
            setImageMatrix(finalMatrix);
        }

        @Override
        public void setAttacher(TouchManagerAttacher attacher) {
            this.attacher = attacher;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting);
        try {
            ((App) getApplication()).sendScreenView("PaintingActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        PaintingFileManager manager = PaintingFileManager.getInstance();
        id = getIntent().getStringExtra("id");
        paintingId = manager.getPaintingId(id);
        // An id that maps to a different painting id is a save; equal ids mean a fresh painting
        // with no save yet.
        saveId = id != null && !id.equals(paintingId) ? id : null;

        // A missing id or unreadable line art closes the screen before any view is set up.
        if (id == null || !loadPainting(manager)) {
            finish();
            return;
        }
        // Runs before the view exists, so fill skips invalidate while paintingView is still null.
        restoreColors();

        paintingView = new PaintingView(this);
        paintingView.setImageBitmap(picture);
        ((FrameLayout) findViewById(R.id.fl_painting)).addView(paintingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The attacher zooms on double tap (TouchManagerDefaultOnDoubleTapListener) and reports
        // single taps as fractions of the picture.
        attacher = new TouchManagerPhotoViewAttacher(paintingView);
        attacher.setOnPhotoTapListener(new TouchManagerPhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tap fractions from 0 to 1 become pixels, e.g. 0.5 on a 1000-pixel-wide picture
                // gives x = 500.
                paintAt((int) (x * width), (int) (y * height));
            }
        });

        setupPalette();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /** Reads the line art and makes one PaintArea per piece mask; false when the line art is missing. */
    private boolean loadPainting(PaintingFileManager manager) {
        Bitmap line = BitmapFactory.decodeFile(manager.getImageFile(paintingId).getPath());
        if (line == null) return false;
        width = line.getWidth();
        height = line.getHeight();
        lineArt = new int[width * height];
        line.getPixels(lineArt, 0, width, 0, 0, width, height);

        LinkedList<Integer> indices = manager.getPieceIndices(paintingId);
        // The count is the last listed index and masks 1..count load in order, so area i is piece
        // i + 1; indices 1, 2, 5 give five areas, and an index not in the list still gets an area,
        // empty if its mask cannot be decoded.
        int count = indices.isEmpty() ? 0 : indices.getLast();
        pieceColors = new int[count];
        for (int index = 1; index <= count; index++) {
            areas.add(loadArea(manager.getPieceFile(paintingId, index)));
        }

        int[] white = new int[width * height];
        // Every pixel starts as the line art composed over white.
        for (int i = 0; i < white.length; i++) white[i] = compose(Color.WHITE, lineArt[i]);
        // A bitmap created this way is mutable, which fill's setPixels needs.
        picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.setPixels(white, 0, width, 0, 0, width, height);
        return true;
    }

    /** The piece is the mask's opaque pixels, kept as a box with a flag per pixel. */
    private PaintArea loadArea(File file) {
        Bitmap mask = BitmapFactory.decodeFile(file.getPath());
        // An undecodable mask gives a zero-size area that never matches a tap.
        if (mask == null) return new PaintArea(new boolean[0], 0, 0, 0, 0);
        if (mask.getWidth() != width || mask.getHeight() != height) {
            // A mask of another size is stretched to the line art's size without filtering, so its
            // alpha edges stay hard.
            mask = Bitmap.createScaledBitmap(mask, width, height, false);
        }
        int[] px = new int[width * height];
        mask.getPixels(px, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha above 127 counts as inside; this first pass only finds the bounding box.
                if (Color.alpha(px[y * width + x]) > 127) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // No pixel passed the threshold, so the area is empty.
        if (right < 0) return new PaintArea(new boolean[0], 0, 0, 0, 0);
        // The box is inclusive: columns 10 through 19 give a width of 10.
        int w = right - left + 1, h = bottom - top + 1;
        boolean[] paints = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                paints[y * w + x] = Color.alpha(px[(top + y) * width + left + x]) > 127;
            }
        }
        return new PaintArea(paints, left, top, w, h);
    }

    /** The line art laid over a colour: its dark pixels darken by their opacity. */
    private static int compose(int color, int line) {
        // Each channel moves from the colour toward colour * line / 255 by the line's alpha:
        // colour 200 under opaque black gives 0, at alpha 128 about 100, and under a transparent
        // line stays 200.
        float a = Color.alpha(line) / 255f;
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        r -= Math.round((r - r * Color.red(line) / 255) * a);
        g -= Math.round((g - g * Color.green(line) / 255) * a);
        b -= Math.round((b - b * Color.blue(line) / 255) * a);
        return Color.rgb(r, g, b);
    }

    private void fill(PaintArea area, int color) {
        // A zero-width area has nothing to paint.
        if (area.width == 0) return;
        int[] px = new int[area.width * area.height];
        // Only the piece's bounding box is read, and pixels in it outside the mask are written
        // back unchanged.
        picture.getPixels(px, 0, area.width, area.posX, area.posY, area.width, area.height);
        // Colour 0 means unpainted and is drawn as white, so undoing to 0 restores the blank look.
        int fill = color == 0 ? Color.WHITE : color;
        for (int y = 0; y < area.height; y++) {
            for (int x = 0; x < area.width; x++) {
                int i = y * area.width + x;
                // Recomposed from the stored line art each time, so repainting never darkens the
                // lines twice.
                if (area.paints[i]) px[i] = compose(fill, lineArt[(area.posY + y) * width + area.posX + x]);
            }
        }
        picture.setPixels(px, 0, area.width, area.posX, area.posY, area.width, area.height);
        if (paintingView != null) paintingView.invalidate();
    }

    /** Fills the piece at pixel (x, y) of the picture with the chosen colour; false when none is there. */
    boolean paintAt(int x, int y) {
        // Areas are checked in piece order and the first mask holding the pixel wins, so
        // overlapping masks go to the lower piece number.
        for (int index = 0; index < areas.size(); index++) {
            PaintArea area = areas.get(index);
            int ax = x - area.posX, ay = y - area.posY;
            if (ax >= 0 && ay >= 0 && ax < area.width && ay < area.height && area.paints[ay * area.width + ax]) {
                // Painting a piece in the colour it already has adds no history step but still
                // counts as a hit.
                if (pieceColors[index] == selectedColor) return true;
                PaintAreaHistory step = new PaintAreaHistory();
                step.paintArea = area;
                step.color = selectedColor;
                // Lets undo restore the previous colour, 0 if the piece was unpainted.
                step.beforeColor = pieceColors[index];
                history.add(step);
                pieceColors[index] = selectedColor;
                fill(area, selectedColor);
                changed = true;
                return true;
            }
        }
        return false;
    }

    void undo() {
        if (history.isEmpty()) return;
        PaintAreaHistory step = history.remove(history.size() - 1);
        // history holds the PaintArea objects taken from areas, so indexOf finds the piece's index
        // again.
        pieceColors[areas.indexOf(step.paintArea)] = step.beforeColor;
        fill(step.paintArea, step.beforeColor);
        // Undo counts as a change, so leaving rewrites the save.
        changed = true;
    }

    void selectColor(int color) {
        selectedColor = color;
        currentColorView.setBackgroundColor(color);
    }

    /** The theme palette of the item's category (else the default) as swatches, plus the colour tabs. */
    private void setupPalette() {
        PaintingItem item = new PaintingItem.Builder().build(paintingId);
        // With no item found, categoryName stays null for getColors.
        String categoryName = item != null ? new PaintingCategory.Builder().build(item.category).name : null;
        PaletteColors palette = PaletteColors.getInstance();
        palette.clearCache();
        int[][] colors = palette.getColors(categoryName);

        currentColorView = findViewById(R.id.v_current_color);
        LinearLayout paletteLayout = (LinearLayout) findViewById(R.id.ll_palette);
        // 36 dp in pixels, e.g. 108 pixels at density 3.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        boolean first = true;
        for (int[] row : colors) {
            for (final int color : row) {
                View swatch = new View(this);
                swatch.setBackgroundColor(color);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(2, 2, 2, 2);
                paletteLayout.addView(swatch, params);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectColor(color);
                    }
                });
                // The first swatch becomes the selected colour.
                if (first) selectColor(color);
                first = false;
            }
        }
        // With an empty palette, the current colour (black) is shown instead.
        if (first) selectColor(selectedColor);

        ViewPager pager = (ViewPager) findViewById(R.id.vp_colors);
        tabsAdapter = new ColorTabsPagerAdapter(this);
        pager.setAdapter(tabsAdapter);
        ((SlidingTabLayout) findViewById(R.id.tabs_color)).setViewPager(pager);
    }

    private File getColorsFile() {
        // Needs saveId set: savePainting assigns it before writing, and restoreColors checks it
        // first.
        return new File(PaintingFileManager.getInstance().getPaintingPath(saveId), COLORS_FILE);
    }

    /** Continue: paints each piece with the colour kept in the save. */
    private void restoreColors() {
        // Only a save has stored colours; a fresh painting keeps every piece unpainted at 0.
        if (saveId == null || !getColorsFile().exists()) return;
        try {
            Reader reader = new FileReader(getColorsFile());
            ArrayList<SaveColors> saved = new Gson().fromJson(reader, new TypeToken<ArrayList<SaveColors>>() {
            }.getType());
            reader.close();
            // Stops at the shorter of the saved list and the piece count, so a list of another
            // length is cut short or the extra pieces stay unpainted.
            for (int i = 0; saved != null && i < saved.size() && i < pieceColors.length; i++) {
                pieceColors[i] = saved.get(i).color;
                // An unpainted 0 needs no fill, since the picture already starts white.
                if (pieceColors[i] != 0) fill(areas.get(i), pieceColors[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the picture and the piece colours into the save (a new one for a painting opened
     * fresh); a fresh painting left untouched is not saved unless force is set.
     */
    boolean savePainting(boolean force) {
        // Example: a fresh painting closed without a tap returns false and leaves no save, while
        // an existing save is always rewritten.
        if (saveId == null && !changed && !force) return false;
        PaintingFileManager manager = PaintingFileManager.getInstance();
        // The first save of a fresh painting creates the save id, and later calls reuse it.
        if (saveId == null) saveId = manager.createSaveId(paintingId);
        try {
            new File(manager.getPaintingPath(saveId)).mkdirs();
            FileOutputStream out = new FileOutputStream(manager.getSaveImageFile(saveId));
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ArrayList<SaveColors> colors = new ArrayList<>();
            for (int color : pieceColors) {
                SaveColors saved = new SaveColors();
                saved.color = color;
                colors.add(saved);
            }
            FileWriter writer = new FileWriter(getColorsFile());
            writer.write(new Gson().toJson(colors));
            writer.close();
            // Cleared only after both files are written; after an IOException changed stays set.
            changed = false;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    void done() {
        // force makes sure saveId exists even for an untouched painting, since the extras below
        // need it.
        savePainting(true);
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("id", saveId);
        // FilterActivity decodes this PNG from its "imagepath" extra.
        intent.putExtra("imagepath", PaintingFileManager.getInstance().getSaveImageFile(saveId).getPath());
        startActivity(intent);
    }

    /** Keeps the favourites and the painting, and hands the id back to the main screen. */
    void close() {
        tabsAdapter.saveFavorites();
        // Without force, an untouched fresh painting leaves no save behind.
        savePainting(false);
        // counts finished sessions toward the main screen's full-screen ad
        AppProperty.getInstance().setFullAd(AppProperty.getInstance().getFullAd() + 1);
        Intent data = new Intent();
        // Hands back the id that came in, so a fresh painting's result carries the painting id,
        // not the new save id.
        data.putExtra("id", id);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through close, which saves and sets the result.
        close();
    }
}
