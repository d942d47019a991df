/*
 * Shows the app's modal message dialogs, all built from one inflated layout with a transparent
 * window and a single button. The error variants supply a localized title and OK label and end in
 * showCustomDialog. Status errors first swap the message for a generic service text or a cached
 * translation. Each builder returns early when given an Activity that is finishing. Dialogs are
 * not cancelable, so the button is the only way to close them.
 */
package com.brivetro.starpointapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivetro.starpointapp.R;

import custom.CustomButton;
import custom.CustomTextView;

public class DialogUtils {

    /**
     * Returning here also skips the database lookup that showStatusErrorWithAction would do.
     */
    public static void showStatusError(Context context, int statusCode, String message) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        showStatusErrorWithAction(context, statusCode, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    public static void showStatusErrorWithAction(Context context, int statusCode, String message, final DialogInterface.OnClickListener action) {

        // Codes −1 and −2 always show the generic service error text, and the caller's message is
        // ignored.
        if (statusCode == -1 || statusCode == -2) {
            message = context.getString(R.string.star_point_service_error);
        } else {
            try {
                // For other codes, a non-empty cached message for the code replaces the caller's
                // text. An empty result or any exception keeps the caller's text; for example, a
                // code with no stored row yields "" and the original message is shown.
                String dbMessage = StatusMessageDatabase.getInstance(context).getStatusMessage(statusCode);
                if (dbMessage.length() > 0) {
                    message = dbMessage;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Status errors are rendered as HTML, so stored or passed text may carry markup.
        showCustomDialog(context,true,context.getString(R.string.error),message,context.getString(R.string.ok),action);
    }

    public static void showErrorMessage(Context context, String message) {

        // Plain errors are shown as literal text, unlike status errors.
        showCustomDialog(context,false,context.getString(R.string.error),message,context.getString(R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    public static void showErrorMessageWithAction(Context context, String message,final DialogInterface.OnClickListener action) {
        showCustomDialog(context,false,context.getString(R.string.error),message,context.getString(R.string.ok),action);
    }


    public static void showSuccessDialog(Context context, String title, String message) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View productView = LayoutInflater.from(context).inflate(R.layout.alert_success_title, null);
        builder.setView(productView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Window features must be requested before the dialog is shown, so this runs between
        // create and show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The casts require the layout's textViewMessage and title to be CustomTextView and
        // buttonOk to be CustomButton.
        TextView textViewMessage = (CustomTextView) productView.findViewById(R.id.textViewMessage);
        TextView titleTextView = (CustomTextView) productView.findViewById(R.id.title);
        Button okButton = (CustomButton) productView.findViewById(R.id.buttonOk);

        // With no title, the title view is hidden and the message is centered in its place.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
            textViewMessage.setGravity(Gravity.CENTER);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        textViewMessage.setText(message);
        // Only this button closes the dialog, because setCancelable(false) blocks back press and
        // outside touch.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showSuccessDialogWithAction(Context context, String title, String message, final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View productView = LayoutInflater.from(context).inflate(R.layout.alert_success_title, null);
        builder.setView(productView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewMessage = (CustomTextView) productView.findViewById(R.id.textViewMessage);
        TextView titleTextView = (CustomTextView) productView.findViewById(R.id.title);
        Button okButton = (CustomButton) productView.findViewById(R.id.buttonOk);

        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
            textViewMessage.setGravity(Gravity.CENTER);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        textViewMessage.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes the dialog and a which value of 0 to the listener;
                // a null listener just closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }

            }
        });
        dialog.show();
    }

    public static void showCustomDialog(Context context,boolean isHtml, String title, String message, String buttonText, final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View productView = LayoutInflater.from(context).inflate(R.layout.alert_success_title, null);
        builder.setView(productView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewMessage = (CustomTextView) productView.findViewById(R.id.textViewMessage);
        // isHtml decides whether markup in message is parsed or shown as literal text.
        if (isHtml) {
            textViewMessage.setText(Html.fromHtml(message));
        } else {
            textViewMessage.setText(message);
        }
        CustomTextView customTextView = (CustomTextView) productView.findViewById(R.id.title);
        // The title is set even when empty, unlike in the success dialogs, so the title view stays
        // in the layout.
        customTextView.setText(title);
        Button okButton = (CustomButton) productView.findViewById(R.id.buttonOk);
        okButton.setText(buttonText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }

            }
        });
        dialog.show();
    }

}
