package com.alipay.sdk.k;

/**
 * Dismisses the owner's dialog if one was ever created; a dismiss failure is swallowed.
 */
final class c implements Runnable {

    final a a_3;

    c(final a owner) {
        super();
        this.a_3 = owner;
    }

    @Override
    public final void run() {
        final a holder = this.a_3;
        if (holder.f != null) {
            try {
                final a holder2 = this.a_3;
                holder2.f.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
