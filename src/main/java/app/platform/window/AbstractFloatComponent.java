/*
 * An abstract subtype of FloatComponent that declares no members of its own.
 */
package app.platform.window;

public abstract class AbstractFloatComponent extends FloatComponent {
}
