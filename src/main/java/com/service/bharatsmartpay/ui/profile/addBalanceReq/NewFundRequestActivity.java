/*
 * A bare AppCompatActivity subclass that declares no fields or methods.
 */
package com.service.bharatsmartpay.ui.profile.addBalanceReq;

import androidx.appcompat.app.AppCompatActivity;

public class NewFundRequestActivity extends AppCompatActivity {
}
