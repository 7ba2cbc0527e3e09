/*
 * Hosts the motion liveness check screen as three fragments: a title strip, a top area that shows
 * either the start page or the result page, and a bottom button bar. onCreate shows the start
 * state using the launching intent. Afterwards, each result delivered to onActivityResult switches
 * between the two states. switchFragment copies the intent's extras into the cached fragments'
 * argument bundles and writes the active state under EXTRA_STATE for the bottom bar, and each
 * fragment reads its arguments in onResume.
 */
package com.belvalin.android.healthcity_wonders.ui.motion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.motion.fragment.BottomButtonFragment;
import com.belvalin.android.healthcity_wonders.ui.motion.fragment.ResultFragment;
import com.belvalin.android.healthcity_wonders.ui.motion.fragment.StartPageFragment;
import com.belvalin.android.healthcity_wonders.ui.motion.fragment.TitleFragment;

public class MotionMainActivity extends FragmentActivity {
    /**
     * State codes passed to switchFragment and stored under BottomButtonFragment.EXTRA_STATE; the
     * bottom bar compares against STATE_START.
     */
    public static final int STATE_START = 0;
    public static final int STATE_RESULT = 1;

    /**
     * Created once and reused on every switch, so their argument bundles keep keys from earlier
     * switches unless a later intent overwrites them.
     */
    private StartPageFragment mStartPageFragment = null;
    private BottomButtonFragment mBottomButtonFragment = null;
    private ResultFragment mResultFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_motion);

        switchFragment(STATE_START, getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code other than RESULT_OK, including a cancel, returns to the start page, which
        // reads its error text from data's extras; data may be null.
        if(resultCode != RESULT_OK){ // 活体失败
            switchFragment(STATE_START, data);
        }else{
            switchFragment(STATE_RESULT, data);
        }
    }

    private void switchFragment(int state, Intent intent) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The title fragment is built anew on each switch, while the top and bottom fragments are
        // cached.
        transaction.replace(R.id.layout_title, new TitleFragment());

        switch (state) {
            case STATE_START:
                if (null == mStartPageFragment) {
                    mStartPageFragment = new StartPageFragment();
                }
                setFragmentArguments(mStartPageFragment, intent);
                transaction.replace(R.id.layout_top, mStartPageFragment);
                break;
            case STATE_RESULT:
                if (null == mResultFragment) {
                    mResultFragment = new ResultFragment();
                }
                setFragmentArguments(mResultFragment, intent);
                transaction.replace(R.id.layout_top, mResultFragment);
                break;
            default:
                break;
        }

        if (null == mBottomButtonFragment) {
            mBottomButtonFragment = new BottomButtonFragment();
        }

        // The bottom bar always needs the state, so a null intent is replaced; the intent passed
        // in is itself changed, gaining EXTRA_STATE after the top fragment has already copied its
        // extras.
        if(intent == null){
            intent = new Intent();
        }
        intent.putExtra(BottomButtonFragment.EXTRA_STATE, state);
        setFragmentArguments(mBottomButtonFragment, intent);
        transaction.replace(R.id.layout_bottom, mBottomButtonFragment);
        // Unlike commit(), this does not throw when the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Merges extras into the fragment's existing bundle with putAll instead of calling
     * setArguments; it does nothing if the intent, its extras, the fragment or its arguments are
     * null.
     */
    private void setFragmentArguments(Fragment fragment, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (fragment.getArguments() == null) {
            return;
        }
        fragment.getArguments().putAll(bundle);
    }

}
