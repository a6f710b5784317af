/*
 * Shows a list of ViewBankDetailsModel entries in a RecyclerView, one item_bank_details row per
 * entry. The adapter keeps the caller's list by reference, so the caller can change that list and
 * then notify the adapter to refresh. Each ViewHolder finds its five TextViews once when the row
 * is created, and onBindViewHolder fills them again every time a row is recycled for a new
 * position.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;

import java.util.ArrayList;

public class ViewBankDetailsAdapter extends RecyclerView.Adapter<ViewBankDetailsAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<ViewBankDetailsModel> mBanks;

    public ViewBankDetailsAdapter(Context context, ArrayList<ViewBankDetailsModel> banks) {
        mContext = context;
        mBanks = banks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bank_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from the RecyclerView and always lies in the range 0 to
        // getItemCount() - 1.
        ViewBankDetailsModel bank = mBanks.get(position);
        holder.tv_account_holder.setText(bank.getAccountHolder());
        holder.tv_account_no.setText(bank.getAccountNo());
        // Joins the bank and branch into one line, for example "State Bank" and "Main Road" give
        // "State Bank, Main Road"; a null branch gives the literal text "null" after the comma.
        holder.tv_bank_name.setText(bank.getBankName() + ", " + bank.getBranchName());
        holder.tv_ifsc.setText(bank.getIfsc());
        holder.tv_status.setText(bank.getAccountStatus());
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list, so the caller must notify the
        // adapter after adding or removing entries.
        return mBanks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, so later binds avoid calling findViewById
         * again.
         */
        final TextView tv_account_holder, tv_account_no, tv_bank_name, tv_ifsc, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_account_holder = itemView.findViewById(R.id.tv_account_holder);
            tv_account_no = itemView.findViewById(R.id.tv_account_no);
            tv_bank_name = itemView.findViewById(R.id.tv_bank_name);
            tv_ifsc = itemView.findViewById(R.id.tv_ifsc);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
