/*
 * Runs a camera liveness check: it reads options from the launching intent, creates a MainActivity
 * detector initialised with them, and opens the front or back camera once camera permission is
 * granted and a preview surface exists. Each NV21 preview frame goes to the detector together with
 * a shared tip bitmap, which is then shown on screen. When the detector reports success, the
 * result strings are stored in static fields of HLLivenessDetectionResult and the activity
 * finishes. Cancel and camera failure write a result code to that same static holder. The camera
 * is released in onPause and surfaceDestroyed, and the detector is released in onDestroy.
 */
package com.norronix.hzauthsdk.hllivenessdetection.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronix.hzauthsdk.R;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLKey;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResult;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResultCode;
import pub.devrel.easypermissions.EasyPermissions;
import com.norronix.hzauthsdk.hllivenessdetection.tools.HLCameraUtil;
import com.norronix.hzauthsdk.hllivenessdetection.tools.HLViewUtil;
import com.itsea.cplusplus.hllivenessdetection.MainActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HLLivenessDetectionActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks{
	private Camera mCamera;
	private ImageView mTipImageView;
	private SurfaceHolder mholder;
	private MainActivity mainActivity;
	/**
	 * Static; set from getAssets in setup and passed to every detection call.
	 */
	private static AssetManager assetManager = null;
	/**
	 * Static 420x90 ARGB bitmap, created on the first frame only if absent, passed to each
	 * detection call, shown in mTipImageView afterwards, and recycled in onDestroy.
	 */
	private static Bitmap tipBmp = null;
	/**
	 * Zero means the preview size has not been read yet, so the next frame calls setupData.
	 */
	private int mPreviewWidth = 0;
	private int mPreviewHeight = 0;
	private static final int RC_CAMERA_PERM = 123;
	/**
	 * Used as given when the launching intent has no model type extra.
	 */
	private int modelType = 1;
	private boolean openBackCamera = false;
	private boolean showNotice;
	private String subDirectory;
	private int actionTime;
	/**
	 * Counts the frames of the current window of 5 for the slow-device check.
	 */
	private int frameCount = 0;
	/**
	 * Sum of frame times in ms for the current window of 5, divided by 5 only when the window is
	 * full.
	 */
	private long averageTime = 0;

	/**
	 * The preview callback is cleared before release, so no further onPreviewFrame calls arrive
	 * for a released camera.
	 */
	private void closeCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Null or empty subDirectory is kept as is; otherwise it gets one trailing slash and loses a
	 * leading one, e.g. "/models" becomes "/models/" and then "models/". actionTime is 5 when
	 * absent.
	 */
	private void getParameters() {
		modelType = getIntent().getIntExtra(HLKey.KeyOfModelType, 1);
		openBackCamera = getIntent().getBooleanExtra(HLKey.KeyOfCameraOption, false);
		showNotice = getIntent().getBooleanExtra(HLKey.KeyOfShowNoticeWhenDetectionSlowing, false);
		actionTime = getIntent().getIntExtra(HLKey.KeyOfActionTime, 5);
		subDirectory = getIntent().getStringExtra(HLKey.KeyOfSubDirectory);
		if (subDirectory != null && subDirectory.length() != 0) {
			if (!subDirectory.endsWith("/")) {
				subDirectory = subDirectory.concat("/");
			}
			if (subDirectory.startsWith("/")) {
				subDirectory = subDirectory.substring(1);
			}
		}
	}

	private void openCamera() {
		try {
			// With no camera this returns without a result code or finish; with one camera index 0
			// is used, otherwise index 0 when openBackCamera is set and index 1 when it is not.
			if (Camera.getNumberOfCameras() == 0) {
				return;
			}else if(Camera.getNumberOfCameras() == 1) {
				mCamera = Camera.open(0);
			}else {
				if(openBackCamera) {
					mCamera = Camera.open(0);
				}else {
					mCamera = Camera.open(1);
				}
			}
			// Requires a non-null mholder, which openCameraWithTestintPermission checks before
			// calling.
			mCamera.setPreviewDisplay(mholder);
			HLCameraUtil.setSuitableCameraPreviewSizeWithScreenSize(getApplicationContext(), mCamera);
			Camera.Parameters parameters = mCamera.getParameters();
			// The NV21 frames and 90-degree display rotation match the portrait layout set in
			// setup; any exception in this block records OPEN_CANERA_FAILED, shows a toast and
			// finishes.
			parameters.setPreviewFormat(ImageFormat.NV21);
			mCamera.setDisplayOrientation(90);
			mCamera.setParameters(parameters);
			mCamera.startPreview();
			mCamera.setPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			setFailedReturn(HLLivenessDetectionResultCode.OPEN_CANERA_FAILED);
			showToast("打开摄像头失败");
			finish();
		}
	}

	/**
	 * Reached from onResume, surfaceChanged and onPermissionsGranted; the camera opens only when
	 * permission is held, a surface exists and no camera is open, so later calls do nothing.
	 */
	private void openCameraWithTestintPermission() {
		if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
			if (mholder != null && mCamera == null) {
				openCamera();
			}
		} else {
			EasyPermissions.requestPermissions(this, "此功能需要访问您的摄像头", RC_CAMERA_PERM, Manifest.permission.CAMERA);
		}
	}

	/**
	 * The intent carries no data; callers read the outcome from the static
	 * HLLivenessDetectionResult.resultCode.
	 */
	private void setFailedReturn(HLLivenessDetectionResultCode resultCode) {
		HLLivenessDetectionResult.resultCode = resultCode;
		Intent intent = new Intent();
		setResult(HLKey.HLLivenessActivityResultCode, intent);
	}

	/**
	 * getParameters must run before the detector init, which takes modelType, actionTime and
	 * subDirectory; if init returns false the activity shows a toast and finishes without a result
	 * code.
	 */
	private void setup() {
		assetManager = getAssets();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		HLViewUtil.HideVirtualKey(getWindow());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getParameters();
		setupUI();
		HLLivenessDetectionResult.clearData();
		mainActivity = new MainActivity();
		if (!mainActivity.HL_InitLivenessDetectionWithParamters(modelType, actionTime, subDirectory)) {
			showToast("此设备硬件环境不支持此APP");
			finish();
		}
	}

	/**
	 * Reads the preview size the camera is actually using after HLCameraUtil picked it.
	 */
	private void setupData(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		mPreviewWidth = parameters.getPreviewSize().width;
		mPreviewHeight = parameters.getPreviewSize().height;
		if (tipBmp == null) {
			tipBmp = Bitmap.createBitmap(420, 90, Bitmap.Config.ARGB_8888);
		}
	}

	private void setupUI() {
		mTipImageView = (ImageView) findViewById(R.id.tipImageView);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.suefaceView);
		// Registering here is what later sets mholder in surfaceCreated and triggers opening in
		// surfaceChanged.
		surfaceView.getHolder().addCallback(this);
		final Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFailedReturn(HLLivenessDetectionResultCode.EXIT);
				finish();
			}
		});
	}

	/**
	 * Posts to the UI thread so it can be called from the camera frame callback path.
	 */
	private void showToast(final String content) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getBaseContext(), content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveness_detection_hz);
		setTheme(R.style.HLTheme);
		setup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Created in setup; released here, since onPause closes the camera before the surface goes.
		mainActivity.HL_DestroyLivenessDetection();
		if (tipBmp != null && tipBmp.isRecycled() == false) {
			tipBmp.recycle();
			tipBmp = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		showToast("请开放摄像头权限！");
		finish();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		openCameraWithTestintPermission(); // without a surface yet, surfaceChanged opens it later
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mPreviewWidth == 0) {
			setupData(camera);
		}
		// Times only the detection call, in ms; the last argument is 1 for the back camera and 0
		// for the front.
		long t_0 = System.currentTimeMillis();
		boolean blResult = false;
		if (openBackCamera) {
			 blResult = mainActivity.HL_LivenessDectectionProc(assetManager, data, null, tipBmp, mPreviewWidth, mPreviewHeight, 1);
		}else {
			 blResult = mainActivity.HL_LivenessDectectionProc(assetManager, data, null, tipBmp, mPreviewWidth, mPreviewHeight, 0);
		}
		long t_1 = System.currentTimeMillis();
		// Warn once when frame processing is too slow on this device
		if (showNotice) {
			long t_2 = t_1 - t_0;
			frameCount++;
			averageTime += t_2;
			// Every 5 frames their average is compared against 200 ms, then the next 5 are summed.
			// Example: 250, 250, 250, 250, 250 averages 250, which triggers the notice.
			if (frameCount >= 5) {
				averageTime /= 5;
				if (averageTime > 200) {
					Toast.makeText(getBaseContext(), HLKey.ContentOfNoticeWhenDetectionSlowing, Toast.LENGTH_LONG).show();
					// Cleared so the slow notice appears at most once per activity.
					showNotice = false;
				}
				frameCount = 0;
				averageTime = 0;
			}
		}
		if (blResult) {
			// On success the code, detection string and action image string are all written to the
			// static holder before finish.
			HLLivenessDetectionResult.resultCode = HLLivenessDetectionResultCode.COMPLETE;
			String mimeString = mainActivity.HL_GetLivenessDetectionResults();
			// Matches any whitespace, so replaceAll strips spaces, tabs and line breaks from both
			// returned strings.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");

			Matcher m = p.matcher(mimeString);
			mimeString = m.replaceAll("");

			HLLivenessDetectionResult.detectionString = mimeString;
			String base64String = mainActivity.HL_GetActionImage();
			m = p.matcher(base64String);
			base64String = m.replaceAll("");
			HLLivenessDetectionResult.actionImageString = base64String;
			finish();
		}
		mTipImageView.setImageBitmap(tipBmp);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCameraWithTestintPermission();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		openCameraWithTestintPermission();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mholder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing mholder keeps openCameraWithTestintPermission from opening a camera until a new
		// surface is created.
		if (mholder != null) {
			mholder = null;
		}
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
}
