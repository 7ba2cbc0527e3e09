/*
 * Stand-in for the Fragmentation library's DefaultHorizontalAnimator: sideways transitions, the
 * platform's slide-in-from-left and slide-out-to-right animations, with the new page's exit and
 * return faded.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
