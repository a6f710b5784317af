/*
 * Adds navigation to the team member list. Rows are bound exactly as in MyTeamAdapter2, and each
 * row then opens Myteam3 with that member's user id as the "LevelId" extra. The listener is
 * replaced on every bind, so a recycled row always opens the member it currently shows.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.service.bharatsmartpay.ui.auth.models.MyTeamModel;

import java.util.ArrayList;

public class MyTeamAdapter extends MyTeamAdapter2 {

    public MyTeamAdapter(Context context, ArrayList<MyTeamModel> members) {
        super(context, members);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyTeamModel member = mMembers.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Myteam3.class);
                intent.putExtra("LevelId", member.getUser_id());
                mContext.startActivity(intent);
            }
        });
    }
}
