package com.alipay.sdk.k;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Owns one loading dialog: a() shows it (b) and b() dismisses it (c), both on the context's UI
 * thread. The dialog is created on first show with the cancelable flag.
 */
public final class a {

    final Context context;
    final boolean cancelable;
    LoadingDialog dialog;

    public a(final Context context, final boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public final void a() {
        new Handler(this.context.getMainLooper()).post(new b(this));
    }

    public final void b() {
        new Handler(this.context.getMainLooper()).post(new c(this));
    }

    /**
     * A title-less dialog holding a spinning progress bar.
     */
    final class LoadingDialog extends Dialog {

        LoadingDialog(final Context context) {
            super(context);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(new ProgressBar(context));
        }
    }
}
