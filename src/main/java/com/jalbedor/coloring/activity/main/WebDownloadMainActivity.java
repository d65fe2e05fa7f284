/*
 * Opens a WebView on the content server's download page, shows a progress bar from each page start
 * until it finishes, and lets the back key walk the WebView's history before leaving. The address
 * is RequestURL.baseUrl plus DOWNLOAD_PAGE, read after RequestURL.ensureLoaded has been called
 * with that base.
 */
package com.jalbedor.coloring.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.activity.BaseActivity;

/**
 * Download screen from the drawer: shows the content server's download page in a WebView.
 */
public class WebDownloadMainActivity extends BaseActivity {

    /**
     * Appended to baseUrl by plain string concatenation, so baseUrl has to end with a slash.
     */
    static final String DOWNLOAD_PAGE = "download/index.html";

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_download);
        try {
            ((App) getApplication()).sendScreenView("WebDownloadMainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient also keeps link taps inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RequestURL.ensureLoaded(RequestURL.baseUrl);
        webView.loadUrl(RequestURL.baseUrl + DOWNLOAD_PAGE);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView, and leaves only when there is
        // no page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
