/*
 * Full-screen capture screen that opens the first camera and previews it on a SurfaceView. On a
 * shutter tap it saves a rotated, cropped JPEG to a fixed file in app storage. It then switches to
 * a preview state that shows the saved image; there, retry or back resumes the live preview and
 * confirm returns the path. The SurfaceHolder callbacks own the camera lifecycle: surfaceDestroyed
 * releases it and nulls the field, and surfaceCreated reopens it, so the camera is used only while
 * the surface exists.
 */
package com.norronix.hzauthsdk.all;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.deqingsdk.all.CameraUtil;
import com.norronix.deqingsdk.all.ImageUtil;
import com.norronix.hzauthsdk.R;

import java.io.IOException;
import java.util.List;

public class PhotoActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Drives both the back button and the title: true while the live preview shows, false from the
     * moment a photo is shown until retry or back.
     */
    private boolean cameraMode = true;  // 是否是摄像头状态(false为预览状态)
    private SurfaceView surfaceView;
    private ImageView takeImageView;
    private LinearLayout imageContainer, backButton;
    private TextView titleView;
    private ImageView previewImage;
    private Button retryButton, confirmButton;
    private int screenWidth, screenHeight; // 屏幕宽高
    private Camera camera; // 相机
    private String imagePath; // 照片路径


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera == null) { // 回到前台: surfaceDestroyed已释放摄像头, 重新打开
            openCamera();
        } else {
            // When the camera was opened in onCreate before the surface existed, this attaches the
            // now-ready surface and starts the preview.
            startPreview(camera, surfaceHolder);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
        }
        // Restarting the preview reapplies the parameters and the display to the resized surface;
        // startPreview returns early when camera is null.
        startPreview(camera, surfaceHolder);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            // The callback is cleared and the preview stopped before release; nulling the field
            // lets surfaceCreated and takePicture tell that no camera is open.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        camera = null;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_camrea_take) {
            takePicture(camera, Camera.CameraInfo.CAMERA_FACING_BACK, screenWidth, screenHeight);

        } else if (id == R.id.queding || id == R.id.iv_left_back) { // 确定按钮、返回按钮
            // Back while a photo is shown returns to the live preview instead of leaving; back
            // during the live preview finishes without a result.
            if (id == R.id.iv_left_back && !cameraMode) {  // 不是摄像头状态
                cameraMode = true;
                titleView.setText("医保移动支付开通");
                imageContainer.setVisibility(View.GONE);
                camera.startPreview();

            } else { // 摄像头状态
                if (id == R.id.queding) {
                    // Confirm returns result code 33 with the path in the "img_path" extra, which
                    // the web screen reads.
                    Intent intent=new Intent();
                    intent.putExtra("img_path",imagePath);
                    setResult(33,intent);
                }
                finish();
            }

        } else if (id == R.id.chongxin) { // 重新拍摄按钮
            titleView.setText("医保移动支付开通");
            imageContainer.setVisibility(View.GONE);
            camera.startPreview();
            cameraMode = true;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_hz);
        // Every capture writes to this one file, overwriting any earlier photo.
        imagePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/2018000000.jpg";
        findViews();
        openCamera(); // 打开摄像头
    }


    private void findViews() {
        // View find by id
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (LinearLayout) findViewById(R.id.iv_left_back);
        surfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        takeImageView = (ImageView) findViewById(R.id.iv_camrea_take);
        imageContainer = (LinearLayout) findViewById(R.id.ll_image);
        previewImage = (ImageView) findViewById(R.id.iv_yulan);
        retryButton = (Button) findViewById(R.id.chongxin);
        confirmButton = (Button) findViewById(R.id.queding);

        // Set listeners
        takeImageView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Set title
        titleView.setText("医保移动支付开通");
        backButton.setOnClickListener(this);
    }

    private Camera.Size chooseOptimalPreviewSize(Camera camera, int width, int height) {
        // 通过比较预览尺寸与屏幕尺寸的长宽比，找到长宽比最接近的尺寸
        Camera.Parameters parameters = camera.getParameters();
        // Compares orientation-independent ratios (long side over short side). Example: a
        // 1080×2340 screen gives 2.167; a 1920×1080 size gives 1.778 (difference 0.389), while
        // 2340×1080 matches exactly and wins. The first size is taken through the -1 sentinel,
        // ties keep the earlier size, and an empty list yields null.
        float short_size = Math.min(width, height);
        float long_size = Math.max(width, height);
        float ratio = long_size / short_size;

        List<Camera.Size> preview_list = parameters.getSupportedPreviewSizes();
        Camera.Size best_picture_size = null;
        float best_ratio_difference = -1;
        for (Camera.Size size : preview_list) {
            float picture_ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float ratio_difference = Math.abs(picture_ratio - ratio);
            if (best_ratio_difference < 0) {
                best_picture_size = size;
                best_ratio_difference = ratio_difference;
            }
            if (ratio_difference < best_ratio_difference) {
                best_picture_size = size;
                best_ratio_difference = ratio_difference;
            }
        }
        return best_picture_size;
    }


    /**
     * 开启摄像头
     */
    private void openCamera() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        SurfaceHolder holder = surfaceView.getHolder();
        // Once the surface is ready, surfaceCreated and surfaceChanged drive the preview through
        // this registration.
        holder.addCallback(this);

        if (Camera.getNumberOfCameras() >= 1) {
            String message = "打开摄像头失败!";
            try {
                if (camera == null) {
                    camera = Camera.open(0);
                    startPreview(camera, holder);
                }
                // Reaching this return skips the failure toast, including when a camera is already
                // open; an exception from Camera.open or startPreview falls through to the toast.
                return;

            } catch (Exception ignored) {
            }
            ToastUtil2.showToast(this, message);

        } else {
            ToastUtil2.showToast(this, "没有检测到摄像头!");
        }
    }


    /**
     * 配置相机参数
     *
     * @param camera camera
     */
    private void configureParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        // Continuous-picture focus is set only if the device lists it.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) { // 连续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Camera.Size preview_size = chooseOptimalPreviewSize(camera, screenWidth, screenHeight);
        parameters.setPreviewSize(preview_size.width, preview_size.height);

        List<Camera.Size> picture_size_list = parameters.getSupportedPictureSizes();
        // CameraUtil picks the picture size from the supported sizes against the screen width,
        // separately from the preview size.
        Camera.Size optical_size = CameraUtil.getInstance().selectPictureSizeByWidth(picture_size_list, screenWidth);
        parameters.setPictureSize(optical_size.width, optical_size.height);
        camera.setParameters(parameters);

        // 设置surfaceView尺寸
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        surfaceView.setLayoutParams(layout_params);
    }


    /**
     * 照片旋转并部分截取
     *
     * @param bitmap 原图
     * @return       待保存图片
     */
    private Bitmap rotateAndCrop(Bitmap bitmap) {
        if (bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Worked example for a 1920×1080 capture: retain width 960, retain height 1080*654/1035 =
        // 682, start_x = 960 - 341 = 619, target_w = 654, target_h = 1080. The 654×1080 strip
        // starting at x 619 is rotated 90 degrees about the centre and filtered, giving a result
        // of roughly 1080×654. Integer division truncates at each step.
        int retain_area_width = (w / 2);
        int retain_area_height = (h * 654 / 1035);
        int start_x = retain_area_width - retain_area_height / 2;
        int start_y = 0;
        int target_w = h * 654 / 1080;
        int target_h = h;

        Matrix matrix = new Matrix();
        matrix.setRotate(90, w / 2, h / 2); // 旋转角度90度
        Bitmap new_bmp = Bitmap.createBitmap(bitmap, start_x, start_y, target_w, target_h, matrix, true);
        return new_bmp;
    }

    public void takePicture(Camera camera, final int facing, final int srcWidth, final int srcHeight) {
        if (camera == null) return; // 摄像头没打开
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Decodes the JPEG bytes and makes a full-size copy with an identity matrix. The
                // rotated and cropped copy goes to ImageUtil.saveCompressed with quality argument
                // 50, and the copy is recycled before the saved file is shown.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ImageUtil.saveCompressed(PhotoActivity.this, rotateAndCrop(new_bitmap), imagePath, 50);
                if (!new_bitmap.isRecycled()) {
                    new_bitmap.recycle();
                }
                showPreviewResult();
            }
        });
    }


    /**
     * 显示预览照片结果
     */
    private void showPreviewResult() {
        // The preview re-reads the saved file through ImageUtil.decodeScaled with bounds 800 and
        // 600 and then compressToBytes, so it shows what was written rather than the in-memory
        // bitmap.
        Bitmap bitmap = ImageUtil.decodeScaled(imagePath, 800f, 600f);
        byte[] bytes = ImageUtil.compressToBytes(bitmap);

        titleView.setText("照片预览");
        cameraMode = false;
        imageContainer.setVisibility(View.VISIBLE);
        previewImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }


    /**
     * 使用Camera类开启预览
     *
     * @param camera Camera类
     * @param holder 用于显示图像
     */
    public void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return; // 摄像头未打开
        }
        try {
            // Parameters are applied before the display surface and orientation are set and the
            // preview starts; an IOException from setPreviewDisplay is only logged, which leaves
            // the preview off.
            configureParameters(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
