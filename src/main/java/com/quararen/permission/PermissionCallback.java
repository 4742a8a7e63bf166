package com.quararen.permission;

/**
 * The answer to a permission request: onGranted when every permission is granted, otherwise onDenied with the
 * denied permissions and what they are for, each joined by commas.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permissions, String tips);
}
