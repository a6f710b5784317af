/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.banking;

import androidx.appcompat.app.AppCompatActivity;

public class AadharPay extends AppCompatActivity {
}
