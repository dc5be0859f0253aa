/*
 * Shows a retained alert dialog whose icon, title, message and button texts come from configure,
 * and reports the outcome to a DialogListener. configure must run before the dialog is created,
 * because onCreateDialog reads the fields it sets and the handlers call the listener without a
 * null check. The fragment listens to all three buttons and to cancel itself, and maps each one to
 * one listener method. Nothing is written to arguments or saved state, so only instance retention
 * keeps these values across configuration changes.
 */
package com.syretec.guessthegaana.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private String message;
    private String negativeButton;
    private DialogListener listener;
    private String positiveButton;
    private String neutralButton;
    private String title;
    private int iconId;

    public void configure(int iconId, String title, String message, String positiveButton, String neutralButton, String negativeButton, DialogListener listener) {
        this.iconId = iconId;
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.neutralButton = neutralButton;
        this.negativeButton = negativeButton;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An iconId of 0 means no icon, and the builder then shows none.
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, this);
        builder.setNeutralButton(neutralButton, this);
        builder.setNegativeButton(negativeButton, this);
        builder.setOnCancelListener(this);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This runs for cancels such as a back press or a tap outside the dialog, not for button
        // clicks.
        listener.onCancelled();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other which value is ignored.
        switch (which) {
            case AlertDialog.BUTTON_NEGATIVE:
                listener.onNegativeClick();
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                listener.onNeutralClick();
                break;
            case AlertDialog.BUTTON_POSITIVE:
                listener.onPositiveClick();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // On a configuration change, the retained fragment's dialog would otherwise send its
        // dismiss message as the view is torn down and close itself. Clearing that message keeps
        // the dialog open.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
