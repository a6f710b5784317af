/*
 * Choice screen with two buttons. One opens LoginActivity; the other opens ReferralLogin, which
 * runs the same login steps with referral destinations. This screen is not finished, so pressing
 * Back on either login screen returns here.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.R;

public class FirstPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page);
        findViewById(R.id.btn_retailer_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstPage.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btn_referral_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstPage.this, ReferralLogin.class));
            }
        });
    }
}
