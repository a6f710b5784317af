/*
 * A title-less dialog that offers add-balance choices and reports which one was tapped. onCreate
 * calls the overridable showOptions, which sets the layout and wires each choice through option.
 * When a choice is tapped, its screen is started first, if one was given, and then the choice
 * string goes to the SetOnClickMobile listener. Subclasses replace showOptions to use a different
 * layout, labels and target screens.
 */
package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.service.bharatsmartpay.R;

public class AddBalanceOptionDialog extends Dialog {

    /**
     * The callback that receives the choice string of a tapped option, for example "UPI" or
     * "FundRequest".
     */
    public interface SetOnClickMobile {
        void onClickAepsMobile(String mobile);
    }

    /**
     * This must be set through setSetOnClickMobile before any option is tapped, because the click
     * handler calls it without checking for null.
     */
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
        // requestWindowFeature has to run before any content view is set, so it comes before
        // showOptions.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showOptions();
    }

    protected void showOptions() {
        setContentView(R.layout.dialog_add_balance_option);
        // Every option in this base layout passes a null screen, so a tap only reports its choice
        // to the listener and starts no activity.
        option(R.id.tv_gateway, "GateWay", null);
        option(R.id.tv_fund_request, "FundRequest", null);
        option(R.id.tv_upi, "UPI", null);
    }

    /**
     * findViewById returns null when viewId is not in the current content view, so the view must
     * exist in the layout set just before this call.
     */
    protected void option(int viewId, final String choice, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a target screen is given, it is started from the dialog's context before
                // the listener hears the choice.
                if (screen != null) {
                    getContext().startActivity(new Intent(getContext(), screen));
                }
                mSetOnClickMobile.onClickAepsMobile(choice);
            }
        });
    }
}
