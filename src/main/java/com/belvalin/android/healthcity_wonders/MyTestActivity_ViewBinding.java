/*
 * Connects MyTestActivity's R.id.btn to onViewClicked through a debouncing click listener, and
 * keeps the target and the view so unbind can detach them. The one-argument constructor binds
 * against the activity window's decor view.
 */
package com.belvalin.android.healthcity_wonders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyTestActivity_ViewBinding implements Unbinder {
  private MyTestActivity target;

  private View viewBtn;

  @UiThread
  public MyTestActivity_ViewBinding(MyTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTestActivity_ViewBinding(final MyTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}
