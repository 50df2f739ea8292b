/*
 * Lists managed permissions, reports whether all are granted, and returns a map of check results.
 */
package talnolor;

public interface ManagedPermissions {
    boolean areAllPermissionsGranted();

    String[] getManagedPermissions();

    PermissionCheckResultMap checkManagedPermissions();
}
