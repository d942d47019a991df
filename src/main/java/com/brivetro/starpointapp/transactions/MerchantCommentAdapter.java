/*
 * Shows a list of CardInfo records as comment rows in a RecyclerView, binding each record's card
 * number, holder name and formatted expiry into one row's title, comment and date views.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.model.CardInfo;

import custom.CustomTextView;

import java.util.List;

public class MerchantCommentAdapter extends
        RecyclerView.Adapter<MerchantCommentAdapter.CommentViewHolder> {
    private List<CardInfo> comments;
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView titleView,commentView, dateView;

        public CommentViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.tvTitle);
            commentView = (CustomTextView) view.findViewById(R.id.tvComment);
            dateView = (CustomTextView) view.findViewById(R.id.tvDate);
        }
    }

    /**
     * ctx is accepted but not kept; the list is held by reference, so later changes to it appear
     * only after the adapter is notified.
     */
    public MerchantCommentAdapter(List<CardInfo> list, Context ctx) {
        this.comments = list;
    }

    private CardInfo getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder and getItem are never asked for a
        // position.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        CardInfo cm = getItem(position);
        holder.titleView.setText(cm.getCardNo());
        holder.commentView.setText(cm.getHolderName());
        // Expiry text goes through JSONParser.convertDate2 before display.
        holder.dateView.setText(JSONParser.convertDate2(cm.getExpiry()));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_merchant_comment_list_row, parent, false);
        return new CommentViewHolder(view);
    }
}
