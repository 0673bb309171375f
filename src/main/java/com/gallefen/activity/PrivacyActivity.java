/*
 * Shows the privacy page bundled in the app's assets in a WebView with JavaScript switched off,
 * fitted to the screen and zoomable.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.agent.vivo.R;

public class PrivacyActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView = findViewById(R.id.privacyWebView);
        webView.loadUrl("file:///android_asset/privacy.html");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode together with the wide viewport set below opens the page zoomed out to its
        // full width. The built-in zoom controls then let the user zoom in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(false);

    }

}
