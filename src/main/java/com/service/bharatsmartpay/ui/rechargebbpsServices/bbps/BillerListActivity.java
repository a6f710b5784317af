/*
 * Declares no members, so it behaves as a plain AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.bbps;

import androidx.appcompat.app.AppCompatActivity;

public class BillerListActivity extends AppCompatActivity {
}
