/*
 * Works like AddFundActivity2 but reads ReferralDashboard.upiUrl. It fires an ACTION_VIEW intent
 * for that URI and finishes immediately without setting any content view.
 */
package com.service.bharatsmartpay.ui.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.ui.auth.ReferralDashboard;

public class AddFundActivity3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ReferralDashboard.upiUrl)));
        finish();
    }
}
