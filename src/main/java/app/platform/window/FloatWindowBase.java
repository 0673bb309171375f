/*
 * Holds the public layout params, root layout and window manager that FloatWindowManager.init
 * fills in and uses to attach the window.
 */
package app.platform.window;

import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FloatWindowBase extends FloatComponent{	
	public WindowManager.LayoutParams layoutParams;
	public FrameLayout rootLayout;
    public ViewManager windowManager;
}
