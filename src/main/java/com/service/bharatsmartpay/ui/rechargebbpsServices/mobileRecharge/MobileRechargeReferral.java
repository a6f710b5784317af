/*
 * An activity with no members of its own; all of its behavior comes from AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge;

import androidx.appcompat.app.AppCompatActivity;

public class MobileRechargeReferral extends AppCompatActivity {
}
