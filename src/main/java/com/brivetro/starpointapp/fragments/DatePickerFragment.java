/*
 * Shows a date picker seeded from the Counts argument under "date". The chosen date is written
 * into the activity's datePicker field as day-month-year and returned to the target fragment as a
 * Counts extra with RESULT_OK.
 */
package com.brivetro.starpointapp.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.Counts;

import custom.CustomEditText;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the date passed in the arguments as the default date in the picker
        Counts date = (Counts) getArguments().getSerializable("date");
        // Counts carries the date as remaining = year, used = month (1-based) and total = day.
        final int year = date.getRemaining();
        final int month = date.getUsed();
        final int day = date.getTotal();

        // DatePickerDialog expects a 0-based month, so a stored month of 3 is passed as 2.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month - 1, day);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // This converts back to a 1-based month: picker month 0 becomes 1, so 5 January 2020 shows
        // as 5-1-2020.
        int mm = month + 1;
        CustomEditText edit_dob = (CustomEditText) getActivity().findViewById(R.id.datePicker);
        edit_dob.setTextColor(getResources().getColor(R.color.purple_heart));
        edit_dob.setText(day + "-" + mm + "-" + year);

        Counts date = new Counts();
        date.setRemaining(year);
        date.setUsed(mm);
        date.setTotal(day);

        Intent intent = new Intent();
        intent.putExtra("date", date);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        this.dismiss();

    }
}
