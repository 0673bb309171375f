package app.permission;

/**
 * Only called on API 23 and up, just before the system request.
 */
public interface PermissionAware {
    /**
     * PermissionAware interface gives a chance when
     * an activity instance is about to execute a
     * permission request.
     *
     * @param requestCode the requestCode for the following request.
     */
    void prepareRequest(int requestCode);
}
