/*
 * Reuses the KYC dialog's layout and OK button but replaces its message with a plan-pending text
 * that includes the payment charges.
 */
package com.service.bharatsmartpay.utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;

public class ReferralPaymentDialog extends KYCDialog {

    public ReferralPaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate sets the dialog_kyc layout, so tv_kyc_message only exists after this
        // call; the format inserts OwnPayApp.payment_charges into the plan_pending string.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_kyc_message)).setText(getContext().getString(R.string.plan_pending, OwnPayApp.payment_charges));
    }
}
