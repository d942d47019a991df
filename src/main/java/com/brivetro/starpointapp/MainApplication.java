/*
 * Sets up process-wide services at startup and holds state shared between screens. onCreate stores
 * the singleton, restores the balance and saved key through the KeyboardUtils helper, starts the
 * analytics SDKs, builds the HTTP client with default headers and a certificate pin for ApiCall,
 * then configures the image loader. loadContacts reads phone contacts on a worker thread into
 * contacts and notifies the one registered listener. onTerminate writes the balance and key back
 * through the same helper. Most fields are public and mutable, so callers read and write them
 * directly.
 */
package com.brivetro.starpointapp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import app.datasaver.GlobalState;
import app.network.ApiCall;
import app.network.HttpHeader;
import app.network.http;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.model.MenuNode;
import com.brivetro.starpointapp.model.NameValue;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.KeyboardUtils;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import okhttp3.CertificatePinner;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends StarPointApplication {

    /**
     * Assigned at the start of onCreate; getInstance returns null before then.
     */
    private static MainApplication instance;
    public String savedKey = "";
    public String lastValue = "";
    public MyBalance balance;
    public boolean isReady = false;
    public boolean isBusy = false;
    private FirebaseAnalytics analytics;
    /**
     * Replaced as a whole list by the loader thread; volatile so other threads see the new
     * reference once it is assigned.
     */
    public volatile List<NameValue> contacts;
    /**
     * Keeps a second load from starting while one is running.
     */
    private volatile boolean contactsLoading;
    /**
     * Only one listener is held; each call to setContactsCallback replaces the previous one.
     */
    private ContactsUpdateListener contactsCallback;
    private KeyboardUtils helper;
    public float offsetY;
    public float offsetX;
    public String mobileNumber;
    public String token;
    public String pendingValue;
    public String receivedOtp = "";
    public String appData;
    public boolean reloadHome;
    public boolean hasSavedFabPosition;
    private MenuNode selectedOfferType;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        // Configures the shared image loader and its default display options
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        // Priority 3 is below Thread.NORM_PRIORITY (5), so image decoding threads run at lower
        // priority than normal threads.
        config.threadPriority(3);
        // Keeps one decoded size per image URI in the memory cache instead of one entry per
        // requested size.
        config.denyCacheImageMultipleSizesInMemory();

        DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
        dob.cacheInMemory(true);
        dob.cacheOnDisk(true);
        // RGB_565 uses 2 bytes per pixel with no alpha, so a 1000x1000 image takes about 2 MB
        // instead of 4 MB with ARGB_8888.
        dob.bitmapConfig(Bitmap.Config.RGB_565);
        dob.considerExifParams(true);
        config.defaultDisplayImageOptions(dob.build());
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration configs = config.build();
        L.writeDebugLogs(false);
        L.writeLogs(false);
        // The loader must be initialised once before any display call; onCreate does this as its
        // last step.
        ImageLoader.getInstance().init(configs);
    }

    /**
     * getSession, getPreferences and getUserPreferences all return the same helper from getHelper.
     */
    public KeyboardUtils getSession() {
        return getHelper();
    }

    public KeyboardUtils getPreferences() {
        return getHelper();
    }

    public KeyboardUtils getUserPreferences() {
        return getHelper();
    }

    public MenuNode getSelectedOfferType() {
        return selectedOfferType;
    }

    public void setSelectedOfferType(MenuNode selectedOfferType) {
        this.selectedOfferType = selectedOfferType;
    }

    public void trackScreen(Activity activity, String screen_name) {
        // analytics is only assigned in onCreate, so this must not be called before it.
        analytics.setCurrentScreen(activity, screen_name, null);
    }

    public interface ContactsUpdateListener {
        void onContactsLoaded();
    }

    public void setContactsCallback(ContactsUpdateListener contactsCallback) {
        this.contactsCallback = contactsCallback;
    }

    /**
     * key is the event name and key2 the name of its single parameter; logEvent("purchase",
     * "amount", "10") sends event "purchase" with amount = "10".
     */
    public void logEvent(String key,String key2, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(key2,val);
        analytics.logEvent(key, bundle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes in secondary dex files can be loaded before onCreate runs.
        MultiDex.install(this);
    }

    public KeyboardUtils getHelper() {
        // Created on first use and reused afterwards.
        if (helper == null) {
            helper = new KeyboardUtils(this);
        }
        return helper;
    }

    public void loadContacts() {
        // Without READ_CONTACTS nothing happens and the listener is not called.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // A non-empty cached list is reported at once, on the caller's thread, without
            // reloading.
            if (contacts != null && contacts.size() > 0) {
                if (contactsCallback != null) {
                    contactsCallback.onContactsLoaded();
                }
                return;
            }
            // Returns without a callback; the running load calls the listener when it finishes.
            if (contactsLoading) {
                return;
            }
            // Set before the thread starts so a second call made in the meantime sees it.
            contactsLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("RoundedImageView", "run: contact");
                        List<NameValue> loaded = new ArrayList<>();
                        ContentResolver cr = getContentResolver();
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        Cursor pCur;
                        if (cur.getCount() > 0) {

                            while (cur.moveToNext()) {
                                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                // HAS_PHONE_NUMBER is read as a string count, so it is parsed
                                // before comparing.
                                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                    // One phone query per contact, filtered by CONTACT_ID; each
                                    // number becomes its own NameValue, so a contact with two
                                    // numbers yields two entries with the same name.
                                    pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id}, null);

                                    while (pCur.moveToNext()) {
                                        NameValue value = new NameValue();
                                        value.setName(name);
                                        value.setValue(pCur.getString(
                                                pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                        loaded.add(value);
                                    }
                                    pCur.close();
                                }
                            }
                        }
                        cur.close();
                        // The list is published only after the loop, so readers never see it half
                        // filled; an empty result leaves contacts empty, and the next call loads
                        // again.
                        contacts = loaded;
                        if (contactsCallback != null) {
                            // The listener runs on this worker thread, not the main thread.
                            contactsCallback.onContactsLoaded();
                        }
                    } catch (Exception e) {
                        // On failure contacts keeps its previous value and the listener is not
                        // called.
                        e.printStackTrace();
                    } finally {
                        // Cleared in every case so a later call can start a new load.
                        contactsLoading = false;
                    }
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the rest of setup so getInstance works during it.
        MainApplication.instance = MainApplication.this;

        GlobalState.init(this, "YOUR_APP_KEY");

        // Restores the values that onTerminate saves.
        balance = getHelper().getMyBalance();
        savedKey = getHelper().getSavedKey();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
        analytics = FirebaseAnalytics.getInstance(this);

        // Headers added to this builder are carried into the client built for ApiCall.
        http.Builder builder = new http.Builder();
        builder.addHeader(new HttpHeader("X-OAuth-Client-Name", "android"));
        builder.addHeader(new HttpHeader("X-OAuth-Client-Secret", new String(AmountUtils.clientSecret)));
        builder.addHeader(new HttpHeader("X-OAuth-Client-Version", "1"));
        builder.addHeader(new HttpHeader("Content-Type", "application/json"));
        builder.addHeader(new HttpHeader("Accept", "application/json;charset=utf-8"));
        builder.addHeader(new HttpHeader("X-Client-Platform", "android"));
        // OkHttp accepts connections to the pinned host only when the server's certificate chain
        // contains a public key matching this SHA-256 pin.
        CertificatePinner.Builder certificatePinner =
                new CertificatePinner.Builder();
        certificatePinner
                .add("api.loyalty.example", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=");
        builder.setCertificatePinner(certificatePinner.build());

        // Runs after every header and the pinner are set, since build() reads the builder's state
        // at that point.
        ApiCall.init(builder.build());

        initImageLoader();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Saves the in-memory balance and key through the helper so the next onCreate can restore
        // them.
        getHelper().setMyBalance(balance);
        getHelper().setSavedKey(savedKey);
    }
}
