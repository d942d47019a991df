/*
 * Runs the splash screen's start-up checks as a chain of background tasks, each started from the
 * previous task's onPostExecute so the steps run strictly one after another. After a country and
 * network check in onCreate, it checks for a location provider, loads the deal schemas into the
 * user profile, looks up the MSISDN, finds the registered user by IMSI, verifies the credential
 * key, checks the club vision flag, and finally opens a main menu chosen by the dialog-customer
 * flag. Values found along the way are stored on the StarPointApplication object for later steps
 * and screens, and progressBar moves through 40, 60, 80 and 100. A null web-service result at any
 * step shows an error alert and stops the chain on this screen.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.ProfileManager;
import com.brivetro.starpointapp.manager.UserLocationManager;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.manager.gui.SplashScreenMgr;
import com.brivetro.starpointapp.model.DealSchemaModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.ProfileModel;
import com.brivetro.starpointapp.model.UserRegistrationModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.LocationService;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.ksoap2.serialization.SoapObject;

public class SplashScreenActivity extends Activity {

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Holds the component returned by the first startService call; per the Android API it is null
     * when the service cannot be found, which decides whether onCreate starts the service a second
     * time.
     */
    private ComponentName locationserviceStatus = null;
    private boolean gameAvaliable = false;
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    private final int factor = 20;
    /**
     * Steps set this to fixed values rather than adding to it, so the bar reads 40 after the
     * schemas load, 60 after the MSISDN check, 80 after the credential check and 100 just before
     * leaving the screen.
     */
    private int progressStatus = 0;


    /**
     * Looked up in onCreate; every later update comes from an onPostExecute callback, which runs
     * on the UI thread.
     */
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        SplashScreenMgr.InitGui(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // LocationService is started before any check, so it runs even when the country or network
        // check fails.
        locationserviceStatus = startService(new Intent(this, LocationService.class));

        // checkUserCountry shows its own alert on failure, so a false result leaves the splash
        // screen idle with no task started.
        if (checkUserCountry()) {
            if (SubscriberUtil.isNetworkAvailable(this)) {
                // Start the location service again once the first start succeeded
                if (locationserviceStatus != null)
                    startService(new Intent(this, LocationService.class));

                // Starts the task chain; everything after this runs from onPostExecute callbacks
                // on the UI thread.
                CheckLocationProviders gpsProcess = new CheckLocationProviders();
                gpsProcess.execute("");
            } else {
                FileUtil.showErrorAlert(getResources().getString(R.string.network_connection_not_available), this);
            }

            // Runs whether or not the network is available, so the application object gets the
            // last stored coordinates even when the chain never starts; nothing is set when no
            // location is stored.
            LocationModel recentLocation = UserLocationManager.getMostRecentLocation(this);
            if (recentLocation != null) {
                ((StarPointApplication) getApplication()).setLatitude(recentLocation.getLocationLatitude());
                ((StarPointApplication) getApplication()).setLongitude(recentLocation.getLocationLongitude());
            }
        }
    }

    /**
     * Sends a screen view on every start, including returns to this activity, not only on
     * creation.
     */
    public void onStart() {
        super.onStart();
        ((StarPointApplication)getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.SPLASH_SCREEN_LABEL.toString());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.splash_screen, menu);
        return true;
    }

    // The Handle User Interest After Loading The Latest Profile Scheme
    public final void updateUserProfile(ArrayList<DealSchemaModel> schemaList) {
        // There's Some Profile Data Therefore Going To Add Only Those Schemas Which Are not In Profile
        if (ProfileManager.isProfileAvailable(this)) {
            // Looks each schema up by id and adds only those with no profile entry, passing "true"
            // as the last argument; a schema already in the profile keeps its stored entry.
            for (DealSchemaModel dealSchemaModel : schemaList) {
                ProfileModel profile = ProfileManager.getUserProfileSchemaBySchemaId(this, dealSchemaModel.getSchemaId());
                if (profile == null) {
                    ProfileManager.addSchemaToProfile(this, dealSchemaModel.getSchemaName(), dealSchemaModel.getDealProviderName(),
                            dealSchemaModel.getSchemaId(), dealSchemaModel.getDealProviderId(), "true");
                }
            }
        } else {
            // With no profile yet every schema is added; an empty list adds nothing, but the
            // method still goes on to the MSISDN check.
            for (DealSchemaModel dealSchemaModel : schemaList) {
                ProfileManager.addSchemaToProfile(this, dealSchemaModel.getSchemaName(), dealSchemaModel.getDealProviderName(),
                        dealSchemaModel.getSchemaId(), dealSchemaModel.getDealProviderId(), "true");
            }
        }

        // Checking The User MSISDN
        progressStatus = 40;
        progressBar.setProgress(progressStatus);
        // Must run before registerUser, which is reached from this task and relies on the IMSI
        // that this task stores on the application object.
        CheckUserMSISDN msisdnProcess = new CheckUserMSISDN();
        msisdnProcess.execute("123");

    }

    /**
     * Walks the interfaces and their addresses in the order the platform enumerates them and
     * returns the first non-loopback one, which may be IPv4 or IPv6; returns an empty string when
     * none is found or enumeration throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }


    /**
     * Prefers GPS: returns GPS_PROVIDER if it is enabled, else NETWORK_PROVIDER if that is, else
     * null, which CheckLocationProviders treats as no location available.
     */
    private String isLocationProviderEnabled() {
        String provider = null;
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

// getting GPS status
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        return provider;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resp;
        switch (keyCode) {
            // System.exit ends the whole process right after finish, so Back from here closes the
            // app rather than returning to any earlier screen; the true result marks the key as
            // handled.
            case KeyEvent.KEYCODE_BACK:
                //Close the activity and exit the process.
                finish();
                System.exit(0);
                resp = true;
                break;
            default:
                resp = super.onKeyDown(keyCode, event);
                break;
        }
        return resp;
    }

    /**
     * Looks up the stored registration by the IMSI that CheckUserMSISDN saved on the application
     * object, so it must only run after that task. No match sends the user to
     * UserRegisterActivity; a match sends the user's unique id and IMSI to the server through
     * CheckUserCredentialKey.
     */
    private void registerUser() {
        UserRegistrationManager.getUser(this);
        UserRegistrationModel registeredUser = UserRegistrationManager.getUserByIMSI(this, ((StarPointApplication) getApplication()).getIMSI());

        if (registeredUser == null) {

            progressStatus = 100;
            progressBar.setProgress(progressStatus);
            sleep();
//            User does not exist, registration page re-directing.
            Intent i = new Intent(this, UserRegisterActivity.class);
            startActivity(i);
            // finish removes the splash screen from the back stack, so Back from registration does
            // not return here.
            finish();
        } else {
            CheckUserCredentialKey keyCheckProcess = new CheckUserCredentialKey();
            keyCheckProcess.execute(registeredUser.getUniqueUserId(), registeredUser.getImsi());
        }
    }

    /**
     * Sends the unique user id and IMSI, passed in that order, to the credential check service off
     * the UI thread, then on success reads a comma-separated record from the first response
     * property.
     */
    public class CheckUserCredentialKey extends AsyncTask<String, String, SoapResponseModel> {
        SoapResponseModel response = null;

        @Override
        protected SoapResponseModel doInBackground(String... params) {
            response = StarPointSoap.checkUserCredentialKey(params[0], params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(SoapResponseModel result) {
            if (result != null) {
                // Soap Web Service Response OK And Returning Properties are not null.
                if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {

                    SoapObject soap = (SoapObject) result.getResponse();
                    Log.e("", "Response:" + soap.toString());
                    if (soap.getProperty(0) != null) {
                        String data = soap.getProperty(0).toString();
                        Log.e("", "soap.getProperty(0):" + soap.getProperty(0).toString());
                        // Example: data "N,TRUE" gives mobileNumber "N" and dialogCustomer true;
                        // any second field other than a case-insensitive "true" gives false.
                        String mobileNumber = data.split(",")[0];
                        boolean dialogCustomer = data.split(",")[1].equalsIgnoreCase("true") ? true : false;

                        ((StarPointApplication) getApplication()).setMobileNumber(mobileNumber);
                        ((StarPointApplication) getApplication()).setDialogCustomer(dialogCustomer);

                        // Both values are stored before CheckClubVisionUser starts, because
                        // GetCurrentGameDetail later reads the dialog-customer flag to choose the
                        // main menu.
                        progressStatus = 80;
                        progressBar.setProgress(progressStatus);
                        CheckClubVisionUser checkClubVisionUser = new CheckClubVisionUser();
                        checkClubVisionUser.execute(mobileNumber);
                    } else {
                        //User not in DB registration page redirecting.
                        progressStatus = 100;
                        progressBar.setProgress(progressStatus);
                        sleep();
                        Intent i = new Intent(SplashScreenActivity.this, UserRegisterActivity.class);
                        startActivity(i);
                        finish();
                    }
                }// Service returned an error status.
                else {
                    // A non-success status stops the chain here with an alert, and the user stays
                    // on the splash screen.
                    FileUtil.showErrorAlert("Internal error, try again later.", SplashScreenActivity.this);
                }
            } else {
                FileUtil.showErrorAlert("Mobile network not available", SplashScreenActivity.this);
            }
        }
    }


    /**
     * Takes the first three characters of the network operator code, the MCC, and compares them
     * case-insensitively with Constants.MCC_SRILANKA. A mismatch or an empty operator shows an
     * alert and returns false. An operator string shorter than three characters makes substring
     * throw, and the empty catch then returns false with no alert.
     */
    private boolean checkUserCountry() {
        boolean countryCodeCheck = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Get the network operator from dialler...
            String networkOperator = telephonyManager.getNetworkOperator();

            if (networkOperator != null
                    && networkOperator.trim().length() > 0) {

                // ...and return the first 3 characters, MCC
                String mcc = networkOperator.substring(0, 3);

                if (!mcc.equalsIgnoreCase(Constants.MCC_SRILANKA)) {
                    FileUtil.showErrorAlert(getResources().getString(R.string.out_of_country_user), this);
                } else {
                    countryCodeCheck = true;
                }
            } else {
                FileUtil.showErrorAlert(getResources().getString(R.string.sim_not_available_message), this);
            }
        } catch (Exception ex) {

        }
        return countryCodeCheck;
    }


    /**
     * Blocks the calling thread for 100 ms; every caller runs on the UI thread from an
     * onPostExecute, just before starting the next activity.
     */
    private void sleep() {
        try {
            Log.e("", "Sleeping for 5secs.");
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the provider check off the UI thread. No provider shows an alert and stops the chain;
     * network-only shows a toast about GPS but still goes on to load the schemas.
     */
    private class CheckLocationProviders extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String resp = isLocationProviderEnabled();
            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {
            if (resp == null) {
                FileUtil.showErrorAlert(getResources().getString(R.string.location_provider_not_available), SplashScreenActivity.this);
            } else {
                if (resp.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
                    Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.gps_connection_not_available), Toast.LENGTH_LONG).show();
                }
                LoadAllProfileScema profileSchema = new LoadAllProfileScema();
                profileSchema.execute("");
            }
        }
    }

    /**
     * Fetches all schema records and turns each response property into a DealSchemaModel built
     * from its schemaId, dealProviderId, dealProviderName, schemaName, schemaType and
     * contactNumber properties, in the order the constructor takes them.
     */
    private class LoadAllProfileScema extends AsyncTask<String, String, SoapResponseModel> {
        @Override
        protected SoapResponseModel doInBackground(String... params) {
            SoapResponseModel result = StarPointSoap.getAllSchemaInfo();
            return result;
        }

        @Override
        protected void onPostExecute(SoapResponseModel result) {
            ArrayList<DealSchemaModel> schemaList = new ArrayList<DealSchemaModel>();
            if (result != null) {
                if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
                    SoapObject response = (SoapObject) result.getResponse();
                    // A response with zero properties yields an empty list, which still reaches
                    // updateUserProfile and continues the chain.
                    int count = response.getPropertyCount();
                    for (int i = 0; i < count; i++) {
                        SoapObject schema = (SoapObject) response.getProperty(i);
                        DealSchemaModel model = new DealSchemaModel(schema.getProperty("schemaId").toString(), schema.getProperty("dealProviderId").toString(), schema.getProperty("dealProviderName").toString(),
                                schema.getProperty("schemaName").toString(), schema.getProperty("schemaType").toString(), schema.getProperty("contactNumber").toString());
                        schemaList.add(model);
                    }
                    updateUserProfile(schemaList);
                } else {
                    // A non-success status and a null result show the same network alert, and both
                    // stop the chain.
                    FileUtil.showErrorAlert(getResources().getString(R.string.network_connection_not_available), SplashScreenActivity.this);
                }
            } else {
                FileUtil.showErrorAlert(getResources().getString(R.string.network_connection_not_available), SplashScreenActivity.this);
            }
        }
    }

    /**
     * Asks the service whether the given mobile number is a club vision user and records the
     * answer on the application object before moving on.
     */
    public class CheckClubVisionUser extends AsyncTask<String, String, SoapResponseModel> {
        SoapResponseModel response = null;

        @Override
        protected SoapResponseModel doInBackground(String... params) {
            response = StarPointSoap.checkClubVisionUser(params[0]);
            return response;
        }

        @Override
        protected void onPostExecute(SoapResponseModel result) {
            if (result != null) {
                if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
                    SoapObject soap = (SoapObject) result.getResponse();
                    if (soap.getProperty(0) != null) {
                        // Only a case-insensitive "true" sets the flag; any other value, a null
                        // first property or a non-success status all set false and still go on to
                        // GetCurrentGameDetail. Only a null result stops the chain.
                        if (soap.getProperty(0).toString().equalsIgnoreCase("true")) {
                            ((StarPointApplication) getApplicationContext()).setClubVisionUser(true);
                        } else {
                            ((StarPointApplication) getApplicationContext()).setClubVisionUser(false);
                        }
                    } else {
                        ((StarPointApplication) getApplicationContext()).setClubVisionUser(false);
                    }
                    GetCurrentGameDetail curGameDetailProcess = new GetCurrentGameDetail();
                    curGameDetailProcess.execute("");
                } else {
                    ((StarPointApplication) getApplicationContext()).setClubVisionUser(false);
                    GetCurrentGameDetail curGameDetailProcess = new GetCurrentGameDetail();
                    curGameDetailProcess.execute("");
                }
            } else {
                FileUtil.showErrorAlert("Mobile network not available", SplashScreenActivity.this);
            }
        }
    }

    /**
     * Reads the device IMEI and subscriber IMSI, stores both on the application object, and sends
     * them with the local IP address to the MSISDN lookup. Any exception is swallowed and leaves
     * the result null, which onPostExecute reports as no mobile network.
     */
    private class CheckUserMSISDN extends AsyncTask<String, String, SoapResponseModel> {
        @Override
        protected SoapResponseModel doInBackground(String... params) {
            SoapResponseModel response = null;
            try {

                String IMEI, IMSI, IP;


                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = telephonyManager.getDeviceId();
                IMSI = telephonyManager.getSubscriberId();
                IP = getLocalIpAddress();

                ((StarPointApplication) getApplication()).setIMEI(IMEI);
                ((StarPointApplication) getApplication()).setIMSI(IMSI);
                if(IMEI != null || IMSI!= null || IP!=null) {
                    response = StarPointSoap.checkUserMSISDN_v2(IMSI, IMEI, IP);
                }
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapResponseModel result) {
            if (result != null) {
                if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
                    SoapObject soap = (SoapObject) result.getResponse();
                    if (soap.getProperty(0) != null) {


                        // The first property is taken as the mobile number and stored on the
                        // application object; CheckUserCredentialKey may later overwrite it with
                        // the number from its own record.
                        String mobileNo = (String) soap.getPropertyAsString(0);
                        ((StarPointApplication) getApplication()).setMobileNumber(mobileNo);
                        Log.e("", "MMOO " + mobileNo);
                    } else {
                        Log.e("", "No old registration");

                    }
                }
                // Reached for any non-null result, so a non-success status skips the number lookup
                // but still moves the bar to 60 and continues to registerUser.
                progressStatus = 60;
                progressBar.setProgress(progressStatus);
                registerUser();
            } else {
                FileUtil.showErrorAlert("Mobile network not available", SplashScreenActivity.this);
            }
        }
    }

    /**
     * Chooses the main menu once every check has passed: MainMenuActivity when the dialog-customer
     * flag set by CheckUserCredentialKey is true, NonDialogMainMenuActivity otherwise.
     */
    private class GetCurrentGameDetail extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            return gameAvaliable;
        }

        @Override
        protected void onPostExecute(Boolean gameAvaliable) {
            // When a profile exists, FLAG_ACTIVITY_CLEAR_TOP is set so that, if the menu activity
            // is already in the task, the activities above it are cleared; without a profile the
            // menu is started with no flags.
            if (ProfileManager.isProfileAvailable(SplashScreenActivity.this)) {
                progressStatus = 100;
                progressBar.setProgress(progressStatus);
                sleep();
                Log.i("IS_DIALOG", " " + ((StarPointApplication) getApplication()).isDialogCustomer());
                if (((StarPointApplication) getApplication()).isDialogCustomer()) {
                    Intent mainmenu = new Intent(SplashScreenActivity.this, MainMenuActivity.class);
                    mainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainmenu);
                    finish();
                } else {
                    Intent mainmenu = new Intent(SplashScreenActivity.this, NonDialogMainMenuActivity.class);
                    mainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainmenu);
                    finish();
                }
            } else {
                progressStatus = 100;
                progressBar.setProgress(progressStatus);
                sleep();
                if (((StarPointApplication) getApplication()).isDialogCustomer()) {
                    Intent mainmenu = new Intent(SplashScreenActivity.this, MainMenuActivity.class);
                    startActivity(mainmenu);
                    finish();
                } else {
                    Intent mainmenu = new Intent(SplashScreenActivity.this, NonDialogMainMenuActivity.class);
                    startActivity(mainmenu);
                    finish();
                }
            }
        }
    }
}
