/*
 * Declares nothing, so it acts as a plain AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.banking.microAtm;

import androidx.appcompat.app.AppCompatActivity;

public class MicroATMActivity extends AppCompatActivity {
}
