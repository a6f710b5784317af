/*
 * A pass-through activity that hands the UPI link held in AddFundActivityReferal.upiUrl to
 * whichever app handles it, then closes itself at once.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AddFundActivityReferal2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_VIEW lets the system choose the app for the parsed link; if no installed app can
        // handle it, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AddFundActivityReferal.upiUrl)));
        // Finishing straight away keeps this screen off the back stack, so returning from the
        // payment app lands on the screen that opened this one.
        finish();
    }
}
