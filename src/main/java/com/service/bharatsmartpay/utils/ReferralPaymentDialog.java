package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;

public class ReferralPaymentDialog extends Dialog {

    public ReferralPaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kyc);
        ((TextView) findViewById(R.id.tv_kyc_message)).setText(getContext().getString(R.string.plan_pending, OwnPayApp.payment_charges));
        findViewById(R.id.btn_kyc_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
