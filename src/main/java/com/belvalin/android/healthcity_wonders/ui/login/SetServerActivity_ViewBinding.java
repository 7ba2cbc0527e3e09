/*
 * Binds the flContainer field of a SetServerActivity when constructed and nulls it in unbind; the
 * one-argument constructor searches the whole window's decor view, and a second unbind throws
 * because target is cleared on the first.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class SetServerActivity_ViewBinding implements Unbinder {
  private SetServerActivity target;

  @UiThread
  public SetServerActivity_ViewBinding(SetServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetServerActivity_ViewBinding(SetServerActivity target, View source) {
    this.target = target;

    // The required lookup throws if the layout has no matching view, so flContainer is not left
    // null after binding.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetServerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
