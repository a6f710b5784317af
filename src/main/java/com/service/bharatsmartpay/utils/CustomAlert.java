/*
 * Shows alert dialogs and reports the button the user pressed back through IDialogListener. In
 * both methods the listener must not be null, since each button handler calls it directly.
 */
package com.service.bharatsmartpay.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class CustomAlert {

    /**
     * The dialog cannot be cancelled, so the OK button is the only way to close it and the
     * listener always receives true.
     */
    public static void showErrorAlert(Context context, String title, String message, final IDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> listener.showDialogResult(true))
                .show();
    }

    /**
     * The dialog keeps the builder's default of being cancellable, so dismissing it with back or
     * an outside tap calls neither button, and the listener gets no answer at all.
     */
    public static void showConfirmationDialog(Context context, String title, String message, String positiveText, final IDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> listener.showDialogResult(true))
                .setNegativeButton("No", (dialog, which) -> listener.showDialogResult(false))
                .show();
    }
}
