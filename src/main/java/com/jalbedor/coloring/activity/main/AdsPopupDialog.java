/*
 * Shows one popup ad as a full-image dialog with a close button. The ad is fetched once from
 * OurAdsManager when the dialog is constructed. onCreate sets up the window, binds the views and
 * attaches click handlers before loading the image, so the views exist before Glide or the
 * listeners touch them. Tapping the image hands the ad's link to the registered listener, tapping
 * close dismisses the dialog, and loading the content also records the current time through
 * AppProperty.
 */
package com.jalbedor.coloring.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.model.Ads;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

public class AdsPopupDialog extends Dialog {

    /**
     * Callback supplied by the host to act on a tapped ad's link; the dialog itself only forwards
     * the link.
     */
    public interface OnAdsPopupListener {
        void onAdsClick(String link);
    }

    Ads ads;

    private Activity activity;
    private LinearLayout layout;
    private ImageView contentImage, closeButton;

    public void setListener(OnAdsPopupListener listener) {
        this.listener = listener;
    }

    OnAdsPopupListener listener;

    public AdsPopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The ad is taken when the dialog is built, not when it is shown, and may be null;
        // onCreate and loadContent both check for that.
        ads = OurAdsManager.getInstance().getPopupAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ads == null) dismiss();

        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ads_popup);
        // Touches outside the window are ignored, so the close button or the back key is needed to
        // leave.
        setCanceledOnTouchOutside(false);

        bindViews();
        setClickListeners();

        loadContent();
    }

    private void bindViews() {
        layout = (LinearLayout) findViewById(R.id.layout);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        contentImage = (ImageView) findViewById(R.id.iv_content);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismiss();
            }
        });

        contentImage.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {

                // Forwards only a link longer than four characters, so null, "" or "abcd" are
                // ignored while "abcde" is passed on; nothing happens when no listener is set.
                if(listener!=null && ads.link!=null && ads.link.length()>4) listener.onAdsClick(ads.link);

            }
        });
    }

    private void loadContent() {

        if (ads != null) {

            // For an image value of "42", this builds baseUrl + "ads/42.image".
            String img = RequestURL.baseUrl + "ads/" + ads.image + ".image";

            // If the load fails, Glide shows the local network-error drawable;
            // DiskCacheStrategy.ALL caches both the fetched data and the resized image.
            Glide.with(activity)
                    .load(img)
                    .error(R.drawable.img_network_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(contentImage);

            closeButton.setVisibility(View.VISIBLE);

            // Stores the moment the popup content was loaded, in milliseconds since the epoch.
            AppProperty.getInstance().setShowPopup(System.currentTimeMillis());

        } else {
            dismiss();
        }
    }
}
