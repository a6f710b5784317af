/*
 * Changes the add-balance dialog into a two-choice settlement menu. Each choice opens its own
 * screen, settlement to a bank through PayoutPage or a view of saved accounts through
 * ViewBankDetails, and after that the base click handling passes "Payout" or "ViewBank" to the
 * listener.
 */
package com.service.bharatsmartpay.utils;

import android.content.Context;
import android.widget.TextView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.referralUser.PayoutPage;
import com.service.bharatsmartpay.ui.referralUser.ViewBankDetails;

public class SettlementOptionDialog extends AddBalanceOptionDialog {

    /**
     * Extends the base callback with no new methods, so any listener of this type can be handed to
     * setSetOnClickMobile unchanged.
     */
    public interface SetOnClickMobile extends AddBalanceOptionDialog.SetOnClickMobile {
    }

    public SettlementOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void showOptions() {
        setContentView(R.layout.dialog_two_options);
        ((TextView) findViewById(R.id.tv_option1)).setText(R.string.settle_to_bank);
        ((TextView) findViewById(R.id.tv_option2)).setText(R.string.view_bank_details);
        // Because a screen class is given, a tap starts that activity before the listener runs.
        option(R.id.tv_option1, "Payout", PayoutPage.class);
        option(R.id.tv_option2, "ViewBank", ViewBankDetails.class);
    }
}
