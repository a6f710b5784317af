/*
 * Adds nothing to AppCompatActivity; it is a member-less subclass.
 */
package com.service.bharatsmartpay.ui.profile;

import androidx.appcompat.app.AppCompatActivity;

public class ProfileActivityReferral extends AppCompatActivity {
}
