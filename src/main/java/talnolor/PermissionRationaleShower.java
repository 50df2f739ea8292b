package talnolor;

/**
 * Told the outcome of a permission check before the permissions are requested; the callback
 * continues the request.
 */
public interface PermissionRationaleShower {
    void onPermissionResult(PermissionCheckResultMap permissionCheckResultMap, MultiCallback multiCallback);
}
