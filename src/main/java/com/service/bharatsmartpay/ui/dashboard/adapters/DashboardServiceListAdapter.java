/*
 * Shows dashboard service tiles, pairing each name in the list with the icon resource at the same
 * index of the array. The item count comes from the list alone, so the array needs at least as
 * many entries; with fewer icons, binding throws ArrayIndexOutOfBoundsException.
 */
package com.service.bharatsmartpay.ui.dashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;

import java.util.ArrayList;

public class DashboardServiceListAdapter extends RecyclerView.Adapter<DashboardServiceListAdapter.ViewHolder> {
    private final ArrayList<String> mServices;
    private final Context mContext;
    private final int[] mIcons;

    public DashboardServiceListAdapter(ArrayList<String> services, Context context, int[] icons) {
        mServices = services;
        mContext = context;
        mIcons = icons;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dashboard_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_service_name.setText(mServices.get(position));
        // For example, with three names and icons {a, b, c}, position 2 shows the third name with
        // icon c.
        holder.img_service.setImageResource(mIcons[position]);
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    /**
     * Caches the icon and label views found once per inflated tile.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img_service;
        final TextView tv_service_name;

        ViewHolder(View itemView) {
            super(itemView);
            img_service = itemView.findViewById(R.id.img_service);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
        }
    }
}
