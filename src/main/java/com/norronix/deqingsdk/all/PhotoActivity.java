/*
 * A full-screen rear-camera capture screen. onCreate builds the views, then opens the camera and
 * binds it to the SurfaceView, and the surface callbacks rebind or release the camera as the
 * surface changes. Tapping the shutter captures a JPEG, crops a strip from its centre, rotates it,
 * saves it compressed to one fixed path, and overlays a preview with retry and confirm buttons.
 * isPreviewing records which of the two states is showing, so the back button either leaves or
 * returns to live preview. Confirm returns the saved path under "img_path" as the activity result.
 */
package com.norronix.deqingsdk.all;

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

import com.norronix.deqingsdk.R;

import java.io.IOException;
import java.util.List;

public class PhotoActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final int requestCode = 333;

    private Camera camera;
    private SurfaceView surfaceView;
    private ImageView takePhotoView;
    private int previewWidth;
    private int previewHeight;
    /**
     * True while live camera preview is showing; the shutter sets it false, and retry or back sets
     * it true again.
     */
    private boolean isPreviewing = true;
    /**
     * Every capture overwrites this one file, so it holds only the most recent photo when confirm
     * hands the path back.
     */
    private String imagePath;
    private TextView titleView;//标题
    private LinearLayout backLayout;//返回
    private LinearLayout previewLayout;//图片预览
    private Button retryButton;//重试
    private Button confirmButton;//确认
    private ImageView previewImage;//预览图

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_hz);
        imagePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/2018000000.jpg";
        initViews();
        // initViews must run first because initCamera reads surfaceView to get its holder.
        initCamera();
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The screen size serves twice: as the target aspect ratio when choosing a preview size,
        // and as the SurfaceView's layout size in configureCamera.
        previewWidth = displayMetrics.widthPixels;
        previewHeight = displayMetrics.heightPixels;
        final SurfaceHolder holder = surfaceView.getHolder();
        // Once registered, surfaceCreated, surfaceChanged and surfaceDestroyed bind, rebind and
        // release the camera as the surface lifecycle runs.
        holder.addCallback(this);
        int cameraNum = Camera.getNumberOfCameras();
        if (cameraNum >= 1) {
            try {
                // The camera is opened only while the field is null; surfaceDestroyed releases it
                // and sets it back to null.
                if (null == camera) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    // The surface may not exist yet at this point, so surfaceCreated binds again
                    // with the same holder once it does.
                    bindPreview(camera, holder);
                }
            } catch (Exception e) {
                ToastUtils.show(this, "打开摄像头失败!");
            }
        } else {
            ToastUtils.show(this, "没有检测到摄像头!");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.iv_left_back);
        surfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        takePhotoView = (ImageView) findViewById(R.id.iv_camrea_take);
        previewLayout = (LinearLayout) findViewById(R.id.ll_image);
        previewImage = (ImageView) findViewById(R.id.iv_yulan);
        retryButton = (Button) findViewById(R.id.chongxin);
        confirmButton = (Button) findViewById(R.id.queding);
        // 设置监听
        takePhotoView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        //设置标题栏
        titleView.setText("医保移动支付开通");
        backLayout.setOnClickListener(this);
    }

    /**
     * 事件监听
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_camrea_take) {
            // Capture is asynchronous, and the camera stops its preview after takePicture, so the
            // result is handled later in the PictureCallback. No camera, or a capture or photo
            // preview already under way: the tap is ignored.
            if (camera != null && isPreviewing) {
                isPreviewing = false;
                takePicture(camera, 0, previewWidth, previewHeight);
            }
        } else if (id == R.id.chongxin) {
            titleView.setText("医保移动支付开通");
            previewLayout.setVisibility(View.GONE);
            // The preview is restarted here because it stays stopped after a capture.
            camera.startPreview();
            isPreviewing = true;
        } else if (id == R.id.queding) {
            Intent result = new Intent();
            result.putExtra("img_path", imagePath);
            // The caller reads the photo path from the "img_path" extra; the result code here is
            // 33.
            setResult(33, result);
            finish();
        } else if (id == R.id.iv_left_back) {
            // In live preview, back leaves the screen; in photo preview, it behaves like retry.
            if (isPreviewing) {
                finish();
            } else {
                isPreviewing = true;
                titleView.setText("医保移动支付开通");
                previewLayout.setVisibility(View.GONE);
                camera.startPreview();
            }
        }
    }

    /**
     * 拍照 处理图片
     */
    public void takePicture(Camera camera, final int rotation, final int width, final int height) {
        // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix m = new Matrix();
                // With an identity matrix this gives a same-size copy of bmp, and that copy is
                // recycled after saving.
                Bitmap copy = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                // The save must finish before showPreview, because showPreview reads the image
                // back from imagePath.
                ImageUtil.saveCompressed(PhotoActivity.this, cropAndRotate(copy), imagePath, 50);
                if (copy.isRecycled() == false) {
                    copy.recycle(); //回收图片所占的内存
                }
                showPreview();
            }
        });
    }

    /**
     * 以中心裁剪并旋转90度
     */
    private Bitmap cropAndRotate(Bitmap head) {
        // Null in gives null out.
        if (head == null) return null;
        int width = head.getWidth();
        int height = head.getHeight();
        // For a 1920x1080 frame: 1080*654/1035 = 682, halved is 341, so x = 960-341 = 619; w =
        // 1080*654/1080 = 654; h = 1080. That crops a 654x1080 strip, which becomes 1080x654 after
        // rotating.
        int x = (width / 2) - (((height * 654) / 1035) / 2);
        int w = (height * 654) / 1080;
        int h = height;
        Matrix matrix = new Matrix();
        matrix.setRotate(90f, width / 2, height / 2);
        // createBitmap needs x >= 0 and x+w <= width, so the source must be wide relative to its
        // height; otherwise it throws IllegalArgumentException.
        return Bitmap.createBitmap(head, x, 0, w, h, matrix, true);
    }

    /**
     * 显示预览
     */
    private void showPreview() {
        // The saved file is read back through ImageUtil with 800 and 600 bounds and compressed to
        // bytes again before it is displayed.
        Bitmap scaled = ImageUtil.decodeScaled(imagePath, 800.0F, 600.0F);
        byte[] jpegBytes = ImageUtil.compressToBytes(scaled);
        titleView.setText("照片预览");
        // Switching the flag makes the back button return to live preview instead of closing.
        isPreviewing = false;
        previewLayout.setVisibility(View.VISIBLE);
        previewImage.setImageBitmap(BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length));
    }

    /**
     * create
     *
     * @param holder svh
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Back from the background the camera was released in surfaceDestroyed: open it again.
        if (camera == null) {
            initCamera();
        } else {
            bindPreview(camera, holder);
        }
    }

    /**
     * 尺寸变化
     *
     * @param holder svh
     * @param format int
     * @param width  w
     * @param height h
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // The preview is stopped first because preview size and display can't be changed while it
        // is running.
        camera.stopPreview();
        bindPreview(camera, holder);
    }

    /**
     * 销毁
     *
     * @param holder svh
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the preview callback and releases the hardware, then nulls the field so
        // surfaceChanged does nothing until surfaceCreated opens the camera again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        camera = null;
    }

    /**
     * Applies parameters, attaches the surface, sets orientation, then starts preview, in that
     * order. A null camera returns immediately, and an IOException from setPreviewDisplay is only
     * logged.
     */
    public void bindPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            configureCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // 设置连续聚焦
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Chooses the supported preview size whose aspect ratio is closest to the screen's.
        Camera.Size previewSize = findPreviewSize(camera, previewWidth, previewHeight);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // CameraUtil picks the capture size from the supported list using the screen width.
        Camera.Size pictureSize = CameraUtil.getInstance().selectPictureSizeByWidth(parameters.getSupportedPictureSizes(), previewWidth);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);
//调整surfaceview大小
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        surfaceView.setLayoutParams(surfaceParams);
    }

    private Camera.Size findPreviewSize(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // 宽高比例
        float screenRatio = (float) Math.max(width, height) / Math.min(width, height);
        // 不同设备上获取的支持分辨率不同，需要找到最接近屏幕比例的分辨率
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size targetSize = null;
        float minRatio = -1;
        // For example, with a 1.777 screen, 640x480 (ratio 1.333, diff 0.444) loses to 1280x720
        // (diff 0). Ties keep the earlier size because the test is a strict less-than.
        for (Camera.Size size : previewSizes) {
            float itemRatio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(itemRatio - screenRatio);

            // The first size seeds the best match, since minRatio starts at -1.
            if (minRatio < 0) {
                targetSize = size;
                minRatio = diff;
                continue;
            }

            if (diff < minRatio) {
                minRatio = diff;
                targetSize = size;
            }
        }
        // This is null only when the supported list is empty.
        return targetSize;
    }
}
