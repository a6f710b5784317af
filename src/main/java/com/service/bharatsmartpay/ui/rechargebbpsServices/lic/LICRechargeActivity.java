/*
 * Has no members of its own and acts as a bare AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.lic;

import androidx.appcompat.app.AppCompatActivity;

public class LICRechargeActivity extends AppCompatActivity {
}
