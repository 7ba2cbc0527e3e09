/*
 * Connects a BaseWebviewFragment to the views inside its inflated layout and later disconnects
 * them. The constructor looks up each required view by id in the source view, casts it and stores
 * it in a fragment field. Six of those views also get a click listener that forwards to the
 * fragment's onClick, and those six views are remembered here so that unbind can detach the
 * listeners. unbind may be called once after construction: it clears the fragment's fields and
 * listeners, and a second call throws.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belvalin.android.healthcity_wonders.R;

public class BaseWebviewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private BaseWebviewFragment target;

  /**
   * Views that received click listeners, kept so unbind can remove the listeners even though it
   * has already nulled the fragment's matching fields.
   */
  private View imgLeftClickTarget;
  private View txtLeftClickTarget;
  private View imgRightClickTarget;
  private View txtRightClickTarget;
  private View txtTitleClickTarget;
  private View etSearchClickTarget;

  @UiThread
  public BaseWebviewFragment_ViewBinding(BaseWebviewFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing or the view has
    // the wrong type, so a layout without img_left fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftClickTarget = view;
    // All six listeners pass the clicked view itself to the one onClick method, so the fragment
    // tells the sources apart by that view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_left, "field 'txtLeft' and method 'onClick'");
    target.txtLeft = Utils.castView(view, R.id.txt_left, "field 'txtLeft'", TextView.class);
    txtLeftClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle' and method 'onClick'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    txtTitleClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only bound, with no listener, so unbind just nulls their fields.
    target.imgDefault = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'imgDefault'", ImageView.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    target.rlEt = Utils.findRequiredViewAsType(source, R.id.rl_et, "field 'rlEt'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
    target.settingImageview = Utils.findRequiredViewAsType(source, R.id.setting_imageview, "field 'settingImageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing it, so the fields below can still be nulled
    // after this.target is null.
    BaseWebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.txtLeft = null;
    target.imgRight = null;
    target.txtRight = null;
    target.txtTitle = null;
    target.etSearch = null;
    target.imgDefault = null;
    target.txtHint = null;
    target.llDefault = null;
    target.rlEt = null;
    target.llTitle = null;
    target.progressbar = null;
    target.webView = null;
    target.imgGuide = null;
    target.settingImageview = null;

    // Listeners are removed from the views as well as the references dropped, because each
    // anonymous listener captures the fragment and a view that outlives the binding would
    // otherwise keep it reachable.
    imgLeftClickTarget.setOnClickListener(null);
    imgLeftClickTarget = null;
    txtLeftClickTarget.setOnClickListener(null);
    txtLeftClickTarget = null;
    imgRightClickTarget.setOnClickListener(null);
    imgRightClickTarget = null;
    txtRightClickTarget.setOnClickListener(null);
    txtRightClickTarget = null;
    txtTitleClickTarget.setOnClickListener(null);
    txtTitleClickTarget = null;
    etSearchClickTarget.setOnClickListener(null);
    etSearchClickTarget = null;
  }
}
