package com.alipay.sdk.k;

/**
 * Shows the owner's dialog, creating it on first run with the owner's cancelable flag, so repeated
 * runs reuse one dialog.
 */
final class b implements Runnable {

    final a a_3;

    b(final a owner) {
        this.a_3 = owner;
    }

    @Override
    public final void run() {
        final a holder = this.a_3;
        if (holder.f == null) {
            final a holder2 = this.a_3;
            holder2.f = this.a_3.new a_2(this.a_3.g);
            this.a_3.f.setCancelable(this.a_3.e);
        }
        try {
            // A show failure is swallowed so the runnable never throws to its caller.
            if (!this.a_3.f.isShowing()) {
                this.a_3.f.show();
            }
        } catch (Exception ex) {
            return;
        }
    }
}
