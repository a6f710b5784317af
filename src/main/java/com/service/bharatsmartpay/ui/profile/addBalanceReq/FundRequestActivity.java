/*
 * Declares no members and relies on AppCompatActivity's default behaviour.
 */
package com.service.bharatsmartpay.ui.profile.addBalanceReq;

import androidx.appcompat.app.AppCompatActivity;

public class FundRequestActivity extends AppCompatActivity {
}
