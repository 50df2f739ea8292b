package com.canhub.cropper;

import android.net.Uri;

import java.lang.reflect.Field;

/**
 * Reaches the members of the cropper library's {@link CropImageActivity} that its own activity-result
 * callbacks use (the picked or photographed image goes to {@code onPickImageResult}). It sits in the
 * library's package because that method is protected.
 */
public final class CropImageActivityAccess {
    private CropImageActivityAccess() {
    }

    /** Hands the picked image (null: none) to the activity, as its gallery callback does. */
    public static void pickImageResult(CropImageActivity activity, Uri uri) {
        activity.onPickImageResult(uri);
    }

    /**
     * Hands the photo just taken to the activity, as its camera callback does: the file the camera
     * wrote to when [success], else nothing (null).
     */
    public static void takePictureResult(CropImageActivity activity, boolean success) {
        activity.onPickImageResult(success ? latestTmpUri(activity) : null);
    }

    /** The file the activity asked the camera to write to, or null when it can't be read. */
    private static Uri latestTmpUri(CropImageActivity activity) {
        try {
            Field field = CropImageActivity.class.getDeclaredField("latestTmpUri");
            field.setAccessible(true);
            return (Uri) field.get(activity);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
