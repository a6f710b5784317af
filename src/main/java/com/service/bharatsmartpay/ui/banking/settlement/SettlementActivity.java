/*
 * Adds no fields or methods beyond what AppCompatActivity provides.
 */
package com.service.bharatsmartpay.ui.banking.settlement;

import androidx.appcompat.app.AppCompatActivity;

public class SettlementActivity extends AppCompatActivity {
}
