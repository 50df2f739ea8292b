/*
 * Receives the result of a photo request: the bitmap on success, or an error code on failure.
 */
package de.talnolor.utils;

import android.graphics.Bitmap;

public interface PhotoCallback {
    enum ErrorCode {
        CAMERA_PERMISSION_MISSING,
        CANCELED_BY_USER,
        UNKNOWN
    }

    void onPhotoTaken(Bitmap photo);

    void onPhotoError(ErrorCode code);
}
