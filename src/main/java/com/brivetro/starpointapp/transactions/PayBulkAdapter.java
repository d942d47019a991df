/*
 * Shows a numbered list of bulk point payments in a RecyclerView, one row per RedeemArrayItem with
 * phone number and point amount. Rows that are still requests show a remove button, and other rows
 * show a success or failure icon instead. The adapter keeps the caller's list reference, so a
 * removal changes that list and renumbers the rows after it.
 */
package com.brivetro.starpointapp.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.RedeemArrayItem;

import custom.CustomButton;
import custom.CustomTextView;

import java.util.ArrayList;

public class PayBulkAdapter extends RecyclerView.Adapter<PayBulkAdapter.PayBulkViewHolder> {

    /**
     * Looks up the row's child views once per inflated layout, so binding does no repeated
     * lookups.
     */
    public class PayBulkViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView numberView;
        public CustomTextView phoneView;
        public CustomTextView amountView;
        public CustomButton removeButton;
        public CustomTextView successView;
        public ImageView successIcon, failIcon;

        public PayBulkViewHolder(View view) {
            super(view);
            numberView = (CustomTextView) view.findViewById(R.id.noBox);
            phoneView = (CustomTextView) view.findViewById(R.id.phone_num);
            amountView = (CustomTextView) view.findViewById(R.id.amount);
            removeButton = (CustomButton) view.findViewById(R.id.remove);
            successView = (CustomTextView) view.findViewById(R.id.success);
            successIcon = (ImageView) view.findViewById(R.id.img_s);
            failIcon = (ImageView) view.findViewById(R.id.img_f);
        }
    }

    private ArrayList<RedeemArrayItem> items;

    public PayBulkAdapter(ArrayList<RedeemArrayItem> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final PayBulkViewHolder holder, final int position) {
        RedeemArrayItem requestItem = items.get(position);
        // Numbering is 1-based from the bound position, e.g. position 0 shows "1.".
        holder.numberView.setText(String.valueOf(position + 1) + ".");
        holder.phoneView.setText(requestItem.getMobile());
        // Formats to two decimals in the default locale, e.g. 12.5 becomes "12.50 Point(s)".
        holder.amountView.setText(String.format("%.2f", requestItem.getNoOfPoints()) + " Point(s)");
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at click time rather than the bound position, because
                // earlier removals may have shifted this row; NO_POSITION means the row has no
                // current place in the adapter.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    removeItem(current);
                }
            }
        });
        // Views are recycled, so every indicator is reset before one is chosen; otherwise a reused
        // row could keep another item's icon or button.
        holder.removeButton.setVisibility(View.GONE);
        holder.successView.setVisibility(View.GONE);
        holder.failIcon.setVisibility(View.GONE);
        holder.successIcon.setVisibility(View.GONE);

        if (requestItem.isAnRequestItem()) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.successView.setVisibility(View.GONE);
        } else {
            ImageView icon = requestItem.isSuccess() ? holder.successIcon : holder.failIcon;
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PayBulkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_pay_bulk_list_row, parent, false);
        return new PayBulkViewHolder(view);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index onward so their numbers update; the second
        // argument is a count, and the remaining size covers every later row.
        notifyItemRangeChanged(position, items.size());
    }
}
