/*
 * Shows a list of Comment entries in a spinner. The closed view and every drop-down row are built
 * by the same private method. Each call inflates a new view and ignores the recycled one. It sets
 * the comment text and uses the comment's enabled flag to choose a text color and, in the
 * drop-down only, a left indent.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.Comment;

import custom.CustomTextView;

import java.util.List;

public class CommentSpinnerAdapter extends ArrayAdapter<Comment> {
    private List<Comment> items;
    private LayoutInflater inflater;
    Context context;

    public CommentSpinnerAdapter(Context ctx, List<Comment> items) {
        super(ctx, R.layout.spinner_comment_dropdown, items);
        this.items = items;
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setDropDownViewResource(R.layout.spinner_comment_dropdown);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt, true);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt, false);
    }

    /**
     * Drop-down rows inflate spinner_comment and the closed view inflates
     * spinner_comment_dropdown. The enabled flag changes only how a row looks, through its color
     * and padding.
     */
    private View getCustomView(int pos, View cnvtView, ViewGroup prnt, boolean isDropdown) {
        View mySpinner;
        if (isDropdown) {
            mySpinner = inflater.inflate(R.layout.spinner_comment, prnt, false);
        } else {
            mySpinner = inflater.inflate(R.layout.spinner_comment_dropdown, prnt, false);
        }
        CustomTextView genderText = (CustomTextView) mySpinner.findViewById(R.id.sp_type);
        genderText.setText(items.get(pos).getText());

        if (items.get(pos).isEnabled()) {
            genderText.setTextColor(context.getResources().getColor(R.color.purple_heart));
            if (isDropdown) {
                // A 20-pixel left indent marks enabled entries in the open list. Disabled rows and
                // the closed view keep the padding their layout defines.
                genderText.setPadding(20, 0, 0, 0);
            }
        } else {
            genderText.setTextColor(context.getResources().getColor(R.color.medium_orchid));
        }

        return mySpinner;
    }
}
