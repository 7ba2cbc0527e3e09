/*
 * Binds the login screen's views into fields of a NativeLoginActivity and sends clicks on four of
 * them to its onViewClicked method. A constructor finds each view by id under a root view and
 * casts it into the matching activity field. For the clickable views, it also installs a debounced
 * listener and keeps the raw view in a private field. unbind reverses this once: it nulls every
 * bound field on the activity, detaches the four listeners and drops the stored views.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class NativeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private NativeLoginActivity target;

  /**
   * Raw references to the clickable views are kept so unbind can clear their listeners after the
   * activity's own fields have been nulled.
   */
  private View ivDeleteViewRef;
  private View btnLoginViewRef;
  private View tvForgetPassViewRef;
  private View tvRegisterViewRef;

  @UiThread
  public NativeLoginActivity_ViewBinding(NativeLoginActivity target) {
    // Using the window's decor view as the root lets the lookup reach every view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeLoginActivity_ViewBinding(final NativeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteViewRef = view;
    // All four listeners pass the clicked view itself, so the single onViewClicked handler must
    // tell the sources apart from its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPass, "field 'tvForgetPass' and method 'onViewClicked'");
    target.tvForgetPass = Utils.castView(view, R.id.tvForgetPass, "field 'tvForgetPass'", TextView.class);
    tvForgetPassViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    tvRegisterViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call fail the null check above.
    this.target = null;

    target.etAccount = null;
    target.ivDelete = null;
    target.ivSettings = null;
    target.etPassword = null;
    target.togglePwd = null;
    target.btnLogin = null;
    target.tvForgetPass = null;
    target.tvRegister = null;
    target.progressBar = null;

    // Each anonymous listener captures the activity, so a view that outlives the screen would keep
    // the activity reachable unless its listener is detached.
    ivDeleteViewRef.setOnClickListener(null);
    ivDeleteViewRef = null;
    btnLoginViewRef.setOnClickListener(null);
    btnLoginViewRef = null;
    tvForgetPassViewRef.setOnClickListener(null);
    tvForgetPassViewRef = null;
    tvRegisterViewRef.setOnClickListener(null);
    tvRegisterViewRef = null;
  }
}
