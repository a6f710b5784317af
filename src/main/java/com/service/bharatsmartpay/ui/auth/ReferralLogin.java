/*
 * Reuses the whole LoginActivity flow and changes only three things: the title text, sign-up going
 * to ReferralRegister, and a successful login going to ReferralDashboard. The title is set after
 * super.onCreate, which inflates the layout first.
 */
package com.service.bharatsmartpay.ui.auth;

import android.os.Bundle;
import android.widget.TextView;

import com.service.bharatsmartpay.R;

public class ReferralLogin extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_login_title)).setText(R.string.referral_login);
    }

    @Override
    protected Class<?> signup() {
        return ReferralRegister.class;
    }

    @Override
    protected Class<?> dashboard() {
        return ReferralDashboard.class;
    }
}
