// Stand-in for the vivo SDK's base class of PermissionCompat; nothing is called on it.
package vivo.support.v4.content;

public class a_2 {
}
