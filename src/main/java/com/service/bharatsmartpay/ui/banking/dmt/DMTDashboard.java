/*
 * Has no members of its own; it is a bare AppCompatActivity subclass.
 */
package com.service.bharatsmartpay.ui.banking.dmt;

import androidx.appcompat.app.AppCompatActivity;

public class DMTDashboard extends AppCompatActivity {
}
