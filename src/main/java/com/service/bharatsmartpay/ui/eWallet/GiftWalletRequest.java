/*
 * Declares no fields or methods beyond AppCompatActivity's defaults.
 */
package com.service.bharatsmartpay.ui.eWallet;

import androidx.appcompat.app.AppCompatActivity;

public class GiftWalletRequest extends AppCompatActivity {
}
