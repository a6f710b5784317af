package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.service.bharatsmartpay.R;

public class ReferralAddBalanceOptionDialog extends Dialog {
    private AddBalanceOptionDialog.SetOnClickMobile mSetOnClickMobile;

    public ReferralAddBalanceOptionDialog(Context context) {
        super(context);
    }

    public void setSetOnClickMobile(AddBalanceOptionDialog.SetOnClickMobile setOnClickMobile) {
        mSetOnClickMobile = setOnClickMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_options);
        TextView upi = findViewById(R.id.tv_option1);
        TextView fundRequest = findViewById(R.id.tv_option2);
        upi.setText(R.string.upi_payment);
        fundRequest.setText(R.string.fund_request);
        upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetOnClickMobile.onClickAepsMobile("UPI Payment");
            }
        });
        fundRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetOnClickMobile.onClickAepsMobile("FundRequest");
            }
        });
    }
}
