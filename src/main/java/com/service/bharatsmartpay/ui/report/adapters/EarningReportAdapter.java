/*
 * Shows the rows of the earning report in a RecyclerView, inflating one item_earning_report layout
 * per row. The adapter keeps the caller's list by reference, so changes to that list appear only
 * after the adapter is notified. Each ViewHolder finds its three TextViews once, and
 * onBindViewHolder copies a row's level, active count and earning into them.
 */
package com.service.bharatsmartpay.ui.report.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.report.EarningReportModel;

import java.util.ArrayList;

public class EarningReportAdapter extends RecyclerView.Adapter<EarningReportAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<EarningReportModel> mRows;

    public EarningReportAdapter(Context context, ArrayList<EarningReportModel> rows) {
        mContext = context;
        mRows = rows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_earning_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EarningReportModel row = mRows.get(position);
        // Adds the word in front of the raw level value, so a level of "2" is shown as "Level 2",
        // and a null level as "Level null".
        holder.tv_level.setText("Level " + row.getLevel());
        // The active count and the earning are shown exactly as stored, with no formatting.
        holder.tv_active.setText(row.getActive());
        holder.tv_earning.setText(row.getEarning());
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the shared list and is read again each time the
        // RecyclerView asks for it.
        return mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_level, tv_active, tv_earning;

        ViewHolder(View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_active = itemView.findViewById(R.id.tv_active);
            tv_earning = itemView.findViewById(R.id.tv_earning);
        }
    }
}
