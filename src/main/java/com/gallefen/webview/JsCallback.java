package com.gallefen.webview;

/**
 * Receives the page's answer to DWebView.s, decoded from JSON.
 */
public interface JsCallback {
    void onResult(Object p);
}
