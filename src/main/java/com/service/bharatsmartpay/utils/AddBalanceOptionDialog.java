package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.service.bharatsmartpay.R;

public class AddBalanceOptionDialog extends Dialog {

    public interface SetOnClickMobile {
        void onClickAepsMobile(String mobile);
    }

    private SetOnClickMobile mSetOnClickMobile;

    public AddBalanceOptionDialog(Context context) {
        super(context);
    }

    public void setSetOnClickMobile(SetOnClickMobile setOnClickMobile) {
        mSetOnClickMobile = setOnClickMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_balance_option);
        findViewById(R.id.tv_gateway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetOnClickMobile.onClickAepsMobile("GateWay");
            }
        });
        findViewById(R.id.tv_fund_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetOnClickMobile.onClickAepsMobile("FundRequest");
            }
        });
        findViewById(R.id.tv_upi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetOnClickMobile.onClickAepsMobile("UPI");
            }
        });
    }
}
