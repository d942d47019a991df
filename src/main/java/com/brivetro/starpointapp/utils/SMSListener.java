/*
 * Reads the text of each message in an incoming SMS broadcast and stores the first standalone run
 * of 4 to 8 digits in that text as the application's validation PIN.
 */
package com.brivetro.starpointapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the registration PIN from an incoming SMS into the application, where the registration screen waits for it.
 */
public class SMSListener extends BroadcastReceiver {

    /**
     * The word boundaries stop a match inside a longer number: "code 123456789" gives no PIN.
     */
    private static final Pattern PIN = Pattern.compile("\\b(\\d{4,8})\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String body = message == null ? null : message.getMessageBody();
            Matcher pin = body == null ? null : PIN.matcher(body);
            // The PDUs are handled in turn, so if several of them hold a PIN, the last one found
            // is kept.
            if (pin != null && pin.find()) {
                ((StarPointApplication) context.getApplicationContext()).setUserValidationPin(pin.group(1));
            }
        }
    }
}
