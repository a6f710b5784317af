/*
 * Static helpers that an activity can call: one reads the device's ANDROID_ID, and one hides the
 * soft keyboard.
 */
package com.service.bharatsmartpay.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonMethods {

    public static String getDeviceID(Context context) {
        // ANDROID_ID is read from the secure settings through the context's content resolver and
        // returned as a string.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is made so that there is still a view to take a
        // window token from.
        if (view == null) {
            view = new View(activity);
        }
        // Passing 0 as the flags asks the input method to hide with no extra conditions.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
