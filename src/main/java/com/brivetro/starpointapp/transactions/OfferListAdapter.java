/*
 * Lists MenuNode entries as tappable rows and passes a tapped node to a registered
 * OnOfferClickListener. Each row's label is the node's code, or its icon text when the code is
 * missing. The list can be replaced later through setItems, which redraws every row.
 */
package com.brivetro.starpointapp.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.MenuNode;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {

    private OnOfferClickListener listener;
    private List<MenuNode> items;

    public OfferListAdapter(List<MenuNode> items) {
        this.items = items;
    }

    private MenuNode getItem(int index) {
        return items.get(index);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {

        final MenuNode item = getItem(position);
        // The code wins whenever it is non-null and non-empty. With code "" and icon "Dining", the
        // row shows "Dining".
        if (item.getCode() != null && !item.getCode().isEmpty()) {
            holder.titleView.setText(item.getCode());
        } else {
            holder.titleView.setText(item.getIcon());
        }

        // Each bind sets a new listener that captures the final item, so a tap reports the node
        // currently bound to that holder. setOnOfferClickListener must be called before any row is
        // tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOfferClick(item);
            }
        });
    }

    public void setOnOfferClickListener(OnOfferClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row. Passing null shows zero rows, because getItemCount
     * checks for null.
     */
    public void setItems(List<MenuNode> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public OfferViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_offer_list_row, parent, false);

        return new OfferViewHolder(itemView);
    }


    public interface OnOfferClickListener {
        void onOfferClick(MenuNode node);
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RelativeLayout layout;

        public OfferViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.tvTitle);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
        }
    }
}
