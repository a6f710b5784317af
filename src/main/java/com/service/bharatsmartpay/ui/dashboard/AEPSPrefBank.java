/*
 * Declares no members, so it behaves as a bare AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.dashboard;

import androidx.appcompat.app.AppCompatActivity;

public class AEPSPrefBank extends AppCompatActivity {
}
