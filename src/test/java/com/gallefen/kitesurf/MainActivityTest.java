package com.gallefen.kitesurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;

import app.platform.window.FloatWindowManager;

import com.gallefen.activity.PrivacyActivity;
import com.gallefen.activity.VideoActivity;
import com.gallefen.webview.DWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that tests can move the activity through pause, resume and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Shadow of the activity's WebView, which records loads, evaluated scripts and the clients
     * that were set.
     */
    private ShadowWebView page;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = shadowOf(activity.webView);
    }

    /** Calls the bridge as the page does, then runs what it posted to the main thread. */
    private String call(String method, String argument) throws Exception {
        // The object registered as DWebView is the view itself, so this is the same entry point
        // the page uses.
        String result = ((DWebView) page.getJavascriptInterface("DWebView")).call(method, argument);
        // Void bridge methods only post their work, so the looper must run before results are
        // checked; a non-void result comes back directly.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Collects only the messages logged under tag, for contains checks.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchLoadsThePageWithBridgeFloatWindowAndTracking() {
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
        assertNotNull(page.getWebViewClient());
        assertNotNull(page.getWebChromeClient());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // A parent on the root layout shows that the float window was added.
        assertNotNull(FloatWindowManager.getInstance().getFloatView().rootLayout.getParent());
        assertTrue(logs("TalkingData").contains("init appId=kitesurf-app channelId=vivo"));
    }

    /** The system's answer to a permission request, as the permission dialog gives it. */
    private void answer(ShadowActivity.PermissionsRequest request) {
        // This who-string routes the result to the activity's permission callback rather than
        // onActivityResult; with null data, empty permission and result arrays are passed.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void permissionsAreAskedAgainWhileDenied() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(1001, first.requestCode);
        assertEquals(4, first.requestedPermissions.length);

        // A plain denial leaves the rationale flag set, so the app asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        answer(first);
        ShadowActivity.PermissionsRequest second = shadow.getLastRequestedPermission();
        // A new request object shows that the activity asked again after the denial.
        assertNotSame(first, second);

        // The expected outcome holds with only two of the four requested permissions granted.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(second);
        assertSame(second, shadow.getLastRequestedPermission());
    }

    @Test
    public void permissionsAreNotAskedAgainWhenNeverToBeAsked() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // With no rationale flag set, the denial counts as final and no new request follows.
        answer(first);
        assertSame(first, shadow.getLastRequestedPermission());
    }

    @Test
    public void backExitsOnlyWhenThePageSaysSo() {
        activity.onBackPressed();
        // Back does not finish at once; it asks the page, and only the script's answer decides.
        assertEquals("hasExit()", page.getLastEvaluatedJavascript());
        // The callback gets raw JSON text, as evaluateJavascript delivers it.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(activity.isFinishing());
        // Exiting also detaches the float window's root layout.
        assertNull(FloatWindowManager.getInstance().getFloatView().rootLayout.getParent());
    }

    @Test
    public void pauseAndResumeReachThePageAndTracker() {
        controller.pause();
        assertEquals("onPause()", page.getLastEvaluatedJavascript());
        assertTrue(page.wasOnPauseCalled());
        assertTrue(logs("TalkingData").contains("onPause " + activity));

        controller.resume();
        assertEquals("onResume()", page.getLastEvaluatedJavascript());
        assertTrue(page.wasOnResumeCalled());
        assertTrue(logs("TalkingData").contains("onResume " + activity));
    }

    @Test
    public void destroyBlanksAndRemovesTheWebView() {
        DWebView webView = activity.webView;
        controller.pause().stop().destroy();
        // Empty data shows the page was blanked with loadDataWithBaseURL before the view was
        // destroyed.
        assertEquals("", page.getLastLoadDataWithBaseURL().data);
        assertNull(webView.getParent());
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void googleLinkIsStoppedWithAToast() {
        WebView webView = activity.webView;
        // True means the client handled the URL itself, so the WebView does not load it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.google.com/"));
        assertEquals("国内不能访问google,拦截该url", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.org/"));
    }

    @Test
    public void alertShowsADialogAndTitleIsLogged() {
        final boolean[] answered = {false};
        page.getWebChromeClient().onJsAlert(activity.webView, "file:///android_asset/index.html",
                "Level done", new JsResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                        answered[0] = true;
                    }
                }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Level done", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // No button was clicked, so the result is expected to be confirmed as soon as the dialog
        // is shown.
        assertTrue(answered[0]);

        page.getWebChromeClient().onReceivedTitle(activity.webView, "Kitesurf");
        assertTrue(logs("webtag").contains("网页标题:Kitesurf"));
    }

    @Test
    public void bridgeCallsFromThePage() throws Exception {
        call("init", "start");
        call("showBannerAd", "1");
        assertTrue(logs("JniApi.java").contains("init(JniApi.java:25)init: start"));

        call("showVideoAd", "1");
        assertEquals("暂未接入广告功能", ShadowToast.getTextOfLatestToast());

        // isPrivacy returns a value, so its result comes back as text directly instead of being
        // posted.
        assertEquals("true", call("isPrivacy", ""));

        call("onBegin", "level1");
        call("onFailed", "{\"missionId\":\"level1\",\"cause\":\"crashed\"}");
        // Input that cannot be parsed must not throw; the tracker is expected to see null for both
        // fields.
        call("onFailed", "not json");
        call("onEvent", "{\"eventId\":\"jump\",\"height\":3}");
        List<String> tracked = logs("TalkingData");
        assertTrue(tracked.contains("onBegin level1"));
        assertTrue(tracked.contains("onFailed level1 crashed"));
        assertTrue(tracked.contains("onFailed null null"));
        // The expected map holds 3.0 rather than 3 and leaves out eventId.
        assertTrue(tracked.contains("onEvent jump {height=3.0}"));
    }

    @Test
    public void showPrivacyOpensThePrivacyPage() throws Exception {
        call("showPrivacy", "");
        // The activity is only recorded as started; the next lines build it by hand from the same
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = privacy.findViewById(com.agent.vivo.R.id.privacyWebView);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().supportZoom());
    }

    @Test
    public void videoActivityShowsItsLayout() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // One child under the content frame shows that a layout was set.
        assertEquals(1, ((ViewGroup) video.findViewById(android.R.id.content)).getChildCount());
    }
}
