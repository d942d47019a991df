/*
 * Fetches the Firebase messaging token on a background task and stores it through the
 * KeyboardUtils helper when it is non-empty. The constructor only prepares the helper; register
 * starts the fetch.
 */
package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

public class TokenRegistrar {


    private KeyboardUtils preferences;

    public TokenRegistrar(Context context) {
        preferences = new KeyboardUtils(context);
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        }catch (Exception ex){

        }
    }

    private void onTokenUpdated() {

    }

    public void register() {
        // Each call starts a new AsyncTask, since a task instance can run only once.
        new TokenUpdateTask().execute();
    }

    private class TokenUpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String token = FirebaseInstanceId.getInstance().getToken();
                // getToken can return null before a token exists. The length call then throws, and
                // the catch logs it without storing anything.
                if (token.length()>0){
                    preferences.setPushToken(token);
                    onTokenUpdated();
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }
    }
}
