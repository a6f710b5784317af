/*
 * Lists team levels as rows labelled "Level " followed by the level value. Tapping a row opens
 * Myteam2 and passes that level string as the "Level" extra. The adapter keeps the caller's list
 * by reference and reads it on every bind and count.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.models.MyTealLevelModel;

import java.util.ArrayList;

public class MyTeamLevelAdapter extends RecyclerView.Adapter<MyTeamLevelAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<MyTealLevelModel> mLevels;

    public MyTeamLevelAdapter(Context context, ArrayList<MyTealLevelModel> levels) {
        mContext = context;
        mLevels = levels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_level, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyTealLevelModel level = mLevels.get(position);
        // The level is concatenated as it is: for example, "2" shows as "Level 2", and a null
        // level shows as "Level null".
        holder.tv_level.setText("Level " + level.getLevel());
        // Set on every bind so a recycled row opens the level it currently shows. level is final
        // so the anonymous listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Myteam2.class);
                intent.putExtra("Level", level.getLevel());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLevels.size();
    }

    /**
     * Holds the single label view, found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_level;

        ViewHolder(View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.tv_level);
        }
    }
}
