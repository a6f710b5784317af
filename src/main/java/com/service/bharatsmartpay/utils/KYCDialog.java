/*
 * A title-less dialog that shows the dialog_kyc layout and closes itself when its OK button is
 * tapped. ReferralPaymentDialog extends it and changes the message text after this onCreate has
 * run.
 */
package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.service.bharatsmartpay.R;

public class KYCDialog extends Dialog {

    public KYCDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kyc);
        findViewById(R.id.btn_kyc_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
