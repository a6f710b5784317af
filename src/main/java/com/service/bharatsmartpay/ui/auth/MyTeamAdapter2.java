/*
 * Shows team members in a RecyclerView, one item_team_member row per entry, filling in fname, user
 * id, mobile, doj and an Active or Inactive label. The list is held by reference and read on every
 * bind and count, so callers who change it must notify the adapter. The fields are protected so
 * MyTeamAdapter can reuse this binding and add click handling.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.models.MyTeamModel;

import java.util.ArrayList;

public class MyTeamAdapter2 extends RecyclerView.Adapter<MyTeamAdapter2.ViewHolder> {
    protected final Context mContext;
    protected final ArrayList<MyTeamModel> mMembers;

    public MyTeamAdapter2(Context context, ArrayList<MyTeamModel> members) {
        mContext = context;
        mMembers = members;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyTeamModel member = mMembers.get(position);
        holder.tv_fname.setText(member.getFname());
        holder.tv_user_id.setText(member.getUser_id());
        // A null mobile is shown as empty text; the other fields are set exactly as they are.
        holder.tv_mobile.setText(member.getMobile() == null ? "" : member.getMobile());
        holder.tv_doj.setText(member.getDoj());
        // Only the exact string "1" counts as active; null, "0" or any other value shows Inactive.
        holder.tv_status.setText("1".equals(member.getStatus()) ? "Active" : "Inactive");
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    /**
     * Looks up the five views once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_fname, tv_user_id, tv_mobile, tv_doj, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_fname = itemView.findViewById(R.id.tv_fname);
            tv_user_id = itemView.findViewById(R.id.tv_user_id);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_doj = itemView.findViewById(R.id.tv_doj);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
