/*
 * An empty abstract root type that FloatWindowBase and AbstractFloatComponent extend.
 */
package app.platform.window;

public abstract class FloatComponent {
}
