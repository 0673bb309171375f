/*
 * Hosts the app's HTML content in a full-screen DWebView loaded from assets, with JavaScript
 * reaching native code through JniApi. onCreate requests permissions if needed, initialises
 * FloatWindowManager with this activity and then sets up the web view. Pause, resume and back
 * presses are forwarded both to the page through callHandler and to FloatWindowManager. onDestroy
 * tears the web view down.
 */
package com.gallefen.kitesurf;

import app.platform.window.FloatWindowManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gallefen.jni.JniApi;
import com.gallefen.kitesurf.vivo.R;
import com.gallefen.webview.DWebView;
import com.gallefen.webview.JsCallback;

public class MainActivity extends Activity {

    /**
     * All four permissions are requested as one batch under request code 1001, but only the first
     * two decide whether a request is made.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public DWebView webView;

    private boolean checkPermission(String name) {
        return ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only when READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE is not granted. With both granted
     * it does nothing, even if both location permissions are denied.
     */
    private void requestPermissionsIfNeeded() {
        if (!checkPermission(Manifest.permission.READ_PHONE_STATE) ||
                !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, permissions, 1001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // The request is asynchronous: setup continues below while the system dialog is up, and
        // the answer arrives in onRequestPermissionsResult.
        requestPermissionsIfNeeded();

        // 设置全局activity
        FloatWindowManager.getInstance().init(this);

        webView = findViewById(R.id.webview);
        // JniApi's ad and privacy calls go through FloatWindowManager, so its init with this
        // activity runs before the page that makes those calls is loaded.
        webView.addJavascriptObject(new JniApi(), null);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl("file:///android_asset/index.html");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Scripts in the asset page may read other file: URLs, while the next setting keeps them
        // from reaching any other origin.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println(hasFocus);
            }
        });
    }


    /**
     * Field initialisers run when the activity is constructed, so both clients already exist when
     * onCreate hands them to the web view.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webtag", "拦截url:" + url);
            // Only this exact string is blocked: returning true cancels the load and shows a long
            // toast. Every other URL gets the base class's default handling.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(MainActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }


        // The dialog is shown, but result.confirm() runs at once, so the page's alert() returns
        // without waiting for the button. Returning true suppresses the WebView's own dialog.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webtag", "网页标题:" + title);
        }
    };


    /**
     * The page decides whether back exits. Its hasExit handler is asked, and only a true answer
     * makes the float root exit. super.onBackPressed is not called, so the default back handling
     * never finishes the activity.
     */
    @Override
    public void onBackPressed() {

        JsCallback callback = new JsCallback() {
            @Override
            public void onResult(Object p) {
                // The page must answer with a boolean, since p is cast to Boolean and unboxed
                // directly.
                if ((Boolean) p) {
                    FloatWindowManager.getInstance().getFloatRoot().exit();
                }
            }
        };

        webView.callHandler("hasExit", null, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Asks again while a required permission is denied, unless the user chose never to be
        // asked again, as the system then answers at once.
        if (requestCode == 1001 && (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            requestPermissionsIfNeeded();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();

        FloatWindowManager.getInstance().onPause();
        // The page and the float windows are told first; then the web view pauses. pauseTimers
        // pauses timers for every WebView in the process, not just this one.
        webView.callHandler("onPause", new Object[0],null);

        webView.onPause();
        webView.pauseTimers();

        Log.d("onPause", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        FloatWindowManager.getInstance().onResume();
        // Mirrors onPause: the page is told first, then the web view and its process-wide timers
        // resume.
        webView.callHandler("onResume", new Object[0],null);

        webView.onResume();
        webView.resumeTimers();

        Log.d("onResume", "onResume");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Float windows are stopped here in onDestroy, not in onStop, which only calls the base
        // class.
        FloatWindowManager.getInstance().onStop();

        Log.d("onDestroy", "onDestroy");
        if (null != webView) {
            // An empty page replaces the current content before the history is cleared. The view
            // is then removed from its parent and only then destroyed, as a WebView should be
            // detached before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Clearing the field makes the null check above skip teardown for a web view that is
            // already destroyed.
            webView = null;
        }
    }
}
