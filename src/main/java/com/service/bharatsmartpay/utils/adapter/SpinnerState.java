/*
 * An ArrayAdapter for a state spinner that uses the given row layout and shows each ModelState
 * through its toString text.
 */
package com.service.bharatsmartpay.utils.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.bharatsmartpay.ui.ModelState;

import java.util.ArrayList;

public class SpinnerState extends ArrayAdapter<ModelState> {

    public SpinnerState(Context context, int resource, ArrayList<ModelState> items) {
        super(context, resource, items);
    }
}
