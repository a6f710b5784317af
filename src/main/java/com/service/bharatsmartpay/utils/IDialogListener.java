/*
 * Callback for a dialog button: true for the positive button and false for the negative one.
 */
package com.service.bharatsmartpay.utils;

public interface IDialogListener {
    void showDialogResult(boolean isClick);
}
