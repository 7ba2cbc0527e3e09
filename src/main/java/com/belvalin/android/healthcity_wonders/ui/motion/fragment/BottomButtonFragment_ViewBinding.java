/*
 * Finds the required view R.id.txt_tj in the source view, stores it in the target's txtTj field,
 * and routes its clicks to target.onViewClicked through a debouncing listener. The binding keeps
 * its own reference to the view so that unbind can detach the listener after the target's field is
 * cleared. unbind works once; a second call throws because target is already null.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

/**
 * Binds BottomButtonFragment's submit link and its click; unbind() clears both again.
 */
public class BottomButtonFragment_ViewBinding implements Unbinder {
  private BottomButtonFragment target;

  private View txtTjViewRef;

  @UiThread
  public BottomButtonFragment_ViewBinding(final BottomButtonFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.txt_tj, "field 'txtTj' and method 'onViewClicked'");
    target.txtTj = Utils.castView(view, R.id.txt_tj, "field 'txtTj'", TextView.class);
    txtTjViewRef = view;
    // Clicks pass through butterknife's debouncing listener, which collapses rapid repeated taps
    // before doClick forwards them to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomButtonFragment target = this.target;
    // A null target doubles as the "already unbound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTj = null;

    // Removing the listener stops the view from holding the inner listener, which captures the
    // fragment.
    txtTjViewRef.setOnClickListener(null);
    txtTjViewRef = null;
  }
}
