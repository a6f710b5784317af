/*
 * A member-less subclass that adds nothing to AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.dthRecharge;

import androidx.appcompat.app.AppCompatActivity;

public class DTHRechargeActivity extends AppCompatActivity {
}
