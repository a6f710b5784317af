/*
 * Declares no members and adds nothing to AppCompatActivity's default behaviour.
 */
package com.service.bharatsmartpay.ui.banking.accountOpen;

import androidx.appcompat.app.AppCompatActivity;

public class AccountOpenningActivity extends AppCompatActivity {
}
