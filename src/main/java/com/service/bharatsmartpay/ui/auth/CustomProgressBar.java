/*
 * Shows the custom_progress_bar layout in a dialog without a title. The window feature is
 * requested before setContentView because Android rejects feature requests once content has been
 * added.
 */
package com.service.bharatsmartpay.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.service.bharatsmartpay.R;

public class CustomProgressBar extends Dialog {

    public CustomProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_bar);
    }
}
