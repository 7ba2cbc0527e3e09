/*
 * Helpers for the android.hardware.Camera API: picking a size from a supported list by a minimum
 * width or height, checking aspect ratios, computing preview rotation, rotating and mirroring
 * captured bitmaps, and switching the flash to torch depending on its current mode. A lazily
 * created singleton holds two width comparators; the selection methods sort the caller's list in
 * place with the ascending one, so the list's order changes after any select call.
 */
package com.norronix.deqingsdk.all;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtil {
    private static CameraUtil instance;
    private CameraUtil.CameraDropSizeComparator dropSizeComparator = new CameraUtil.CameraDropSizeComparator();
    /**
     * Orders sizes by width alone, smallest first; used by all three select methods.
     */
    private CameraUtil.CameraAscendSizeComparator ascendSizeComparator = new CameraUtil.CameraAscendSizeComparator();

    private CameraUtil() {
    }

    public static CameraUtil getInstance() {
        return instance == null ? (instance = new CameraUtil()) : instance;
    }

    /**
     * Sorts sizes by width, then returns the first entry in that order whose height is at least
     * height, with cutLine counting the entries skipped. If none qualifies, cutLine equals the
     * list size and index 0, the narrowest entry, is returned. Example: 320x240, 640x480, 1280x720
     * with height 400 gives cutLine 1, the 640x480 entry. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public Camera.Size selectSizeByHeight(List<Camera.Size> sizes, int height) {
        Collections.sort(sizes, this.ascendSizeComparator);
        int cutLine = 0;

        Iterator<Camera.Size> iterator;
        // Empty body: the condition both advances the iterator and stops at the first match
        // without incrementing, so cutLine ends as that match's index.
        for(iterator = sizes.iterator(); iterator.hasNext() && iterator.next().height < height; ++cutLine) {
        }

        int result = cutLine == sizes.size()?0:cutLine;
        return sizes.get(result);
    }

    /**
     * Computes the angle for setDisplayOrientation from the sensor orientation of cameraId and the
     * display's current rotation.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Stays 0 for any rotation value outside the four Surface constants.
        int degrees = 0;
        switch(rotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
        }

        int result;
        if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: sum sensor and display angles, then take the complement; e.g.
            // orientation 270 with display 0 gives 360 - 270 = 90, and with display 90 gives (360
            // - 0) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: subtract the display angle, adding 360 so the value stays non-negative;
            // e.g. orientation 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * Reads the sensor orientation for cameraId and rotates the bitmap by that many degrees
     * through rotateBitmap.
     */
    public Bitmap correctBitmapOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return this.rotateBitmap(cameraId, info.orientation, bitmap);
    }

    /**
     * Returns a new bitmap rotated by orientation degrees; when cameraId equals 1 a horizontal
     * flip is applied after the rotation. A 640x480 bitmap rotated by 90 comes back 480x640, and
     * the final true enables filtering.
     */
    public Bitmap rotateBitmap(int cameraId, int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float)orientation);
        if(cameraId == 1) {
            matrix.postScale(-1.0F, 1.0F);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Same search as selectSizeByHeight, but the test uses width, the sort key, so it returns the
     * narrowest size at least width wide. Example: widths 320, 640, 1280 with width 1000 give
     * 1280; with width 2000 none qualifies and 320 is returned.
     */
    public Camera.Size selectSizeByWidth(List<Camera.Size> sizes, int width) {
        Collections.sort(sizes, this.ascendSizeComparator);
        int cutLine = 0;

        Iterator<Camera.Size> iterator;
        for(iterator = sizes.iterator(); iterator.hasNext() && iterator.next().width < width; ++cutLine) {
        }

        int result = cutLine == sizes.size()?0:cutLine;
        return sizes.get(result);
    }

    /**
     * Same search and fallback as selectSizeByWidth.
     */
    public Camera.Size selectPictureSizeByWidth(List<Camera.Size> sizes, int width) {
        Collections.sort(sizes, this.ascendSizeComparator);
        int cutLine = 0;

        Iterator<Camera.Size> iterator;
        for(iterator = sizes.iterator(); iterator.hasNext() && iterator.next().width < width; ++cutLine) {
        }

        int result = cutLine == sizes.size()?0:cutLine;
        return sizes.get(result);
    }

    /**
     * Matches when w/h is within 0.03 of the target; e.g. 1280x720 gives 1.7778, matching 16/9 but
     * not 4/3 (1.3333). A zero height yields Infinity or NaN, neither of which passes the test.
     */
    public boolean isAspectRatioMatch(Camera.Size size, float targetAspectRatio) {
        boolean isMatch = false;
        double PRECISION = 0.03;
        int w = size.width;
        int h = size.height;
        float aspectRatio = (float)w / (float)h;
        if(Math.abs(aspectRatio - targetAspectRatio) <= PRECISION) {
            isMatch = true;
        }

        return isMatch;
    }

    public void listPreviewSizes(Camera.Parameters parameters) {
        List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();

        for(int i = 0; i < previewSize.size(); ++i) {
            Camera.Size size = previewSize.get(i);
        }

    }

    public void listPictureSizes(Camera.Parameters parameters) {
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

        for(int i = 0; i < pictureSizes.size(); ++i) {
            Camera.Size size = pictureSizes.get(i);
        }

    }

    public void listFocusModes(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        Iterator<String> iterator = focusModes.iterator();

        while(iterator.hasNext()) {
            String mode = iterator.next();
        }

    }

    /**
     * Sets flash to torch when torch is supported and the current mode is not on; edits to
     * parameters take effect only once passed to setParameters. A null camera, parameters or
     * supported-mode list leaves the camera unchanged.
     */
    public void enableTorch(Camera camera) {
        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if(parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if(flashModes != null) {
                    String flashMode = parameters.getFlashMode();
                    if(!"on".equals(flashMode) && flashModes.contains("torch")) {
                        parameters.setFlashMode("torch");
                        camera.setParameters(parameters);
                    }

                }
            }
        }
    }

    /**
     * Same as enableTorch, except the mode left alone is auto instead of on.
     */
    public void enableTorchUnlessAuto(Camera camera) {
        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if(parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if(flashModes != null) {
                    String flashMode = parameters.getFlashMode();
                    if(!"auto".equals(flashMode) && flashModes.contains("torch")) {
                        parameters.setFlashMode("torch");
                        camera.setParameters(parameters);
                    }

                }
            }
        }
    }

    /**
     * Same as enableTorch, except the mode left alone is off; the current mode is read before the
     * supported list is null-checked.
     */
    public void enableTorchUnlessOff(Camera camera) {
        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if(parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                String flashMode = parameters.getFlashMode();
                if(flashModes != null) {
                    if(!"off".equals(flashMode) && flashModes.contains("torch")) {
                        parameters.setFlashMode("torch");
                        camera.setParameters(parameters);
                    }

                }
            }
        }
    }

    /**
     * Sizes of equal width compare equal whatever their heights, and Collections.sort is stable,
     * so they keep their input order.
     */
    public class CameraAscendSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            int result;
            if(a.width == b.width) {
                result = 0;
            } else if(a.width > b.width) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Reverse of the ascending comparator, putting the widest size first.
     */
    public class CameraDropSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            int result;
            if(a.width == b.width) {
                result = 0;
            } else if(a.width < b.width) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }
}
