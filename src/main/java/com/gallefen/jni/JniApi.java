/*
 * Holds the methods that the page in MainActivity's DWebView calls from JavaScript, each marked
 * @JavascriptInterface. The ad calls log and require FloatWindowManager to hold a float view. The
 * privacy calls answer true or open PrivacyActivity. The mission and event calls turn their
 * argument into text and forward it to TalkingData.
 */
package com.gallefen.jni;

import app.platform.window.FloatWindowManager;
import app.log.Logger;
import app.tracking.AppContext;
import app.tracking.JsonUtils;
import app.platform.view.FloatWindow;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gallefen.activity.PrivacyActivity;
import com.gallefen.webview.ResultCallback;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public class JniApi {

    @JavascriptInterface
    public void init(Object args) {
        Logger.debug("init: " + args);
    }


    @JavascriptInterface
    public void showBannerAd(Object type) {
        Logger.debug("showBannerAd: " + type);
        FloatWindow floatView = FloatWindowManager.getInstance().getFloatView();
        // Throws NullPointerException back through the bridge when FloatWindowManager has no float
        // view; otherwise the call only logs.
        if (floatView == null) {
            throw new NullPointerException();
        }
    }


    @JavascriptInterface
    public void hideBannerAd(Object type) {
        Logger.debug("hideBannerAd: " + type);
        FloatWindow floatView = FloatWindowManager.getInstance().getFloatView();
        // Uses the same float-view requirement as showBannerAd.
        if (floatView == null) {
            throw new NullPointerException();
        }
    }


    @JavascriptInterface
    public void showInsertAd(Object type) {
        Logger.debug("showInsertAd: " + type);
        FloatWindow floatView = FloatWindowManager.getInstance().getFloatView();
        if (floatView == null) {
            throw new NullPointerException();
        }
    }


    @JavascriptInterface
    public void closeInsertAd(Object args) {

    }


    @JavascriptInterface
    public void showVideoAd(Object type, ResultCallback<Integer> callback) {
        Logger.debug("showVideoAd: " + type);
        FloatWindow floatView = FloatWindowManager.getInstance().getFloatView();
        // After this check passes, the method ends with a short toast; callback receives nothing
        // in this method.
        if (floatView == null) {
            throw new NullPointerException();
        }
        Toast.makeText(AppContext.context, "暂未接入广告功能", Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public Object isPrivacy(Object args) {
        Logger.debug("isPrivacy: " + args);
        // Answers true for every argument and only logs it.
        return true;
    }


    @JavascriptInterface
    public void showPrivacy(Object args) {
        Logger.debug("showPrivacy: " + args);
        // The static FloatWindowManager.activity serves as both the Intent's context and the
        // starter, so it must hold a live activity when the page calls this.
        Intent intent = new Intent(FloatWindowManager.activity, PrivacyActivity.class);
        FloatWindowManager.activity.startActivity(intent);
    }


    @JavascriptInterface
    public void onBegin(Object args) {
        // String.valueOf turns a null args into the text "null", which is then logged and reported
        // as the missionId.
        String missionId = String.valueOf(args);
        Logger.logLong("onBegin:missionId=" + missionId);
        TDGAMission.onBegin(missionId);
    }


    @JavascriptInterface
    public void onCompleted(Object args) {
        String missionId = String.valueOf(args);
        Logger.logLong("onCompleted:missionId=" + missionId);
        TDGAMission.onCompleted(missionId);
    }


    @JavascriptInterface
    public void onFailed(Object args) {
        String json = String.valueOf(args);
        // Expects args to be JSON text carrying missionId and cause fields, each read by key
        // through JsonUtils and cast to String.
        String missionId = (String) JsonUtils.getJsonValue(json, "missionId", 0);
        String cause = (String) JsonUtils.getJsonValue(json, "cause", 0);
        Logger.logLong("onFailed:missionId=" + missionId + ";cause=" + cause);
        TDGAMission.onFailed(missionId, cause);
    }


    @JavascriptInterface
    public void onEvent(Object args) {
        // Parses args as a JSON object into a map. eventId is removed before sending, so only the
        // other keys reach TalkingDataGA as event data. For example,
        // {"eventId":"e1","stage":"two"} sends event e1 with {stage=two}.
        Map<String, Object> params = JsonUtils.fromJson(String.valueOf(args),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        // A missing eventId key gives null here, because Map.get returns null for absent keys.
        String eventId = (String) params.get("eventId");
        params.remove("eventId");
        Logger.logLong("onEvent:eventId=" + eventId + ";eventData=" + params.toString());
        TalkingDataGA.onEvent(eventId, params);
    }

}
