/*
 * Bridges JavaScript and Java in both directions. The page calls call() through the interface
 * named DWebView, which finds a registered object by namespace and invokes one of its annotated
 * methods by reflection. Java code calls callHandler() to run a page function with arguments
 * serialized by Gson. Registrations live in a map keyed by namespace, with the empty string as the
 * default namespace.
 */
package com.gallefen.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page reaches registered Java objects through the "DWebView" JavaScript
 * interface, and which calls the page's functions with JSON arguments.
 */
public class DWebView extends WebView {

    private static final Gson gson = new Gson();

    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "DWebView");
    }

    /**
     * Registers object's @JavascriptInterface methods under namespace; null is the default one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A later registration under the same namespace replaces the earlier one.
        objects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Called by the page as DWebView.call("namespace.method", argument). A method that returns
     * nothing runs on the main thread; any other runs at once and its value goes back.
     */
    @JavascriptInterface
    public String call(String method, String argument) throws Exception {
        int dot = method.lastIndexOf('.');
        // Everything before the last dot is the namespace: "a.b.c" gives namespace "a.b" and
        // method "c", and a name with no dot uses the default namespace.
        final Object object = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        Method found;
        try {
            // The one-argument form is tried first, then the form with a ResultCallback; if
            // neither exists, the second NoSuchMethodException propagates out of call().
            found = object.getClass().getMethod(name, Object.class);
        } catch (NoSuchMethodException e) {
            found = object.getClass().getMethod(name, Object.class, ResultCallback.class);
        }
        if (!found.isAnnotationPresent(JavascriptInterface.class)) {
            throw new NoSuchMethodException(method);
        }
        final Method target = found;
        // Pads the argument list with nulls to the method's arity, so for two parameters args
        // becomes {argument, null} and the callback parameter receives null.
        final Object[] args = Arrays.copyOf(new Object[]{argument}, target.getParameterTypes().length);
        if (target.getReturnType() != void.class) {
            // A null return value becomes the text "null".
            return String.valueOf(target.invoke(object, args));
        }
        // Bridge calls do not arrive on the main thread, so void methods are posted to it; the
        // page gets null at once, and any exception is rethrown later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.invoke(object, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return null;
    }

    /**
     * Runs method(args...) in the page; callback, when given, gets the page's result.
     */
    public void callHandler(String method, Object[] args, final JsCallback callback) {
        String json = gson.toJson(args == null ? new Object[0] : args);
        // Gson writes the array as [a,b]; dropping the brackets leaves a plain argument list, so
        // args {1, "x"} produce method(1,"x").
        evaluateJavascript(method + "(" + json.substring(1, json.length() - 1) + ")",
                callback == null ? null : new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The page's result arrives as JSON text and is decoded into Gson's
                        // generic types, for example Double for numbers.
                        callback.onResult(gson.fromJson(value, Object.class));
                    }
                });
    }
}
