/*
 * Activity with no members of its own; it adds nothing to AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.report;

import androidx.appcompat.app.AppCompatActivity;

public class ReferralReportList extends AppCompatActivity {
}
