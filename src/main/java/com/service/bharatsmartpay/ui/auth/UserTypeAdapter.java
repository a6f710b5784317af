/*
 * Backs a spinner or list of user types, showing each item's name and value in the tvName and
 * tvValue views of the row layout passed in. The closed view and the drop-down rows use the same
 * layout.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.models.UserTypeModel;

import java.util.ArrayList;

public class UserTypeAdapter extends ArrayAdapter<UserTypeModel> {
    private final int mResource;

    public UserTypeAdapter(Context context, int resource, ArrayList<UserTypeModel> userTypes, Resources resources) {
        super(context, resource, userTypes);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is offered and otherwise inflates the constructor's
        // layout.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        UserTypeModel userType = getItem(position);
        ((TextView) row.findViewById(R.id.tvName)).setText(userType.getName());
        ((TextView) row.findViewById(R.id.tvValue)).setText(userType.getValue());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows are built exactly like the selected view.
        return getView(position, convertView, parent);
    }
}
