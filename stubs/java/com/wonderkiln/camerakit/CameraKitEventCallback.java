/*
 * Stand-in for camerakit (a camera device): hears of a camera event.
 */
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {
    void callback(T event);
}
