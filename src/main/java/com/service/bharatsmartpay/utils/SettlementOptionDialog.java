package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.referralUser.PayoutPage;
import com.service.bharatsmartpay.ui.referralUser.ViewBankDetails;

public class SettlementOptionDialog extends Dialog {

    public interface SetOnClickMobile {
        void onClickAepsMobile(String mobile);
    }

    private SetOnClickMobile mSetOnClickMobile;

    public SettlementOptionDialog(Context context) {
        super(context);
    }

    public void setSetOnClickMobile(SetOnClickMobile setOnClickMobile) {
        mSetOnClickMobile = setOnClickMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_options);
        TextView payout = findViewById(R.id.tv_option1);
        TextView banks = findViewById(R.id.tv_option2);
        payout.setText(R.string.settle_to_bank);
        banks.setText(R.string.view_bank_details);
        payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), PayoutPage.class));
                mSetOnClickMobile.onClickAepsMobile("Payout");
            }
        });
        banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), ViewBankDetails.class));
                mSetOnClickMobile.onClickAepsMobile("ViewBank");
            }
        });
    }
}
