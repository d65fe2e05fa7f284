/*
 * Loads the image named by the "imagepath" extra, keeps it as an immutable ARGB copy, and redraws
 * it from that copy on every change. selectItem picks a filter or texture, or opens the seek bar
 * for an edit whose strength goes into edits, and render rebuilds current through filter, texture
 * and edits. The save and share buttons go through withWatermarkCheck, which either performs the
 * action at once or saves a watermarked preview and waits for WaterMarkDeleteActivity.
 * pendingAction carries the chosen action across that round trip until onActivityResult hands it
 * to perform, which saves to the gallery or sends an ACTION_SEND intent.
 */
package com.jalbedor.coloring.activity.Filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.Ads.WaterMarkDeleteActivity;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;
import com.jalbedor.coloring.data.filter.FilterDatas;
import com.jalbedor.coloring.model.Filter.FilterItem;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.File.SaveGalleryManager;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;
import com.jalbedor.coloring.util.seekbar.StartPointSeekBar;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Filters, textures and edits over a finished painting (extra "imagepath"), then saves it to the
 * gallery or shares it. A free user's image carries a watermark unless WaterMarkDeleteActivity
 * clears it (RESULT_OK after a rewarded ad, 2 after a purchase) or the user buys premium from the banner.
 */
public class FilterActivity extends BaseActivity {

    // FilterItem.type values, as FilterDatas uses them
    static final int TYPE_COLOR_TABLE = 1;
    static final int TYPE_OVERLAY = 2;
    static final int TYPE_BACKGROUND = 3;
    static final int TYPE_TEXTURE_NONE = 4;
    static final int TYPE_TEXTURE = 5;
    static final int TYPE_EDIT = 6;
    static final int TYPE_TEXTURE_STONE = 8;

    /**
     * Request codes that tell the two awaited screens apart in onActivityResult.
     */
    static final int REQUEST_WATERMARK = 21;
    static final int REQUEST_PURCHASE = 22;
    static final String ACTION_SAVE = "gallery";
    static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    static final String PACKAGE_KAKAOSTORY = "com.kakao.story";
    /**
     * An empty package means no target app, so perform shows a chooser instead of setting a
     * package.
     */
    static final String PACKAGE_ANY = "";

    @BindView(R.id.tv_category_filter) TextView mTVfilter;
    @BindView(R.id.tv_category_texture) TextView mTVtexture;
    @BindView(R.id.tv_category_edit) TextView mTVedit;
    @BindView(R.id.rl_content) RelativeLayout mRLayout;
    @BindView(R.id.recycler_filter) RecyclerView mFilterRecyclerView;
    @BindView(R.id.recycler_texture) RecyclerView mTextureRecyclerView;
    @BindView(R.id.recycler_edit) RecyclerView mEditRecyclerView;
    @BindView(R.id.ll_category_line) LinearLayout mLLcategoryLine;
    @BindView(R.id.ll_category) LinearLayout mLLcategory;
    @BindView(R.id.ll_edit_seekbar) LinearLayout mLLseekbar;
    @BindView(R.id.seekBar) StartPointSeekBar mSeekBar;
    @BindView(R.id.iv_instagram) ImageView mIVinstagram;
    @BindView(R.id.iv_facebook) ImageView mIVfacebook;
    @BindView(R.id.iv_more) ImageView mIVmore;
    @BindView(R.id.iv_kakaostory) ImageView mIVkakaostory;
    @BindView(R.id.iv_purchase) ImageView mIVmainPurchase;

    ImageView imageView;
    /**
     * Decoded once and never changed; every render starts from it, so effects do not pile up.
     */
    Bitmap original;
    /**
     * Latest render result, read by save and share; onCreate renders once so it is set before any
     * button works.
     */
    Bitmap current;

    FilterDatas filterDatas;
    FilterItem filter;
    FilterItem texture;
    // strength of each edit, -1..1, by its index in FilterDatas.edits
    float[] edits;
    /**
     * -1 while no edit is open; the seek bar listener ignores changes then.
     */
    int editIndex = -1;
    /**
     * Strength at the moment the edit was opened, put back by cancel.
     */
    float editBefore;
    FilterRecyclerViewAdapter editAdapter;

    /**
     * Set once the watermark screen returns a clearing result; it lives only as long as this
     * activity, so a new FilterActivity offers removal again.
     */
    boolean watermarkCleared = false;
    // what to do once the watermark screen answers: ACTION_SAVE or a share package
    String pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        try {
            ((App) getApplication()).sendScreenView("FilterActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.bind(this);

        String imagePath = getIntent().getStringExtra("imagepath");
        Bitmap decoded = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
        // A missing extra or an undecodable file closes the screen before any view is used.
        if (decoded == null) {
            finish();
            return;
        }
        original = decoded.copy(Bitmap.Config.ARGB_8888, false);

        imageView = (ImageView) mRLayout.findViewById(R.id.iv_image);

        filterDatas = new FilterDatas();
        // One strength per edit, all 0 at first, and applyEdits skips zero strengths.
        edits = new float[filterDatas.edits.length];
        setupList(mFilterRecyclerView, "filter");
        setupList(mTextureRecyclerView, "texture");
        // Only the edit adapter is kept, because closeSeekbar has to clear its selection.
        editAdapter = setupList(mEditRecyclerView, "edit");

        // The bar runs -100..100 and the listener divides by 100, so a bar value of 50 stores
        // strength 0.5.
        mSeekBar.setAbsoluteMinMaxValue(-100, 100);
        mSeekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bar, double value) {
                if (editIndex >= 0) {
                    edits[editIndex] = (float) (value / 100);
                    // Each move of the bar re-renders the whole image.
                    render();
                }
            }
        });
        mLLseekbar.setVisibility(View.GONE);
        // The purchase banner is hidden for premium users.
        mIVmainPurchase.setVisibility(App.isPremium ? View.GONE : View.VISIBLE);
        mIVmainPurchase.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                App.getInstance().sendEvent("필터", "결제배너", null, null);
                startActivityForResult(new Intent(FilterActivity.this, PurchaseActivity.class), REQUEST_PURCHASE);
            }
        });

        // Starts on the filter tab and draws the unfiltered image, which also sets current.
        categoryFilter();
        render();
    }

    private FilterRecyclerViewAdapter setupList(RecyclerView list, String category) {
        // The category string chooses which list the adapter shows.
        FilterRecyclerViewAdapter adapter = new FilterRecyclerViewAdapter(this, category);
        adapter.setGalleryListener(new FilterRecyclerViewAdapter.onGalleryListener() {
            @Override
            public void onItemSelected(FilterItem item) {
                selectItem(item);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return adapter;
    }

    /**
     * Edit items do not render here: they open the seek bar at the edit's stored strength. Texture
     * types replace texture, every other type replaces filter, and then the image is redrawn.
     */
    void selectItem(FilterItem item) {
        if (item.type == TYPE_EDIT) {
            for (int i = 0; i < filterDatas.edits.length; i++) {
                // Matched by imageResId; with duplicate ids the last match wins.
                if (filterDatas.edits[i].imageResId == item.imageResId) editIndex = i;
            }
            editBefore = edits[editIndex];
            // The stored -1..1 strength is scaled back to the bar's -100..100.
            mSeekBar.setProgress(editBefore * 100);
            mLLseekbar.setVisibility(View.VISIBLE);
            mLLcategory.setVisibility(View.GONE);
            return;
        }
        // TYPE_TEXTURE_NONE is stored as the texture so choosing it removes the previous one;
        // render then skips it.
        if (item.type == TYPE_TEXTURE || item.type == TYPE_TEXTURE_STONE || item.type == TYPE_TEXTURE_NONE) {
            texture = item;
        } else {
            filter = item;
        }
        render();
    }

    /**
     * Index 0, 1, 2 stands for filter, texture and edit; only the matching list is shown and only
     * its title is selected.
     */
    private void showCategory(int index) {
        RecyclerView[] lists = {mFilterRecyclerView, mTextureRecyclerView, mEditRecyclerView};
        TextView[] titles = {mTVfilter, mTVtexture, mTVedit};
        for (int i = 0; i < lists.length; i++) {
            lists[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            titles[i].setSelected(i == index);
        }
    }

    @OnClick(R.id.ll_filter)
    void categoryFilter() {
        showCategory(0);
    }

    @OnClick(R.id.ll_texture)
    void categoryTexture() {
        showCategory(1);
    }

    @OnClick(R.id.ll_edit)
    void categoryEdit() {
        showCategory(2);
    }

    @OnClick(R.id.ll_seekbar_ok)
    void seekbarOk() {
        // Keeps the current strength; no render is needed because the bar already redrew.
        closeSeekbar();
    }

    @OnClick(R.id.ll_seekbar_cancel)
    void seekbarCancel() {
        // Restores the strength from when the edit was opened, dropping every bar change made
        // since.
        if (editIndex >= 0) edits[editIndex] = editBefore;
        closeSeekbar();
        render();
    }

    private void closeSeekbar() {
        editIndex = -1;
        mLLseekbar.setVisibility(View.GONE);
        mLLcategory.setVisibility(View.VISIBLE);
        // lets the same edit be chosen again
        editAdapter.setSelectedPosition(-1);
    }

    @OnClick(R.id.btn_back)
    void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back while the seek bar is open acts as cancel rather than leaving the screen.
        if (mLLseekbar.getVisibility() == View.VISIBLE) {
            seekbarCancel();
        } else {
            super.onBackPressed();
        }
    }

    /** Draws the original with the chosen filter, texture and edits, in that order. */
    void render() {
        // Works on a fresh int copy of the original each time, so a newly chosen filter replaces
        // the old one instead of stacking on it.
        int w = original.getWidth(), h = original.getHeight();
        int[] px = new int[w * h];
        original.getPixels(px, 0, w, 0, 0, w, h);
        // Only types 1 to 3 have any effect as a filter; other types leave the pixels as they are.
        if (filter != null) {
            if (filter.type == TYPE_COLOR_TABLE) applyColorTable(px, filter.res);
            else if (filter.type == TYPE_OVERLAY) blend(px, w, h, filter.res, false);
            else if (filter.type == TYPE_BACKGROUND) applyBackground(px, filter.res);
        }
        if (texture != null && texture.type != TYPE_TEXTURE_NONE) blend(px, w, h, texture.res, true);
        applyEdits(px, w, h);
        // A new bitmap on every render; the previous one is simply replaced.
        current = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(current);
    }

    /** The raw file holds three lines (red, green, blue) of 256 comma-separated output values. */
    private void applyColorTable(int[] px, int rawRes) {
        // Entries missing from a short line or file stay 0, which maps those input levels to 0.
        int[][] table = new int[3][256];
        InputStream in = getResources().openRawResource(rawRes);
        Scanner scanner = new Scanner(in, "UTF-8");
        for (int c = 0; c < 3 && scanner.hasNextLine(); c++) {
            String[] values = scanner.nextLine().trim().split(",");
            for (int i = 0; i < 256 && i < values.length; i++) table[c][i] = Integer.parseInt(values[i].trim());
        }
        scanner.close();
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Alpha is kept and each channel is looked up in its own table, e.g. red 200 becomes
            // table[0][200].
            px[i] = (p & 0xFF000000) | (table[0][(p >> 16) & 0xFF] << 16) | (table[1][(p >> 8) & 0xFF] << 8) | table[2][p & 0xFF];
        }
    }

    /** Unpainted (white) pixels take the background colour. */
    private void applyBackground(int[] px, int color) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Near-white means 250 or more on all three channels, so an antialiased (252,251,250)
            // counts as unpainted but (249,255,255) does not.
            if (((p >> 16) & 0xFF) >= 250 && ((p >> 8) & 0xFF) >= 250 && (p & 0xFF) >= 250) {
                // Here filter.res holds the colour itself; OR with 0xFF000000 makes the result
                // opaque whatever alpha the colour carries.
                px[i] = 0xFF000000 | color;
            }
        }
    }

    /**
     * An overlay image is stretched over the painting and laid on by its alpha; a texture is tiled
     * and multiplied in by its alpha.
     */
    private void blend(int[] px, int w, int h, int drawableRes, boolean tile) {
        Bitmap source = BitmapFactory.decodeResource(getResources(), drawableRes);
        // A resource that cannot be decoded leaves the pixels untouched.
        if (source == null) return;
        // The overlay is scaled to exactly w by h, so the modulo below maps one to one; a texture
        // keeps its size and repeats through x % sw and y % sh.
        if (!tile) source = Bitmap.createScaledBitmap(source, w, h, true);
        int sw = source.getWidth(), sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getPixels(src, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int s = src[(y % sh) * sw + (x % sw)];
                float a = Color.alpha(s) / 255f;
                int p = px[y * w + x];
                int[] out = new int[3];
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - c * 8;
                    int pc = (p >> shift) & 0xFF, sc = (s >> shift) & 0xFF;
                    // Example: pixel 200 under texture 128 at alpha 255 gives target 200*128/255 =
                    // 100 and output 100; an overlay of 0 at alpha 128 gives 200 + (0 - 200) *
                    // 0.502, about 100.
                    int target = tile ? pc * sc / 255 : sc;
                    out[c] = Math.round(pc + (target - pc) * a);
                }
                // The painting's own alpha is kept.
                px[y * w + x] = (p & 0xFF000000) | (out[0] << 16) | (out[1] << 8) | out[2];
            }
        }
    }

    /**
     * Each edit's FilterItem.value is its full strength, reached at either end of the seek bar:
     * saturation 0..2, brightness and contrast value^-1..value^1, hue -value..value degrees; the
     * vignette darkens (or at negative strength lightens) the corners.
     */
    private void applyEdits(int[] px, int w, int h) {
        // Up to four colour matrices are combined by edit index (saturation, brightness, contrast,
        // hue), then applied together with the vignette in a single pass over the pixels.
        ColorMatrix matrix = new ColorMatrix();
        for (int i = 0; i < edits.length && i < 4; i++) {
            float s = edits[i], v = filterDatas.edits[i].value;
            // A zero strength adds nothing; with every strength zero the matrix stays the
            // identity.
            if (s == 0) continue;
            ColorMatrix m = new ColorMatrix();
            if (i == 0) {
                // With v = 1, strength -1 gives saturation 0 (grey) and strength 1 gives 2.
                m.setSaturation(1 + s * v);
            } else if (i == 1) {
                // Example with v = 2: strength -1 scales channels by 0.5, strength 0.5 by about
                // 1.41.
                float scale = (float) Math.pow(v, s);
                m.setScale(scale, scale, scale, 1);
            } else if (i == 2) {
                // Contrast pivots on 128: the offset t = 128(1 - c) keeps 128 fixed, e.g. c = 2
                // gives t = -128, so 192 becomes 256 and is clamped to 255.
                float c = (float) Math.pow(v, s), t = 128 * (1 - c);
                m.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
            } else {
                // Rotates hue by s * v degrees around the luminance weights set below.
                double a = Math.toRadians(s * v);
                float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
                float lr = 0.213f, lg = 0.715f, lb = 0.072f;
                m.set(new float[]{
                        lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                        lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                        lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                        0, 0, 0, 1, 0});
            }
            // postConcat applies m after what matrix already holds, so saturation acts first and
            // hue last.
            matrix.postConcat(m);
        }
        // Only the RGB columns and offsets of the first three rows are used below, so the pixel's
        // alpha is never changed.
        float[] m = matrix.getArray();
        // Edit index 4 is the vignette; a list with four or fewer edits gets none.
        float vignette = edits.length > 4 ? edits[4] : 0;
        float cx = w / 2f, cy = h / 2f, maxD = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                float r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                // f falls from 1 at the centre to 1 - vignette at the corners, e.g. 0.5 leaves the
                // corners at half brightness; a negative strength pushes f above 1 and lightens
                // them.
                float f = 1 - vignette * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxD;
                // The vignette factor multiplies after the matrix offset, so it also scales the
                // contrast offset, and clamping comes last.
                int nr = clamp((m[0] * r + m[1] * g + m[2] * b + m[4]) * f);
                int ng = clamp((m[5] * r + m[6] * g + m[7] * b + m[9]) * f);
                int nb = clamp((m[10] * r + m[11] * g + m[12] * b + m[14]) * f);
                px[y * w + x] = (p & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
            }
        }
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Darkens a band along the bottom and writes the app's name in it. */
    Bitmap addWatermark(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        // The band is a tenth of the height but at least 12 pixels, e.g. 80 for h = 800 and 12 for
        // h = 50.
        int band = Math.max(h / 10, 12);
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        // Starts at the first pixel of row h - band and runs to the end, covering the whole bottom
        // band.
        for (int i = (h - band) * w; i < px.length; i++) {
            int p = px[i];
            // Each channel is cut to 2/5 and alpha forced opaque, e.g. 255 becomes 102.
            px[i] = 0xFF000000 | ((((p >> 16) & 0xFF) * 2 / 5) << 16) | ((((p >> 8) & 0xFF) * 2 / 5) << 8) | ((p & 0xFF) * 2 / 5);
        }
        // A new mutable bitmap, because a Canvas needs one to draw on, and source is left as it
        // was.
        Bitmap marked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        marked.setPixels(px, 0, w, 0, 0, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(band * 0.6f);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned text whose right edge and baseline sit a third of a band in from the right
        // and bottom edges.
        new Canvas(marked).drawText(getString(R.string.app_name), w - band / 3f, h - band / 3f, paint);
        return marked;
    }

    @OnClick(R.id.btn_save)
    void save() {
        App.getInstance().sendEvent("필터", "저장", null, null);
        withWatermarkCheck(ACTION_SAVE);
    }

    @OnClick(R.id.iv_instagram)
    void shareInstagram() {
        withWatermarkCheck(PACKAGE_INSTAGRAM);
    }

    @OnClick(R.id.iv_facebook)
    void shareFacebook() {
        withWatermarkCheck(PACKAGE_FACEBOOK);
    }

    @OnClick(R.id.iv_kakaostory)
    void shareKakaostory() {
        withWatermarkCheck(PACKAGE_KAKAOSTORY);
    }

    @OnClick(R.id.iv_more)
    void shareMore() {
        withWatermarkCheck(PACKAGE_ANY);
    }

    /** A free user with the watermark still on is first offered its removal. */
    private void withWatermarkCheck(String action) {
        // Premium users and users who already cleared the watermark are not offered removal.
        if (App.isPremium || watermarkCleared) {
            perform(action);
            return;
        }
        File preview = PaintingFileManager.getInstance().saveShareImage(addWatermark(current));
        // When the preview cannot be written, the action goes ahead without the offer and perform
        // still adds the watermark.
        if (preview == null) {
            perform(action);
            return;
        }
        // Remembered across the screen switch; onActivityResult runs it.
        pendingAction = action;
        Intent intent = new Intent(this, WaterMarkDeleteActivity.class);
        intent.putExtra("imagepath", preview.getAbsolutePath());
        startActivityForResult(intent, REQUEST_WATERMARK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase from the banner updates the flags and storage through App and hides the
        // banner.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_OK) {
            App.onPremiumPurchased();
            mIVmainPurchase.setVisibility(View.GONE);
        }
        // A result with no action waiting does nothing further.
        if (requestCode == REQUEST_WATERMARK && pendingAction != null) {
            // RESULT_OK: rewarded ad watched; 2: purchased. Otherwise the watermark stays.
            if (resultCode == RESULT_OK || resultCode == 2) {
                watermarkCleared = true;
                // Banner visibility follows App.isPremium as it stands at this point.
                mIVmainPurchase.setVisibility(App.isPremium ? View.GONE : View.VISIBLE);
            }
            // The action runs whatever the result, so declining still saves or shares, just with
            // the watermark on.
            String action = pendingAction;
            pendingAction = null;
            perform(action);
        }
    }

    private void perform(String action) {
        // An unmarked image is copied, so the save or share never gets the bitmap on screen
        // itself.
        Bitmap image = (App.isPremium || watermarkCleared) ? current.copy(Bitmap.Config.ARGB_8888, false) : addWatermark(current);
        if (ACTION_SAVE.equals(action)) {
            // The listener is set on the shared SaveGalleryManager before each save and reports
            // through showToast, which posts to the UI thread.
            SaveGalleryManager.getInstance().setOnSaveManagerListener(new SaveGalleryManager.OnSaveManagerListener() {
                @Override
                public void onSaveFailed() {
                    showToast(getString(R.string.save_fail));
                }

                @Override
                public void onSaved(String path) {
                    showToast(getString(R.string.filter_saved));
                }
            });
            // While an earlier save is still running, this tap is ignored without a message.
            if (!SaveGalleryManager.getInstance().isSaving()) {
                try {
                    // the listener above reports the outcome
                    SaveGalleryManager.getInstance().saveBitmap(image, null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Sharing goes through a file written by saveShareImage; null means the write failed.
        File file = PaintingFileManager.getInstance().saveShareImage(image);
        if (file == null) {
            showToast(getString(R.string.save_fail));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_TEXT, App.getInstance().getText(R.string.share_tag));
        App.getInstance().sendEvent("필터", "공유", action, null);
        // An empty action is PACKAGE_ANY, so the user picks the app from a chooser.
        if (action.length() == 0) {
            startActivity(Intent.createChooser(intent, getString(R.string.filter_share_title)));
            return;
        }
        // Aims at one app; if it is not installed, startActivity throws ActivityNotFoundException,
        // which is caught below.
        intent.setPackage(action);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.filter_share_not_installed));
        }
    }

    private void showToast(final String message) {
        // Posts to the UI thread so the save callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FilterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
