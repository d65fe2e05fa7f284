package com.jalbedor.coloring.util.File;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures into the device gallery: a PNG in Pictures/<app name>, handed to the media
 * scanner so the gallery lists it.
 */
public class SaveGalleryManager {

    public interface OnSaveManagerListener {
        void onSaveFailed();

        void onSaved(String path);
    }

    private static SaveGalleryManager instance;

    private OnSaveManagerListener listener;
    private boolean saving = false;

    public static synchronized SaveGalleryManager getInstance() {
        if (instance == null) {
            instance = new SaveGalleryManager();
        }
        return instance;
    }

    public void setOnSaveManagerListener(OnSaveManagerListener listener) {
        this.listener = listener;
    }

    public boolean isSaving() {
        return saving;
    }

    /**
     * Saves on the calling thread and returns the file's path. A null name is made from the time;
     * recycle frees the bitmap afterwards. The listener hears the outcome, and a failure is also
     * thrown.
     */
    public String saveBitmap(Bitmap bitmap, String fileName, boolean recycle) throws IOException {
        saving = true;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    App.getContext().getString(R.string.app_name));
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File file = new File(dir, (fileName != null ? fileName : "coloring_" + System.currentTimeMillis()) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot encode " + file);
                }
            } finally {
                out.close();
            }
            MediaScannerConnection.scanFile(App.getContext(), new String[]{file.getPath()}, new String[]{"image/png"}, null);
            if (listener != null) {
                listener.onSaved(file.getPath());
            }
            return file.getPath();
        } catch (IOException e) {
            if (listener != null) {
                listener.onSaveFailed();
            }
            throw e;
        } finally {
            saving = false;
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
