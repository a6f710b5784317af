/*
 * Declares no members, so it acts as a plain AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.eWallet;

import androidx.appcompat.app.AppCompatActivity;

public class AddWalletActivity extends AppCompatActivity {
}
