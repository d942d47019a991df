package com.brivetro.starpointapp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import app.datasaver.GlobalState;
import app.network.ApiCall;
import app.network.HttpHeader;
import app.network.http;

import c.e.a.b.c_2;
import c.e.a.b.d_2;

import com.appsflyer.f_2;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.model.MenuNode;
import com.brivetro.starpointapp.model.NameValue;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.KeyboardUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends b.o.b_2 {

    private static MainApplication instance;
    public String savedKey = "";
    public String lastValue = "";
    public MyBalance balance;
    public boolean isReady = false;
    public boolean isBusy = false;
    private FirebaseAnalytics analytics;
    public List<NameValue> contacts;
    private ContactsUpdateListener contactsCallback;
    private KeyboardUtils helper;
    public float offsetY;
    public float offsetX;
    private MenuNode session;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        // Configures the shared image loader and its default display options
        c.e.a.b.e_2.b_2 config = new c.e.a.b.e_2.b_2(this.getApplicationContext());
        config.a(3);
        config.b();

        c_2.b_2 dob = new c_2.b_2();
        dob.b(true);
        dob.a(true);
        dob.a(Bitmap.Config.RGB_565);
        dob.c(true);
        config.a(dob.a());
        config.a(new c.e.a.a.a.c.c_2());
        config.a(c.e.a.b.j.g.LIFO);
        c.e.a.b.e_2 configs = config.a();
        c.e.a.c.c_2.b(false);
        c.e.a.c.c_2.a(false);
        d_2.b().a(configs);
    }

    public MenuNode getSession() {
        return session;
    }

    public void trackScreen(Activity activity, String screen_name) {
        analytics.setCurrentScreen(activity, screen_name, null);
    }

    public interface ContactsUpdateListener {
        void onContactsLoaded();
    }

    public void setContactsCallback(ContactsUpdateListener contactsCallback) {
        this.contactsCallback = contactsCallback;
    }

    public void setSession(MenuNode session) {
        this.session = session;
    }

    public void logEvent(String key,String key2, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(key2,val);
        analytics.logEvent(key, bundle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.o.a_2.c(this);
    }

    public KeyboardUtils getHelper() {
        if (helper == null) {
            helper = new KeyboardUtils(this);
        }
        return helper;
    }

    public void loadContacts() {
        if (b.g.d.a_2.a(this, Manifest.permission.READ_CONTACTS) == 0) {
            if (contacts != null && contacts.size() > 0) {
                if (contactsCallback != null) {
                    contactsCallback.onContactsLoaded();
                }
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("RoundedImageView", "run: contact");
                        contacts = new ArrayList<>();
                        ContentResolver cr = getContentResolver();
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        Cursor pCur;
                        if (cur.getCount() > 0) {

                            while (cur.moveToNext()) {
                                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                    pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id}, null);

                                    while (pCur.moveToNext()) {
                                        NameValue value = new NameValue();
                                        value.setName(name);
                                        value.setValue(pCur.getString(
                                                pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                        contacts.add(value);
                                    }
                                    pCur.close();
                                }
                            }
                        }
                        cur.close();
                        if (contactsCallback != null) {
                            contactsCallback.onContactsLoaded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MainApplication.instance = MainApplication.this;

        GlobalState.init(this, "YOUR_APP_KEY");

        balance = getHelper().getMyBalance();
        savedKey = getHelper().getSavedKey();
        com.facebook.j.c(getApplicationContext());
        com.facebook.c0.g.a(this);
        f_2.k().a(this, "YOUR_APPSFLYER_DEV_KEY");
        analytics = FirebaseAnalytics.getInstance(this);

        http.Builder builder = new http.Builder();
        builder.addHeader(new HttpHeader("X-OAuth-Client-Name", "android"));
        builder.addHeader(new HttpHeader("X-OAuth-Client-Secret", new String(AmountUtils.clientSecret)));
        builder.addHeader(new HttpHeader("X-OAuth-Client-Version", "1"));
        builder.addHeader(new HttpHeader("Content-Type", "application/json"));
        builder.addHeader(new HttpHeader("Accept", "application/json;charset=utf-8"));
        builder.addHeader(new HttpHeader("X-Client-Platform", "android"));
        d.g.a_2 certificatePinner =
                new d.g.a_2();
        certificatePinner
                .a("api.loyalty.example", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=");
        builder.setCertificatePinner(certificatePinner.a());

        ApiCall.init(builder.build());

        initImageLoader();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        getHelper().setMyBalance(balance);
        getHelper().setSavedKey(savedKey);
    }
}
