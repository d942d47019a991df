/*
 * Shows TextFlag entries in a spinner. The closed view and the drop-down rows share getCustomView,
 * which inflates a new view on each call, sets the text, and uses the flag to choose both the
 * color and the drop-down indent. Position 0 is disabled so it cannot be chosen from the open
 * list.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.TextFlag;

import custom.CustomTextView;

import java.util.List;

public class GenderSpinnerAdapter extends ArrayAdapter<TextFlag> {
    private List<TextFlag> items;
    private LayoutInflater inflater;
    Context context;

    public GenderSpinnerAdapter(Context ctx, List<TextFlag> items) {
        super(ctx, R.layout.spinner_gender, items);
        this.items = items;
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setDropDownViewResource(R.layout.spinner_gender);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt, true);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt, false);
    }

    private View getCustomView(int pos, View cnvtView, ViewGroup prnt, boolean isDropdown) {
        View mySpinner;
        if (isDropdown) {
            mySpinner = inflater.inflate(R.layout.spinner_gender_drop_down, prnt, false);
        } else {
            mySpinner = inflater.inflate(R.layout.spinner_gender, prnt, false);
        }
        CustomTextView genderText = (CustomTextView) mySpinner.findViewById(R.id.sp_type);
        genderText.setText(items.get(pos).getText());

        // Flagged entries get purple_heart and a 20-pixel indent. Unflagged entries get
        // medium_orchid and a 10-pixel indent. The indent is applied only to drop-down rows. For
        // example, a flagged row in the list starts 20 pixels in, while the closed view keeps its
        // layout's padding.
        int padding = 10;
        if (items.get(pos).isFlagged()) {
            genderText.setTextColor(context.getResources().getColor(R.color.purple_heart));
            padding = 20;
        } else {
            genderText.setTextColor(context.getResources().getColor(R.color.medium_orchid));
            padding = 10;
            if (isDropdown) {
                genderText.setPadding(padding, 0, 0, 0);
            }
        }

        if (isDropdown) {
            genderText.setPadding(padding, 0, 0, 0);
        }

        return mySpinner;
    }

    @Override
    public boolean isEnabled(int position) {
        // Reporting position 0 as disabled keeps the spinner from selecting it. Every other
        // position defers to ArrayAdapter, which enables it.
        if (position == 0) {
            return false;
        }
        return super.isEnabled(position);
    }
}
