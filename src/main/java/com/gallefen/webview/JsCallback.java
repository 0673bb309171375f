/*
 * Gets one value that DWebView decoded from the page's JSON result.
 */
package com.gallefen.webview;

/**
 * Receives the page's answer to DWebView.callHandler, decoded from JSON.
 */
public interface JsCallback {
    void onResult(Object p);
}
