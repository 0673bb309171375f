/*
 * Creates one shared manager on first request. The manager builds a floating FrameLayout window
 * over an activity and forwards pause and resume to TalkingDataGA. init must run first. It stores
 * the activity in a static field, publishes the application context to AppContext and starts
 * tracking. It then creates the FloatWindow and FloatRoot and adds the window's root layout to the
 * activity's WindowManager. Until init runs, getFloatView and getFloatRoot return null.
 */
package app.platform.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.tracking.AppContext;
import app.tracking.TrackingInitializer;
import app.platform.view.FloatRoot;
import app.platform.view.FloatWindow;

import com.tendcloud.tenddata.TalkingDataGA;

public class FloatWindowManager {
    public static Activity activity;
    private static FloatWindowManager instance;
    private FloatWindow floatView;
    private FloatRoot floatRoot;
    public static FloatWindowManager getInstance() {
        if (instance==null) {
            instance=new FloatWindowManager();
        }
        return instance;
    }

    public FloatWindow getFloatView() {
        return floatView;
    }

    public FloatRoot getFloatRoot() {return floatRoot;}

    public void init(Activity activity) {
        this.activity=activity;
        // AppContext.context must be set before TrackingInitializer.init, which is given that same
        // context.
        AppContext.context = this.activity.getApplicationContext();
        TrackingInitializer.init(AppContext.context);
        floatView = new FloatWindow();
        floatRoot = new FloatRoot();
        floatView.rootLayout=new FrameLayout(activity);
        floatView.layoutParams = new WindowManager.LayoutParams();
        // The window wraps its content at the bottom centre of the screen. FLAG_NOT_FOCUSABLE
        // keeps key input going to the windows behind it.
        floatView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        floatView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        floatView.layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        floatView.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatView.windowManager=(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        floatView.windowManager.addView(floatView.rootLayout, floatView.layoutParams);

    }

    public void onStop() {
    }

    public void onPause() {
        TalkingDataGA.onPause(this.activity);
    }

    public void onResume() {
        TalkingDataGA.onResume(this.activity);
    }
}
