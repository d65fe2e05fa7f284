/*
 * Reads a file path from the "path" extra, closes with a toast when it is missing or the file does
 * not exist, and otherwise shows the image. Tapping the send button passes the file to an
 * ACTION_SEND chooser. shareFile is set in onCreate and read by share, so share only works after
 * onCreate got past its check.
 */
package com.jalbedor.coloring.activity.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;

import java.io.File;

/**
 * Shows the share image made by PaintingFileManager.createShareImage (extra "path") and offers it
 * to other apps through an ACTION_SEND chooser.
 */
public class ShareActivity extends BaseActivity {
    private File shareFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        try {
            ((App) getApplication()).sendScreenView("ShareActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = getIntent().getStringExtra("path");
        shareFile = path != null ? new File(path) : null;
        // Existence is checked before decoding, so a missing file closes the screen instead of
        // leaving it blank.
        if (shareFile == null || !shareFile.exists()) {
            Toast.makeText(this, R.string.share_image_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    final void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
        intent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_tag));
        startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)));
    }
}
