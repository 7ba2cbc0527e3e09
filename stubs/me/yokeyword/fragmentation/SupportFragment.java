/*
 * Stand-in for the Fragmentation library's SupportFragment: a support Fragment that knows its
 * SupportActivity (_mActivity), reports when it comes into and leaves the user's view
 * (onSupportVisible / onSupportInvisible: resume/pause and show/hide, passed on to its children),
 * and navigates on the real support FragmentManager. start() adds the new fragment to this
 * fragment's container in the same FragmentManager, hides this one and puts the step on the back
 * stack (entry name = the new fragment's class name, also its tag), so getFragments() and the
 * back-stack counts stay true.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;
    private boolean mSupportVisible;
    private SupportFragment mResultTarget;
    private int mRequestCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment parent = getParentFragment();
        if (!isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible)) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment started for a result answers its starter when it leaves; nothing here sets a
        // result, so the answer is a cancel.
        if (mResultTarget != null) {
            mResultTarget.onFragmentResult(mRequestCode, Activity.RESULT_CANCELED, null);
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed()) {
                ((SupportFragment) child).dispatchSupportVisible(visible && !child.isHidden() && child.getUserVisibleHint());
            }
        }
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Back pressed while this is the top fragment: true when handled here. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, android.os.Bundle data) {
    }

    public void start(final SupportFragment to) {
        final FragmentManager fm = getFragmentManager();
        final String tag = to.getClass().getName();
        _mActivity.whenStateAllows(fm, () -> fm.beginTransaction()
                .add(getId(), to, tag).hide(this).addToBackStack(tag).commit());
    }

    public void startForResult(SupportFragment to, int requestCode) {
        to.mResultTarget = this;
        to.mRequestCode = requestCode;
        start(to);
    }

    public void pop() {
        final FragmentManager fm = getFragmentManager();
        _mActivity.whenStateAllows(fm, fm::popBackStack);
    }

    /**
     * Pops back to the topmost fragment of the given class in this FragmentManager; a child
     * manager's root fragment (never on its back stack) is reached by popping the whole stack.
     */
    public void popTo(Class<?> target, final boolean includeTarget) {
        final FragmentManager fm = getFragmentManager();
        final String name = target.getName();
        _mActivity.whenStateAllows(fm, () -> {
            for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
                if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                    fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                    return;
                }
            }
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    public void loadRootFragment(int containerId, SupportFragment root) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, root, root.getClass().getName()).commit();
    }

    /** Adds all fragments to the container as children, showing only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) ft.hide(fragments[i]);
        }
        ft.commit();
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> type) {
        return (T) getChildFragmentManager().findFragmentByTag(type.getName());
    }
}
