/*
 * A concrete floating window that adds nothing to the fields of FloatWindowBase.
 */
package app.platform.view;

import app.platform.window.FloatWindowBase;

public class FloatWindow extends FloatWindowBase {

}
