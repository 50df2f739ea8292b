/*
 * Shows a live camera preview on this SurfaceView and ties the camera's lifetime to the surface's.
 * Only the activity constructor registers the view as its own surface callback. surfaceCreated
 * opens the default camera and points it at the surface, surfaceChanged picks a preview size and
 * restarts the preview, and surfaceDestroyed or releaseCamera stop and free it. The camera field
 * is shared by all these callbacks and is null whenever no camera is held.
 */
package de.talnolor.ar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    SurfaceHolder holder;
    Camera camera;

    ARActivity activity = null;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(ARActivity activity) {
        super(activity);
        this.activity = activity;

        holder = getHolder();
        holder.addCallback(this);

        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where
        // to draw.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.e("TALNOLOR LOG", "error", e);
            if (camera != null) {
                camera.release();
            }
            camera = null;

            activity.showCameraError();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Camera stays null when opening it failed in surfaceCreated, so no preview is started.
        if (camera == null) {
            return;
        }

        // Now that the size is known, set up the camera parameters and begin
        // the preview.
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size previewSize = chooseSize(
                parameters.getSupportedPreviewSizes(), width, height);

        if (previewSize == null) {
            return;
        }

        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // The preview is stopped before the new size is applied and started again afterwards.
        camera.stopPreview();
        camera.setParameters(parameters);
        camera.startPreview();
    }

    /**
     * Among sizes no larger than the surface in either dimension, picks the one with the smallest
     * summed shortfall; strict < keeps the earlier size on ties. Example: surface 1280x720,
     * choices 1920x1080 (skipped), 1280x720 (diff 0), 640x480 (diff 880) gives 1280x720.
     */
    private Camera.Size chooseSize(List<Camera.Size> choices, int width,
                                   int height) {
        if (choices == null) {
            return null;
        }

        Camera.Size selectedSize = null;
        int min = Integer.MAX_VALUE;

        for (Camera.Size size : choices) {
            int dW = width - size.width;
            int dH = height - size.height;

            if (dW < 0 || dH < 0) {
                continue;
            }

            int diff = dW + dH;

            if (diff < min) {
                min = diff;
                selectedSize = size;
            }
        }

        // If no size fits inside the surface, the first supported size is used; an empty list
        // gives null.
        if (selectedSize == null && choices.size() > 0) {
            selectedSize = choices.get(0);
        }

        return selectedSize;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

}
