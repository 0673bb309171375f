/*
 * Closes the app from the float window; the FloatWindowManager singleton's float view and its
 * static activity must both be set before exit() runs.
 */
package app.platform.view;

import app.platform.window.AbstractFloatComponent;
import app.platform.window.FloatWindowManager;

public class FloatRoot extends AbstractFloatComponent {

    /**
     * Ends the app: the float window's root layout is removed and the activity finished.
     */
    public void exit() {
        FloatWindow floatView = FloatWindowManager.getInstance().getFloatView();
        floatView.windowManager.removeView(floatView.rootLayout);
        FloatWindowManager.activity.finish();
    }
}
