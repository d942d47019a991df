/*
 * Shows donation choices in a spinner. The closed view and the drop-down rows both go through
 * getCustomView, which inflates a new view on each call, shows the display name and chooses a
 * color by whether the entry is an item. Position 0 is reported as disabled, so it cannot be
 * picked from the open list.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;

import custom.CustomTextView;

import java.util.List;

public class DonationSpinnerAdapter extends ArrayAdapter<DonationItem> {
    private List<DonationItem> donations;
    private LayoutInflater inflater;
    Context context;

    public DonationSpinnerAdapter(Context ctx, List<DonationItem> items) {
        // The layout given to ArrayAdapter is not used for drawing, because getView and
        // getDropDownView are both overridden.
        super(ctx, R.layout.spinner_gender, items);
        donations = items;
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
        // Drop-down rows use spinner_donation_drop_down and the closed view uses
        // spinner_item_display_donation_. The recycled view is never reused.
        if (isDropdown) {
            mySpinner = inflater.inflate(R.layout.spinner_donation_drop_down, prnt, false);
        } else {
            mySpinner = inflater.inflate(R.layout.spinner_item_display_donation_, prnt, false);
        }
        CustomTextView genderText = (CustomTextView) mySpinner.findViewById(R.id.sp_type);
        genderText.setText(donations.get(pos).getDonationDisplayName());

        // Entries that are items get purple_heart and, in the drop-down, a 20-pixel indent. Other
        // entries get medium_orchid and keep the layout's padding.
        if (donations.get(pos).isAnItem()) {
            genderText.setTextColor(context.getResources().getColor(R.color.purple_heart));
            if (isDropdown) {
                genderText.setPadding(20, 0, 0, 0);
            }
        } else {
            genderText.setTextColor(context.getResources().getColor(R.color.medium_orchid));
        }

        return mySpinner;
    }

    @Override
    public boolean isEnabled(int position) {
        // ArrayAdapter otherwise enables every row. Returning false for the first row stops it
        // from being chosen, and all later rows keep the default.
        if (position == 0) {
            return false;
        }
        return super.isEnabled(position);
    }
}
