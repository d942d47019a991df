/*
 * Shows a yes/no confirmation as a full-width dialog with an optional title and custom button
 * text. Callers configure it through the setters before it is shown. onCreateView reads those
 * fields once to fill the inflated layout, so changes made after the view exists do not appear. A
 * click on either button dismisses the dialog and then reports the choice to the
 * ConfirmationListener, if one was set.
 */
package com.brivetro.starpointapp.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivetro.starpointapp.R;

public class ConfirmationDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView messageTextView;
    private Button proceedButton;
    private Button cancelButton;
    private String messageText = "";
    private String titleText;
    private String proceedLabel;
    private String cancelLabel;
    /**
     * Set only by setButtonLabels, so onCreateView can tell an explicit pair of labels from never
     * having been called.
     */
    private boolean hasButtonLabels = false;
    private boolean hasTitle = false;

    /**
     * Read once in onCreateView by setCanceledOnTouchOutside, so it must be assigned before the
     * view is created; the default false keeps outside taps from closing the dialog.
     */
    public boolean cancelable = false;

    private ConfirmationListener listener;

    /**
     * Empty means the default proceed and cancel strings are used; a non-empty value replaces
     * them, but a complete pair from setButtonLabels overrides both.
     */
    private String proceedText = "";
    private String cancelText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system (the screen turned), it no longer holds its message or its listener
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to the full screen width and lets its height follow the
            // content; this is skipped when getDialog returns null.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The title bar is removed before the returned view is installed as the dialog content, as
        // requestFeature requires; the transparent background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(cancelable);

        final View view = layoutInflater.inflate(R.layout.dialog_fragment_confirmation, viewGroup, false);

        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        messageTextView = (TextView) view.findViewById(R.id.textViewMessage);

        proceedButton = (Button) view.findViewById(R.id.buttonProceed);
        cancelButton = (Button) view.findViewById(R.id.buttonCancel);

        proceedButton.setOnClickListener(this);

        if (proceedText.length() > 0) {
            proceedButton.setText(proceedText);
        } else {
            proceedButton.setText(getString(R.string.proceed));
        }

        cancelButton.setOnClickListener(this);

        if (cancelText.length() > 0) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText(getString(R.string.cancel));
        }

        messageTextView.setText(messageText);

        // Both labels must be non-null: with setButtonLabels("Yes", null) the buttons keep the
        // text chosen above.
        if (hasButtonLabels && proceedLabel != null && cancelLabel != null) {
            proceedButton.setText(proceedLabel);
            cancelButton.setText(cancelLabel);
        }

        if (hasTitle && titleText != null) {
            titleTextView.setText(titleText);
        }

        return view;
    }

    public interface ConfirmationListener {
        void onCancel();
        void onProceed();
    }

    public void setListener(ConfirmationListener confirmationListener) {
        listener = confirmationListener;
    }

    public void setButtonLabels(String positive, String negative) {
        cancelLabel = negative;
        proceedLabel = positive;

        hasButtonLabels = true;
    }

    public void setMessage(String message) {
        messageText = message;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setProceedText(String text) {
        proceedText = text;
    }

    public void setTitle(String title) {
        titleText = title;

        hasTitle = true;
    }

    @Override
    public void onClick(View view) {
        // dismiss runs first and the listener is called in finally, so the choice is still
        // reported even when dismiss throws.
        if (view == proceedButton) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (listener != null) {
                    listener.onProceed();
                }
            }
        }

        if (view == cancelButton) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    }
}
