package com.syretec.guessthegaana.dialog;

/**
 * Receives the result of a three-button dialog: one method for each button, plus one for
 * cancellation.
 */
public interface DialogListener {
    void onPositiveClick();

    void onNeutralClick();

    void onNegativeClick();

    void onCancelled();

}
