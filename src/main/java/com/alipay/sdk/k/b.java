/*
 * Runnable that creates the owner's LoadingDialog on first use, applying the owner's cancelable
 * flag, then shows it unless it is already showing.
 */
package com.alipay.sdk.k;

final class b implements Runnable {

    final a owner;

    b(final a owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.dialog == null) {
            this.owner.dialog = this.owner.new LoadingDialog(this.owner.context);
            this.owner.dialog.setCancelable(this.owner.cancelable);
        }
        try {
            if (!this.owner.dialog.isShowing()) {
                this.owner.dialog.show();
            }
        } catch (Exception ex) {
            // Any exception from isShowing or show is swallowed.
            return;
        }
    }
}
