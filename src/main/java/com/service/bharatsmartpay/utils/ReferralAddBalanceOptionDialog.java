/*
 * Changes the add-balance dialog for referral users to two choices, UPI payment and fund request.
 * It keeps the base click handling, so each tap only reports its choice string to the listener and
 * starts no screen.
 */
package com.service.bharatsmartpay.utils;

import android.content.Context;
import android.widget.TextView;

import com.service.bharatsmartpay.R;

public class ReferralAddBalanceOptionDialog extends AddBalanceOptionDialog {

    public ReferralAddBalanceOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void showOptions() {
        // The two-option layout is shared with SettlementOptionDialog, so its labels are set here
        // from string resources.
        setContentView(R.layout.dialog_two_options);
        ((TextView) findViewById(R.id.tv_option1)).setText(R.string.upi_payment);
        ((TextView) findViewById(R.id.tv_option2)).setText(R.string.fund_request);
        // The listener receives "UPI Payment" here, not the base dialog's "UPI", so a listener
        // shared between the two dialogs has to handle both strings.
        option(R.id.tv_option1, "UPI Payment", null);
        option(R.id.tv_option2, "FundRequest", null);
    }
}
