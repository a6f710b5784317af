/*
 * An activity with no members of its own; all of its behavior comes from AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.postpaidMobileRecharge;

import androidx.appcompat.app.AppCompatActivity;

public class PostPaidMobileRechargeActivity extends AppCompatActivity {
}
