/*
 * Lets the user pick one of four detection modes by tapping rows shown as radio buttons, and
 * toggle a back-camera option, then launches HLLivenessDetectionActivity for a result with that
 * mode, that camera choice and fixed settings. The chosen mode is tracked by which ImageView is
 * selected, and the start button maps it to a model type number. On return, onActivityResult reads
 * the outcome from the static HLLivenessDetectionResult rather than from the result intent.
 */
package com.norronix.hzauthsdk.hllivenessdetection.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norronix.hzauthsdk.R;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLKey;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResult;

public class ModeChoosingActivity extends AppCompatActivity {
	/**
	 * Stays null until a mode row is tapped; the start button shows a prompt instead of launching
	 * while it is null.
	 */
	private ImageView selectedImageView = null;
	private ImageView model1ImageView;
	private ImageView model2ImageView;
	private ImageView model3ImageView;
	private ImageView model4ImageView;
	private ImageView cameraOptionCheckMarkImageView;
	private AlertDialog alertDialog = null;
	private boolean openAnimation = false;
	private boolean openBackCamera = false;

	/**
	 * Called only from the mode row listeners, so selectedImageView is one of the four views here;
	 * the final branch covers model4.
	 */
	private void setButtonStatus() {
		if (selectedImageView == model1ImageView) {
			model1ImageView.setImageResource(R.drawable.radio_button_selected);
			model2ImageView.setImageResource(R.drawable.radio_button_unselected);
			model3ImageView.setImageResource(R.drawable.radio_button_unselected);
			model4ImageView.setImageResource(R.drawable.radio_button_unselected);
		} else if (selectedImageView == model2ImageView) {
			model1ImageView.setImageResource(R.drawable.radio_button_unselected);
			model2ImageView.setImageResource(R.drawable.radio_button_selected);
			model3ImageView.setImageResource(R.drawable.radio_button_unselected);
			model4ImageView.setImageResource(R.drawable.radio_button_unselected);
		} else if (selectedImageView == model3ImageView) {
			model1ImageView.setImageResource(R.drawable.radio_button_unselected);
			model2ImageView.setImageResource(R.drawable.radio_button_unselected);
			model3ImageView.setImageResource(R.drawable.radio_button_selected);
			model4ImageView.setImageResource(R.drawable.radio_button_unselected);
		} else {
			model1ImageView.setImageResource(R.drawable.radio_button_unselected);
			model2ImageView.setImageResource(R.drawable.radio_button_unselected);
			model3ImageView.setImageResource(R.drawable.radio_button_unselected);
			model4ImageView.setImageResource(R.drawable.radio_button_selected);
		}
	}

	private void setupButton() {
		RelativeLayout model1Layout = (RelativeLayout) findViewById(R.id.model1);
		RelativeLayout model2Layout = (RelativeLayout) findViewById(R.id.model2);
		RelativeLayout model3Layout = (RelativeLayout) findViewById(R.id.model3);
		RelativeLayout model4Layout = (RelativeLayout) findViewById(R.id.model4);

		model1ImageView = (ImageView) findViewById(R.id.model1ImageView);
		model2ImageView = (ImageView) findViewById(R.id.model2ImageView);
		model3ImageView = (ImageView) findViewById(R.id.model3ImageView);
		model4ImageView = (ImageView) findViewById(R.id.model4ImageView);
		cameraOptionCheckMarkImageView = (ImageView) findViewById(R.id.cameraOptionCheckMarkImageView);

		model1Layout.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedImageView = model1ImageView;
				setButtonStatus();
			}
		});

		model2Layout.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedImageView = model2ImageView;
				setButtonStatus();
			}
		});

		model3Layout.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedImageView = model3ImageView;
				setButtonStatus();
			}
		});

		model4Layout.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedImageView = model4ImageView;
				setButtonStatus();
			}
		});

		RelativeLayout cameraOptionLayout = (RelativeLayout)findViewById(R.id.cameraOption);
		cameraOptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image is chosen from the old flag value before it flips, so the first tap
				// shows the selected checkmark and sets openBackCamera to true.
				if (openBackCamera) {
					cameraOptionCheckMarkImageView.setImageResource(R.drawable.rectangle_unselected);
				}else{
					cameraOptionCheckMarkImageView.setImageResource(R.drawable.rectangle_selected);
				}
				openBackCamera = !openBackCamera;
			}
		});

		Button detectionBtn = (Button) findViewById(R.id.beginDetectionButton);
		detectionBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImageView == null) {
					showMessage("请选择模式");
				} else {
					int modelType;
					// Mode rows map to model types as model1 to -1, model2 to 0, model3 to 3 and
					// model4 to 4.
					if (selectedImageView == model1ImageView) {
						modelType = -1;
					} else if (selectedImageView == model2ImageView) {
						modelType = 0;
					} else if (selectedImageView == model3ImageView) {
						modelType = 3;
					}else {
						modelType = 4;
					}
					Intent intent = new Intent();
					intent.setClass(ModeChoosingActivity.this, HLLivenessDetectionActivity.class);
					intent.putExtra(HLKey.KeyOfModelType, modelType);
					intent.putExtra(HLKey.KeyOfCameraOption, openBackCamera);
					// The empty sub directory is left unchanged by the detection activity, the
					// action time is 4 instead of its default 5, and the slow-device notice is
					// off.
					intent.putExtra(HLKey.KeyOfSubDirectory, "");
					intent.putExtra(HLKey.KeyOfActionTime, 4);
					intent.putExtra(HLKey.KeyOfShowNoticeWhenDetectionSlowing, false);
					// The detection activity returns through onActivityResult below, with the
					// outcome in HLLivenessDetectionResult.
					startActivityForResult(intent, HLKey.HLLivenessActivityRequestCode);
				}
			}
		});
	}

	/**
	 * One dialog is built on first use and reused; its message is set again each call because the
	 * builder message applies only when the dialog is created.
	 */
	private void showMessage(String content) {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(content).setIcon(null).create();
		}
		alertDialog.setMessage(content);
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (HLLivenessDetectionResult.resultCode == null) return; // closed with no result (back, refused camera)
		// Only COMPLETE reads the detection string and action image string; every other code falls
		// to default.
		switch (HLLivenessDetectionResult.resultCode) {
			case COMPLETE:
				String detectionString = HLLivenessDetectionResult.detectionString;
				String actionImageString = HLLivenessDetectionResult.actionImageString;
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_choosing_hz);
		// Portrait is requested after the layout is set and before listeners are attached.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setupButton();
	}
}
