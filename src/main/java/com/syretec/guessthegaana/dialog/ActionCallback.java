/*
 * Declares three hooks for the outcome of a dialog: confirm, decline and dismiss.
 */
package com.syretec.guessthegaana.dialog;

public interface ActionCallback {
    void onConfirm();

    void onDecline();

    void onDismiss();

}
