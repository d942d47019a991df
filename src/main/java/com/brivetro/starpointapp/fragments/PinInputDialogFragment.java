/*
 * A dialog that asks for a PIN and reports the result through a listener. The caller sets the
 * title, message, numeric mode and listener before showing it, because onCreateView reads those
 * fields once while building the view. OK trims the input and rejects an empty value with an
 * inline error; otherwise it dismisses the dialog and passes the PIN on. Cancel dismisses and
 * calls onCancel.
 */
package com.brivetro.starpointapp.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivetro.starpointapp.R;

import custom.CustomEditText;

public class PinInputDialogFragment extends DialogFragment {

    /**
     * Null until setListener is called; both buttons check it, so without a listener the dialog
     * still closes but reports nothing.
     */
    private PinInputListener listener;
    private String title = "";
    private String message = "";
    private String pin = "";
    private boolean numericOnly = false;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Stretches the window to full width once it exists, with height following the content.
        if (dialog != null) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system (the screen turned), it no longer holds its title, message and listener
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Transparent window background, so only the inflated layout's own shape is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A tap outside cancels the dialog without calling the listener's onCancel.
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        View v = inflater.inflate(R.layout.alert_input, container, false);

        TextView titleText = v.findViewById(R.id.title);
        TextView messageText = v.findViewById(R.id.textViewMessage);
        CustomEditText inputPin = v.findViewById(R.id.inputPIN);
        Button okButton = v.findViewById(R.id.buttonOk);
        Button cancelButton = v.findViewById(R.id.buttonNo);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and gets the error.
                pin = inputPin.getText().toString().trim();
                if (pin == null || pin.isEmpty()) {
                    inputPin.setError("Please enter a valid pin code.");
                    inputPin.requestFocus();
                    return;
                }
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (listener != null) listener.onPinEntered(pin);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        titleText.setText(title);
        // A null or empty message hides its view and frees its space in the layout.
        if (message == null || message.isEmpty()) messageText.setVisibility(View.GONE);
        else messageText.setText(message);

        if (numericOnly) {
            inputPin.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numeric mode takes digits only, at most 6; a seventh digit typed is dropped.
            inputPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }

        return v;
    }


    public void setListener(PinInputListener listener) {
        this.listener = listener;
    }

    /**
     * Only text set before the view is created is shown; later calls don't update it.
     */
    public void setTitleAndMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setNumericOnly(boolean numericOnly) {
        this.numericOnly = numericOnly;
    }


    public interface PinInputListener {
        void onPinEntered(String pin);
        void onCancel();
    }
}
