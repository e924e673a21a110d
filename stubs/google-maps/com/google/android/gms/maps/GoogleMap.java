// Stand-in for Google Maps (play-services-maps is not served here): a map that draws nothing and keeps its camera; the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** The map: its camera and the listeners of the camera's moves. */
public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Moves the camera; the move listener hears it move and the idle listener hears it stop. */
    public void animateCamera(CameraUpdate update) {
        // The move is instant, with one move call and one idle call before returning; the library
        // animates and reports idle later.
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        cameraPosition = update.position;
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }
}
