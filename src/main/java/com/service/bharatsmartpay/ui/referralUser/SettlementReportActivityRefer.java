/*
 * An activity with no members of its own; all of its behavior comes from AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.referralUser;

import androidx.appcompat.app.AppCompatActivity;

public class SettlementReportActivityRefer extends AppCompatActivity {
}
