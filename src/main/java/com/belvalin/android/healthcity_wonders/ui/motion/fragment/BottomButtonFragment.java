/*
 * Bottom bar of the motion check screen. Its button starts the liveness activity once storage and
 * camera permissions are held, and in the result state a second view hands the first captured
 * image back to the caller. onResume reads the EXTRA_STATE argument, which MotionMainActivity
 * writes before each switch, and sets the label and that view's visibility from it. The liveness
 * activity is started through the host activity, so its result arrives in
 * MotionMainActivity.onActivityResult rather than here.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sensetime.library.liveness.liveness.MotionLivenessApi;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.motion.MotionMainActivity;
import com.belvalin.android.healthcity_wonders.ui.motion.util.Constants;
import com.belvalin.android.healthcity_wonders.ui.motion.util.Settings;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.android.liveness.LivenessActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomButtonFragment extends BaseFragment {

    public static final String EXTRA_STATE = "extra_state";

    /**
     * Found by hand in onCreateView, before ButterKnife binds txtTj.
     */
    private TextView mButtonView = null;
    @BindView(R.id.txt_tj)
    TextView txtTj;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_button, container, false);

        mButtonView = (TextView) view.findViewById(R.id.btn_start);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks apply only from API 23; on older versions the liveness
                // screen starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Stays null unless some permission is missing, so null afterwards means both
                    // are held.
                    List<String> perm = null;
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        perm = new ArrayList<String>();
                        perm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (perm == null) {
                            perm = new ArrayList<String>();
                        }
                        perm.add(Manifest.permission.CAMERA);
                    }
                    if (perm == null) {
                        startLivenessActivity();
                    } else {
                        String[] ps = new String[perm.size()];
                        perm.toArray(ps);
                        // The answer comes back to this fragment's onRequestPermissionsResult with
                        // request code 0.
                        requestPermissions(ps, 0);
                    }
                } else {
                    startLivenessActivity();
                }
            }
        });
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // btn_start的显示状态取决于Activity的状态
        int state = 0;
        if (getArguments() != null) {
            state = getArguments().getInt(EXTRA_STATE, 0);
        }
        mButtonView.setText(state == MotionMainActivity.STATE_START ? R.string.txt_start_detect : R.string.txt_detect_again);
        // Re-enables the button that startLivenessActivity disabled.
        mButtonView.setEnabled(true);
        txtTj.setVisibility(state == MotionMainActivity.STATE_START ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // 全部授权才开始检测（取消时结果为空）
            boolean granted = grantResults.length > 0;
            // For grants [GRANTED, DENIED] the AND turns false at the second entry, so a toast is
            // shown instead of starting.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                startLivenessActivity();
            } else {
                Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLivenessActivity() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Voice prompts default to on when NOTICE was never saved.
        boolean voice = sp.getBoolean(Constants.NOTICE, true);
        Intent intent = new Intent(getActivity(), LivenessActivity.class);
        intent.putExtra("extra_difficulty", Settings.INSTANCE.getDifficulty(getActivity().getApplicationContext()));
        intent.putExtra("extra_voice", voice);
        intent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(getActivity().getApplicationContext()));
        // Started on the activity, not the fragment, so MotionMainActivity receives the result and
        // switches pages.
        getActivity().startActivityForResult(intent, 0);
        // Disabled to block a second launch; onResume turns it back on when the screen returns.
        mButtonView.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.txt_tj)
    public void onViewClicked() {
        // Takes the images that the liveness library singleton kept from the last run; with none,
        // the click does nothing.
        List<byte[]> lastImages = MotionLivenessApi.getInstance().getLastDetectImages();
        if (lastImages.size() > 0) {
            String result = DrawableUtil.byte2Base64String(lastImages.get(0));
            Intent intent = new Intent();
            // The first image goes back as a string labelled as a PNG data URI, under
            // BaseWebviewFragment.MOTION with result code 560, and the screen closes.
            intent.putExtra(BaseWebviewFragment.MOTION, "data:image/png;base64," + result);
            getActivity().setResult(560, intent);
            getActivity().finish();
        }
    }
}
