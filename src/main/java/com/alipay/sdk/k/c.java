/*
 * Runnable that dismisses the owner's dialog when one exists, swallowing any exception; the field
 * stays set, so b later reshows it.
 */
package com.alipay.sdk.k;

final class c implements Runnable {

    final a owner;

    c(final a owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.dialog != null) {
            try {
                this.owner.dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
