/*
 * Binds a list of transactions to RecyclerView rows, showing date, time, merchant, bill number and
 * amount text. Each holder looks up the row's five text views once in its constructor, and
 * onBindViewHolder fills them for the item at each position.
 */
package com.brivetro.starpointapp.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.TransactionListItem;

import custom.CustomTextView;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so changes to the
     * list appear only after the adapter is notified.
     */
    private ArrayList<TransactionListItem> transactions;

    public TransactionListAdapter(ArrayList<TransactionListItem> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder transactionViewHolder, int i) {
        TransactionListItem transaction = transactions.get(i);
        // Date and time both come from the same transaction date, formatted two ways by
        // AmountUtils.
        transactionViewHolder.dateView.setText(com.brivetro.starpointapp.utils.AmountUtils.formatDate(transaction.getDate()));
        transactionViewHolder.timeView.setText(com.brivetro.starpointapp.utils.AmountUtils.formatTime(transaction.getDate()));
        transactionViewHolder.merchantView.setText(transaction.getMerchant());
        transactionViewHolder.billView.setText("Bill number: " + transaction.getBillNumber());
        // The amount gets two decimals in the default locale, so the separator may be a comma, and
        // then the lowercased display type is appended: an amount of 12.5 with type "Earned" reads
        // "12.50 point(s) earned".
        transactionViewHolder.amountView.setText(String.format("%.2f", Double.valueOf(transaction.getAmount())) +
                " point(s) " + transaction.getDisplayTransactionType().toLowerCase());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.layout_transaction_list_row2, viewGroup, false);

        return new TransactionViewHolder(itemView);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        CustomTextView dateView;
        CustomTextView timeView;
        CustomTextView merchantView;
        CustomTextView billView;
        CustomTextView amountView;

        public TransactionViewHolder(View view) {
            super(view);

            dateView = view.findViewById(R.id.tvDate1);
            timeView = view.findViewById(R.id.tvDate2);

            merchantView = view.findViewById(R.id.tvShop);
            billView = view.findViewById(R.id.tvBill);
            amountView = view.findViewById(R.id.tvAmount);
        }
    }
}
