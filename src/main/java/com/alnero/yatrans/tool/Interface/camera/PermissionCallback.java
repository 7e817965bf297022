/*
 * Declares one permission request hook whose boolean result the caller interprets.
 */
package com.alnero.yatrans.tool.Interface.camera;

public interface PermissionCallback {
    /**
     * 权限申请回调
     */
    boolean onRequestPermission();
}
