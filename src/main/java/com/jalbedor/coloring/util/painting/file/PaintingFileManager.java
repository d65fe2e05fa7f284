package com.jalbedor.coloring.util.painting.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.File.FileManager;
import com.jalbedor.coloring.util.File.SaveGalleryManager;
import com.jalbedor.coloring.util.ZipUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Files of each painting, under the app's files dir:
 * paintings/ID/img.png (line art), paintings/ID/painting.zip, paintings/ID/pieces/1.png..N.png
 * (one mask per fillable area, from the zip), saves/SAVE_ID/save.png (the coloured picture, with
 * whatever else the coloring screen keeps there), thumb/ (thumbnails from the thumb zip) and
 * share/share.jpg. A save id is the painting id, "_" and the save's creation time in ms, e.g.
 * "101_1500000000000"; a painting id has no "_".
 */
public class PaintingFileManager {
    private static final String SAVE_SEPARATOR = "_";
    private static final String SAVE_IMAGE = "save.png";
    private static final String PIECES = "pieces";

    private static PaintingFileManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private OnFinishListener listener;

    /**
     * Downloads report onImageDownloaded (image) or onFinish(true) (zip); a failure reports
     * onFileFailed (-1 no space left, else another code) and then onFinish(false).
     */
    public interface OnFinishListener {
        void onFinish(boolean isSuccess);

        void onFileFailed(int errCode);

        void onMakepainting(String path);

        void onOOM();

        void onImageDownloaded();
    }

    public static synchronized PaintingFileManager getInstance() {
        if (instance == null) {
            instance = new PaintingFileManager();
        }
        return instance;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    private File getRoot(String name) {
        File dir = new File(App.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    private File getPaintingDir(String id) {
        return new File(getRoot("paintings"), getPaintingId(id));
    }

    private File getSaveDir(String saveId) {
        return new File(getRoot("saves"), saveId);
    }

    private File getZipFile(String id) {
        return new File(getPaintingDir(id), "painting.zip");
    }

    private File getPieceDir(String id) {
        return new File(getPaintingDir(id), PIECES);
    }

    /** The folder of a save (for a save id) or of a painting's files (for a painting id). */
    public String getPaintingPath(String id) {
        return (isSaveId(id) ? getSaveDir(id) : getPaintingDir(id)).getAbsolutePath();
    }

    private boolean isSaveId(String id) {
        return id != null && id.contains(SAVE_SEPARATOR);
    }

    /** The painting id of a save id; a painting id is returned as it is. */
    public String getPaintingId(String id) {
        return isSaveId(id) ? id.substring(0, id.lastIndexOf(SAVE_SEPARATOR)) : id;
    }

    /** The painting's line art. */
    public File getImageFile(String id) {
        return new File(getPaintingDir(id), "img.png");
    }

    public boolean hasImage(String id) {
        return getImageFile(id).exists();
    }

    /** True when both downloads of the painting, its image and its zip, are on disk. */
    public boolean fileExists(String id) {
        return hasImage(id) && getZipFile(id).exists();
    }

    /** Piece (mask) index of the painting's fillable area, numbered from 1. */
    public File getPieceFile(String id, int index) {
        return new File(getPieceDir(id), index + ".png");
    }

    /** The numbers of the pieces on disk, ascending. */
    public LinkedList<Integer> getPieceIndices(String id) {
        return pieceIndices(getPieceDir(id));
    }

    private LinkedList<Integer> pieceIndices(File dir) {
        LinkedList<Integer> indices = new LinkedList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d{1,9}\\.png")) {
                    indices.add(Integer.valueOf(name.substring(0, name.length() - 4)));
                }
            }
        }
        Collections.sort(indices);
        return indices;
    }

    /** True when pieces 1 up to the highest one are all there (and there is at least one). */
    private boolean piecesComplete(File dir) {
        LinkedList<Integer> indices = pieceIndices(dir);
        if (indices.isEmpty()) {
            return false;
        }
        for (int index = 1; index <= indices.getLast(); index++) {
            if (!new File(dir, index + ".png").exists()) {
                return false;
            }
        }
        return true;
    }

    /** The unzip stored for the painting folder at path holds: a time was kept and no piece is missing. */
    public boolean isUnzipValid(String path, long unZipTime) {
        return unZipTime > 0 && piecesComplete(new File(path, PIECES));
    }

    /**
     * Unzips the painting's zip into its pieces folder, replacing the old pieces. Returns the unzip
     * time (the extracted files' modification time), -1 when the device has no space left, or 0 when
     * the zip could not be read or gave no complete pieces.
     */
    public long unzip(String id) {
        File pieceDir = getPieceDir(id);
        FileManager.deleteFile(pieceDir.getPath());
        try {
            long time = ZipUtils.unzip(getZipFile(id).getPath(), pieceDir.getPath(), true, false);
            return piecesComplete(pieceDir) ? time : 0;
        } catch (IOException e) {
            e.printStackTrace();
            return String.valueOf(e.getMessage()).contains("ENOSPC") ? -1 : 0;
        }
    }

    public File getThumbZipFile() {
        return new File(getRoot("thumb"), "thumb.zip");
    }

    /** The local thumbnail named like the last part of the thumbnail URL, unzipped from the thumb zip. */
    public File getThumbFile(String thumbUrl) {
        if (thumbUrl == null) {
            return null;
        }
        return new File(getRoot("thumb"), thumbUrl.substring(thumbUrl.lastIndexOf('/') + 1));
    }

    public void downloadImage(String id) {
        startDownload(id, true);
    }

    public void downloadPainting(String id) {
        startDownload(id, false);
    }

    /** Fetches the image and the zip in the background without reporting; priority ones start at once. */
    public void downloadAsync(final String id, boolean isPriority) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                download(id, true, null);
                download(id, false, null);
            }
        };
        if (isPriority) {
            new Thread(task).start();
        } else {
            queue.execute(task);
        }
    }

    /** Reports to the listener set at the time of the call, from the download's thread. */
    private void startDownload(final String id, final boolean isImage) {
        final OnFinishListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, isImage, target);
            }
        }).start();
    }

    private void download(String id, boolean isImage, OnFinishListener target) {
        PaintingItem item = new PaintingItem.Builder().build(getPaintingId(id));
        int errCode = -2;
        if (item != null) {
            errCode = fetch(isImage ? item.imgUrl : item.paintingUrl, isImage ? getImageFile(id) : getZipFile(id));
        }
        if (target == null) {
            return;
        }
        if (errCode == 0) {
            if (isImage) {
                target.onImageDownloaded();
            } else {
                target.onFinish(true);
            }
        } else {
            target.onFileFailed(errCode);
            target.onFinish(false);
        }
    }

    /**
     * Downloads url into file through a temporary file, so a broken download leaves no file.
     * Returns 0, the HTTP status of a refused request, -1 when the device has no space left, or -2.
     */
    private int fetch(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return response.code();
                }
                FileManager.copy(response.body().byteStream(), part);
            } finally {
                response.close();
            }
            return part.renameTo(file) ? 0 : -2;
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return String.valueOf(e.getMessage()).contains("ENOSPC") ? -1 : -2;
        }
    }

    /** Ids of all saves that hold a saved picture, newest first. */
    public ArrayList<String> getSaveIds() {
        ArrayList<String> saveIds = new ArrayList<>();
        String[] names = getRoot("saves").list();
        if (names != null) {
            for (String name : names) {
                if (isSaveId(name) && getSaveImageFile(name).exists()) {
                    saveIds.add(name);
                }
            }
        }
        Collections.sort(saveIds, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(saveTime(b), saveTime(a));
            }
        });
        return saveIds;
    }

    private long saveTime(String saveId) {
        try {
            return Long.parseLong(saveId.substring(saveId.lastIndexOf(SAVE_SEPARATOR) + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String[] getSavedDirectories() {
        ArrayList<String> saveIds = getSaveIds();
        return saveIds.toArray(new String[saveIds.size()]);
    }

    /** The newest save of the painting, or null. */
    public String getSaveId(String paintingId) {
        for (String saveId : getSaveIds()) {
            if (getPaintingId(saveId).equals(paintingId)) {
                return saveId;
            }
        }
        return null;
    }

    public boolean hasSavedPainting(String paintingId) {
        return getSaveId(paintingId) != null;
    }

    /** A new, unused save id of the painting; its folder is made. */
    public synchronized String createSaveId(String paintingId) {
        long time = System.currentTimeMillis();
        while (getSaveDir(paintingId + SAVE_SEPARATOR + time).exists()) {
            time++;
        }
        String saveId = paintingId + SAVE_SEPARATOR + time;
        getSaveDir(saveId).mkdirs();
        return saveId;
    }

    /** The save's picture; null for a null save id. */
    public File getSaveImageFile(String saveId) {
        return saveId == null ? null : new File(getSaveDir(saveId), SAVE_IMAGE);
    }

    public Bitmap loadSavedBitmap(String saveId) {
        File file = getSaveImageFile(saveId);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Copies the save into a new save of the same painting and returns its id (onFinish(true)). On
     * failure the copy is removed, onFileFailed is told, and the original id is returned.
     */
    public String duplicatePainting(String saveId) {
        String newId = createSaveId(getPaintingId(saveId));
        try {
            FileManager.copyDirectory(getSaveDir(saveId), getSaveDir(newId));
        } catch (IOException e) {
            e.printStackTrace();
            FileManager.deleteFile(getSaveDir(newId).getPath());
            if (listener != null) {
                listener.onFileFailed(String.valueOf(e.getMessage()).contains("ENOSPC") ? -1 : -2);
            }
            return saveId;
        }
        if (listener != null) {
            listener.onFinish(true);
        }
        return newId;
    }

    public void deleteSavedPainting(String saveId) {
        if (saveId != null) {
            FileManager.deleteFile(getSaveDir(saveId).getPath());
        }
    }

    /** Deletes a folder given by getPaintingPath: a save, or all files of a painting. */
    public void deletePaintingFiles(String path) {
        FileManager.deleteFile(path);
    }

    /** Reports the picture of the painting as it stands (its newest save, else its line art). */
    public void makePainting(String paintingId) {
        String saveId = getSaveId(paintingId);
        File file = saveId != null ? getSaveImageFile(saveId) : getImageFile(paintingId);
        if (listener == null) {
            return;
        }
        if (file.exists()) {
            listener.onMakepainting(file.getAbsolutePath());
        } else {
            listener.onFileFailed(-2);
        }
    }

    /**
     * The share image: the category label (labelRes, scaled to the picture's width) above the saved
     * picture, on white. Returns its path, or null when there is no saved picture or memory runs out.
     */
    public String createShareImage(String saveId, int labelRes) {
        Bitmap painting = loadSavedBitmap(saveId);
        if (painting == null) {
            return null;
        }
        try {
            int width = painting.getWidth();
            Drawable label = ContextCompat.getDrawable(App.getContext(), labelRes);
            int labelHeight = 0;
            if (label != null && label.getIntrinsicWidth() > 0 && label.getIntrinsicHeight() > 0) {
                labelHeight = label.getIntrinsicHeight() * width / label.getIntrinsicWidth();
            }
            Bitmap share = Bitmap.createBitmap(width, labelHeight + painting.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(share);
            canvas.drawColor(Color.WHITE);
            if (labelHeight > 0) {
                label.setBounds(0, 0, width, labelHeight);
                label.draw(canvas);
            }
            canvas.drawBitmap(painting, 0, labelHeight, null);
            File file = saveShareImage(share);
            share.recycle();
            return file != null ? file.getAbsolutePath() : null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOOM();
            }
            return null;
        } finally {
            painting.recycle();
        }
    }

    /** Writes the bitmap as share/share.jpg and returns the file, or null when it cannot. */
    public File saveShareImage(Bitmap bitmap) {
        File file = new File(getRoot("share"), "share.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the picture of the save folder at path (see getPaintingPath) to the gallery. */
    public boolean saveToGallery(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(path, SAVE_IMAGE).getPath());
        if (bitmap == null) {
            return false;
        }
        try {
            // The caller reports the outcome from the return value.
            SaveGalleryManager.getInstance().setOnSaveManagerListener(null);
            SaveGalleryManager.getInstance().saveBitmap(bitmap, null, true);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
