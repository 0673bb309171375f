package com.gallefen.webview;

/**
 * The second parameter of bridge methods that answer later.
 */
public interface ResultCallback<T> {
}
