/*
 * Connects NativeHomeDetailActivity's flContainer field to the view with that id. The
 * single-argument constructor searches from the window's decor view, and unbind clears the field
 * again.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class NativeHomeDetailActivity_ViewBinding implements Unbinder {
  private NativeHomeDetailActivity target;

  @UiThread
  public NativeHomeDetailActivity_ViewBinding(NativeHomeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeHomeDetailActivity_ViewBinding(NativeHomeDetailActivity target, View source) {
    this.target = target;

    // The lookup throws if no view with this id exists or if it is not a FrameLayout; the quoted
    // text names the field in that error.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeHomeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call fails the check above with
    // IllegalStateException.
    this.target = null;

    target.flContainer = null;
  }
}
