/*
 * ButterKnife view binding for MainFragment. The constructor looks up the bottomBar view in source
 * and assigns it to mBottomBar, and unbind releases that reference.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.view.BottomBar;

/**
 * Binds the bottom tab bar of MainFragment; unbind() clears it again.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Throws an exception naming field 'mBottomBar' if the layout has no bottomBar view or that
    // view is not a BottomBar.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target before anything else means a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference lets the bar's view be released while the fragment instance lives on.
    target.mBottomBar = null;
  }
}
