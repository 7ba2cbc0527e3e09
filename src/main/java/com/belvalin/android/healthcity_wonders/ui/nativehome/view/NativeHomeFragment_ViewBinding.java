/*
 * Looks up the fragment's recycler view, QR image and search text inside the inflated view and
 * stores them in its fields. The two clickable views are wired to onViewClicked through debouncing
 * listeners, and they are kept here so unbind can later detach those listeners. unbind clears the
 * fragment's fields and throws IllegalStateException on a second call.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class NativeHomeFragment_ViewBinding implements Unbinder {
  private NativeHomeFragment target;

  private View ivQrCodeClickView;

  private View tvSearchClickView;

  @UiThread
  public NativeHomeFragment_ViewBinding(final NativeHomeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or if the view is not a RecyclerView; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names both the field and the click method that depend on this view, so a
    // missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = Utils.castView(view, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    ivQrCodeClickView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.ivQrCode = null;
    target.tvSearch = null;

    // Removing the listeners keeps the views from holding on to the fragment after unbind.
    ivQrCodeClickView.setOnClickListener(null);
    ivQrCodeClickView = null;
    tvSearchClickView.setOnClickListener(null);
    tvSearchClickView = null;
  }
}
