/*
 * An ArrayAdapter for a district spinner that uses the given row layout and shows each
 * ModelDistrict through its toString text.
 */
package com.service.bharatsmartpay.utils.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.bharatsmartpay.ui.ModelDistrict;

import java.util.ArrayList;

public class SpinnerDistrict extends ArrayAdapter<ModelDistrict> {

    public SpinnerDistrict(Context context, int resource, ArrayList<ModelDistrict> items) {
        super(context, resource, items);
    }
}
