/*
 * Declares no fields or methods beyond what AppCompatActivity provides.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.electricity;

import androidx.appcompat.app.AppCompatActivity;

public class ElectricityActivity extends AppCompatActivity {
}
