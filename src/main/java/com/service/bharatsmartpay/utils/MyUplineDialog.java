/*
 * A title-less dialog that shows the name, user name and mobile number passed to its constructor.
 * The values are stored when the dialog is built and copied into the dialog_upline views in
 * onCreate, after the layout exists. Its close button dismisses it.
 */
package com.service.bharatsmartpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.service.bharatsmartpay.R;

public class MyUplineDialog extends Dialog {
    /**
     * These values are fixed once the dialog is built, so showing different details means building
     * a new dialog.
     */
    private final String mUserName, mMobile, mName;

    public MyUplineDialog(Context context, String userName, String mobile, String name) {
        super(context);
        mUserName = userName;
        mMobile = mobile;
        mName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The three text fields can only be found after this layout is set, which is why the
        // values wait until onCreate.
        setContentView(R.layout.dialog_upline);
        ((TextView) findViewById(R.id.tv_upline_name)).setText(mName);
        ((TextView) findViewById(R.id.tv_upline_user_name)).setText(mUserName);
        ((TextView) findViewById(R.id.tv_upline_mobile)).setText(mMobile);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
