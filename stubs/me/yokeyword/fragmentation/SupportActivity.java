/*
 * Stand-in for the Fragmentation library's SupportActivity: an AppCompatActivity hosting
 * SupportFragments on the support FragmentManager. The root fragment is the first step of the
 * activity's back stack, so its pages see a count of 1 and start() on it. Back asks the top
 * visible fragment (its visible children first) through onBackPressedSupport; a fragment that
 * declines is popped from its FragmentManager's back stack; with only the root left, the
 * activity's own onBackPressedSupport finishes it. Navigation asked for after the state was
 * saved waits until the activity resumes.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private final List<Runnable> mPending = new ArrayList<>();

    /** The transition animations this activity's fragments use (see FragmentAnimator). */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void loadRootFragment(int containerId, SupportFragment root) {
        String tag = root.getClass().getName();
        getSupportFragmentManager().beginTransaction().add(containerId, root, tag).addToBackStack(tag).commit();
    }

    void whenStateAllows(FragmentManager fm, Runnable action) {
        if (fm.isStateSaved()) mPending.add(action);
        else action.run();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        List<Runnable> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (Runnable r : pending) r.run();
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBack(getSupportFragmentManager(), 1)) {
            onBackPressedSupport();
        }
    }

    /** kept: the steps back never pops (the activity's root fragment) */
    private static boolean dispatchBack(FragmentManager fm, int kept) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                if (dispatchBack(f.getChildFragmentManager(), 0) || ((SupportFragment) f).onBackPressedSupport()) {
                    return true;
                }
                break;
            }
        }
        if (fm.getBackStackEntryCount() > kept) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /** Back that no fragment took: closes the activity. */
    public void onBackPressedSupport() {
        finish();
    }
}
