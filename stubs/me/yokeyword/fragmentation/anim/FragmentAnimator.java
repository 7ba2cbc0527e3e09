/*
 * Stand-in for the Fragmentation library's FragmentAnimator: the enter/exit/pop-enter/pop-exit
 * animation resources an activity names for its fragment transitions (0 = none), through
 * SupportActivity.onCreateFragmentAnimator. The transitions here run without animation, since
 * the host (Robolectric) draws no frames to end a view animation.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected int enter, exit, popEnter, popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
