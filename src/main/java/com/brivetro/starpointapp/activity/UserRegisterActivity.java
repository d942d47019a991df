/*
 * Registers a mobile subscriber for the points service in stages on one screen: a form checked by
 * Saripaar annotations, a background profile check, a wait for a validation pin, and a final
 * commit. Once the form passes, onValidationSucceeded starts ValidateProfileRegistrationRequest
 * and PinCheckProcess. The first reads the server's subscriber type and status and decides whether
 * to keep waiting for a pin, ask a question, or show an error. The second polls the application
 * object for a validation pin for about a minute. Whichever path ends with a pin or an answer runs
 * CommitUserRegistrations, which stores the registered user and then starts GCM device
 * registration. The shared PinManager's stop flag lets the profile check cancel the pin wait, and
 * enableView switches which layouts are visible at each stage.
 */
package com.brivetro.starpointapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.manager.gui.UserRegistrationMgr;
import com.brivetro.starpointapp.model.UserRegistrationModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.SMSListener;
import com.brivetro.starpointapp.utils.ServerUtilities;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;
import com.brivetro.starpointapp.ws.StarPointSoap;
import com.google.android.gcm.GCMRegistrar;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.io.InputStream;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity is also the Saripaar validation listener, so validator.validate() reports back
 * through onValidationSucceeded or onValidationFailed on this instance.
 */
public class UserRegisterActivity extends Activity implements
		Validator.ValidationListener {
	
	private ImageButton  submitbtn, nonDialogcontinueBtn,return_home_btn, register_retry_btn;
	/**
	 * These are the keys accepted by enableView. Its switch matches them by literal values 1 to 7,
	 * so renumbering one here also needs the matching case changed.
	 */
	private static int MOBILE_NUMBER_VIEW = 1, PIN_VIEW = 2, QUESTION_VIEW = 3,
			  SUCCESS_STATUS_VIEW=4, PROGRESSBAR_VIEW=5, ERROR_STATUS_VIEW=6,LOADING_STATUS_VIEW=7;
	/**
	 * This is the maximum pin wait in milliseconds. PinManager adds 300 ms per poll and stops only
	 * when the total equals this value exactly, so it must stay a multiple of 300; 60000 gives 200
	 * polls.
	 */
	private static int WAITING_TIME_FOR_PIN = 60000;
	/**
	 * Filled on submit and read later by the commit tasks, which send them by position, so they
	 * must be set before any commit runs.
	 */
	private String  customerNICNum, customerName, customerAddress , customerMobiNum,
			 customerPinNumber, customerAnswer; // set all the data from user inputs
	private EditText customerPinNumberEditText, customerAnswerEditText;
	private TextView  registration_status_text, nonDialogQuestion;
	
	/**
	 * Saripaar checks rules by their order values. The mobile number must be exactly ten digits,
	 * for example 0123456789, with no spaces or leading plus sign.
	 */
	@Required(order=1)
	@Regex(pattern="\\d{10}", message="Invalid mobile number",order=2) 
	private EditText mobileNumber;
	/**
	 * The NIC must be nine digits followed by one of v, V, x or X, for example 123456789V; an
	 * all-digit value fails the pattern.
	 */
	@Required(order=3)
	@Regex(pattern="[0-9]{9}[vVxX]", message="Invalid NIC number",order=4) 
	private EditText nicNumber;
	/**
	 * The name must be 1 to 20 characters once the required check passes.
	 */
	@Required(order = 5)
	@TextRule(order = 6, maxLength = 20, minLength = 1, message = "Invalid user name")
	private EditText userName;
	/**
	 * The address allows 1 to 25 characters.
	 */
	@Required(order=7)
	@TextRule(order = 6, maxLength = 25, minLength = 1, message = "Invalid user address")
	private EditText userAddress;

	private RelativeLayout enterpinLayout,
			enterQuestionLayout, registration_status, loadingbar, registrationBody,normalLoading;
	private ImageView loading_rotating, loading_lock, normalLoadingImageView;
	private Button continueBtn;
	private Animation anim_1, anim_2;
	private ScrollView scrollView1;

	/**
	 * Holds the server-registration task while it runs; its onPostExecute sets the field back to
	 * null.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private InputStream inputStram = null;
	
	private Validator validator ;
	/**
	 * There is one PinManager per activity instance. Once stopped it stays stopped, so the retry
	 * button starts a new activity instead of reusing this one.
	 */
	private PinManager pinManager = new PinManager();
	
	private SMSListener smsReceiver = null;
	private IntentFilter intentFilter = null;
	/**
	 * Guards unregisterReceiver in onPause so that it is called only after onResume has registered
	 * the receiver.
	 */
	private boolean smsReceiverRegistered = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_user_register_screen);
		UserRegistrationMgr.initGUI(this);

		//get R.id 's
		mobileNumber = (EditText) findViewById(R.id.mobileNumber);
		nicNumber = (EditText) findViewById(R.id.nicNumber);
		userName = (EditText) findViewById(R.id.userName);
		userAddress = (EditText) findViewById(R.id.userAddress);
		customerPinNumberEditText = (EditText) findViewById(R.id.pinNumber);
		customerAnswerEditText = (EditText) findViewById(R.id.questionAnswer);
		return_home_btn = (ImageButton) findViewById(R.id.return_home_btn);
		register_retry_btn = (ImageButton) findViewById(R.id.register_retry_btn);
		nonDialogcontinueBtn = (ImageButton) findViewById(R.id.questioncontinueBtn);
		registrationBody = (RelativeLayout) findViewById(R.id.registrationBody);
		enterpinLayout = (RelativeLayout) findViewById(R.id.enter_pin_layout);
		enterQuestionLayout = (RelativeLayout) findViewById(R.id.enter_question_layout);
		registration_status = (RelativeLayout) findViewById(R.id.registration_status);
		loadingbar = (RelativeLayout) findViewById(R.id.user_register_progressbar_layout);
		normalLoading = (RelativeLayout) findViewById(R.id.normal_loadingbar_layout);
		nonDialogQuestion = (TextView) findViewById(R.id.enter_question_text);
		registration_status_text = (TextView) findViewById(R.id.registration_status_text);
		continueBtn = (Button) findViewById(R.id.continueBtn);
		loading_rotating = (ImageView) findViewById(R.id.loading_rotating);
		loading_lock = (ImageView) findViewById(R.id.loading_lock);
		normalLoadingImageView = (ImageView) findViewById(R.id.normal_loading);
		
		// The validator scans this activity's annotated EditText fields and reports to the
		// listener set on the next line.
		validator = new Validator(this);
		validator.setValidationListener(this);

		anim_1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.loading_rotation_anim);
		anim_2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.normal_loading_anim);
		loading_rotating.startAnimation(anim_1);
		normalLoadingImageView.setAnimation(anim_2);
		// Reads the operator codes at creation, so a missing SIM or an out-of-country network is
		// reported before the user fills in the form.
		getMNCAndMCC();
		
		return_home_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns to the splash screen and finishes this activity, so pressing back does
				// not reopen the form.
				Intent i = new Intent(UserRegisterActivity.this, SplashScreenActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		/** Register new device again **/
		register_retry_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts a fresh instance of this activity, whose new PinManager has a clear stop
				// flag, and closes the current instance.
				Intent i = new Intent(UserRegisterActivity.this, UserRegisterActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		submitbtn = (ImageButton) findViewById(R.id.submitinfobtn);
		
		/** On click receiving the user information **/
		submitbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(mobileNumber.getWindowToken(), 0);
			    
			    customerMobiNum = mobileNumber.getText().toString();
				customerNICNum = nicNumber.getText().toString();
				customerName = userName.getText().toString();
				customerAddress = userAddress.getText().toString();
				// The values are copied into fields first because onValidationSucceeded and the
				// commit tasks read the fields, not the EditTexts.
				validator.validate(); 
			}
		});
		

		/** Continue button click for captured the pin */

		continueBtn.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Both inputs are trimmed, so spaces around the typed pin are not sent.
				customerAnswer = customerAnswerEditText.getText().toString().trim();
				customerPinNumber = customerPinNumberEditText.getText().toString().trim();
				String imsi = ((StarPointApplication)getApplication()).getIMSI();
				String answerToSend = null; 
				if(customerAnswer != null && customerAnswer.equalsIgnoreCase("")){
					answerToSend = customerPinNumber;
				}else if(customerAnswer != null && customerAnswer.equalsIgnoreCase("")){
					answerToSend = customerAnswer; 
				}
				 
				CommitUserRegistrations commit = new CommitUserRegistrations();
				// The order matches the commit task's positional parameters: name, address, NIC,
				// mobile, pin, IMSI.
				String[] parameter = {customerName, customerAddress, customerNICNum, customerMobiNum, customerPinNumber, imsi};
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// From Honeycomb on, execute() runs tasks one at a time. The thread pool lets
					// the commit start without waiting behind other queued AsyncTasks.
					commit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameter);
				}else{
					commit.execute(customerName, customerAddress, customerNICNum, customerMobiNum, 
							answerToSend, imsi); // send the customer details to the webService
				}
			}
		});

		/** Triger if the user as Non-dialog user */
		nonDialogcontinueBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Shows the progress layout while the answer is committed; CommitUserRegistrations
				// hides it when the reply arrives.
				enableView(PROGRESSBAR_VIEW);
				
				customerAnswer = customerAnswerEditText.getText().toString().trim();
				String imsi = ((StarPointApplication)getApplication()).getIMSI();
				
				CommitUserRegistrations commit = new CommitUserRegistrations();
				// The typed answer takes the fifth position, where the pin goes in the other
				// commit paths.
				String[] parameter = {customerName, customerAddress, customerNICNum, customerMobiNum, customerAnswer, imsi}; 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					commit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameter);
				}else{
					commit.execute(customerName, customerAddress, customerNICNum, customerMobiNum, customerAnswer, 
							imsi); // send the customer details to the webService
				}
			}
		});
	}
	
	 @Override
	 public void onStart() {
	    super.onStart();
	    
	    /** Push GA data **/
	    ((StarPointApplication) getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.USER_REGISTRATION_FORM_LABEL.toString());
	 }

	/**
	 * The SMS receiver is active only between onResume and onPause.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		/** Start the Listener receiver **/
		changeReceiverStatus(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		/** Stop the SMS Listener receiver **/
		changeReceiverStatus(false);
	}
	
	/**
	 * Returns true only when the mobile and NIC values are non-empty and match the same patterns
	 * as the field annotations, and the name and address are non-empty. Each failure shows one
	 * toast and returns false.
	 */
	@SuppressLint("NewApi")
	public boolean validateData(String mobi, String nic, String userName, String userAddress) {
		boolean isValidationSucceed = false;
		
		// The empty check runs first, so a blank field gets the required-field toast rather than
		// the format toast.
		if(!mobi.isEmpty() && !nic.isEmpty()){
			if(mobi.matches("\\d{10}") && nic.matches("[0-9]{9}[vVxX]")){
				Log.i("CORRECT", "Mobi Num : " + mobi + "NIC num : " + nic);
				
				if(!userName.isEmpty() && !userAddress.isEmpty()){
					isValidationSucceed = true;
					
				}else{
					Toast.makeText(getApplicationContext(), "username, user address can not be empty",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Log.e("INCORRECT", "Mobi Num : " + mobi + "NIC num : " + nic);
				Toast.makeText(getApplicationContext(), "Incorrect mobile number and nic number",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "Required field can not be empty",
					Toast.LENGTH_SHORT).show();
		}
		
		return (isValidationSucceed);
	}
	
	/**
	 * Splits the network operator code into MCC and MNC, stores both in the application, and shows
	 * an alert if the country code differs from Constants.MCC_SRILANKA or no operator is reported.
	 * Any exception is swallowed, so onCreate continues.
	 */
	private void getMNCAndMCC() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tm.getNetworkOperator();

			if (networkOperator != null
					&& networkOperator.trim().length() > 0) {
				// The operator string is the three-digit MCC followed by the MNC. For example,
				// "12345" splits into MCC "123" and MNC "45".
				String MCC = networkOperator.substring(0, 3);
				String MNC = networkOperator.substring(3);
				((StarPointApplication) getApplication()).setMCC(MCC);
				((StarPointApplication) getApplication()).setMNC(MNC);
				Log.i("", "====MNC/MCC " + MNC + "/" + MCC);
				// Only the country code is compared, so any operator inside that country passes.
				if (!MCC.equalsIgnoreCase(Constants.MCC_SRILANKA)) {
					FileUtil.showErrorAlert(
							getResources().getString(
									R.string.out_of_country_user), this);
				}
			} else {
				// A null or blank operator string shows the SIM-unavailable alert, and no MCC or
				// MNC is stored.
				FileUtil.showErrorAlert(
									getResources().getString(R.string.sim_not_available_message),
										  this);
			}
		} catch (Exception e) {
		}
	}
	
	/** Call if the user info validation done **/
	@Override
	public void onValidationSucceeded() {
		// isValidDialogMobileNumber chooses the progress layout for matching numbers and the plain
		// loading layout for others; both hide the form.
		if(SubscriberUtil.isValidDialogMobileNumber(customerMobiNum)){
			enableView(PROGRESSBAR_VIEW); // Validate profile registration request...
		}else{
			enableView(LOADING_STATUS_VIEW); // Loading screen
		}
		
		// Clears any pin left from an earlier attempt, so the poller cannot commit a stale one.
		pinManager.resetPin();
		
		String imsi = ((StarPointApplication) getApplication()).getIMSI();
		Log.e("", "here in the pin process");
		if (imsi != null) {
			// Both tasks use execute(). Where that runs tasks serially, pin polling begins only
			// after the profile check's network call returns, and that check's onPostExecute may
			// already have stopped the PinManager.
			ValidateProfileRegistrationRequest validateRequest = new ValidateProfileRegistrationRequest();
			validateRequest.execute(customerMobiNum, imsi);
			
			PinCheckProcess checkthePin = new PinCheckProcess();
			checkthePin.execute(imsi);
		} else {
			// Without an IMSI neither task starts, and the loading layout chosen above stays on
			// screen.
			Toast.makeText(this, "Cannot identify your SIM.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/** Enable the Listener receiver **/
	private void changeReceiverStatus(boolean enableReceiver){
		// The receiver and filter are built once and reused, so unregisterReceiver is given the
		// same object that was registered.
		if(smsReceiver == null){
			smsReceiver = new SMSListener();
		}
		
		if(intentFilter == null){
			/** override the default IntentFilter priority **/
			intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(1000); // this must be higher(1000) than 0-999.
		}
		
		if(enableReceiver){
			Log.e("", "Register Activity");
			registerReceiver(smsReceiver, intentFilter);
			smsReceiverRegistered = true;
		}else{
			if(smsReceiverRegistered){
				Log.e("", "Un-register Activity");
				unregisterReceiver(smsReceiver);
			}else{
				Log.i("Starpoints", "No registered receiver to unregister.");
			}
		}
		
	}
	
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Saripaar calls this with the failing view and rule. EditTexts get focus and an inline
		// error; any other view gets a toast.
		String message = failedRule.getFailureMessage();
		
	     if (failedView instanceof EditText) {
	            failedView.requestFocus();
	            int ecolor = getResources().getColor(R.color.black); // whatever color you want
	            String estring = message;
	            ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
	            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
	            // The span colours the whole message, from 0 to its length, in the black colour
	            // resource.
	            ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
	           ((EditText) failedView).setError(ssbuilder);
	        } else {
	            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	        }
	}

	/**
	 * Each case sets all six layouts, so exactly one stage is visible. Cases 4 and 6 also swap
	 * which of the home and retry buttons is shown and clickable. Case 1 shows the same layouts as
	 * case 5, and an unknown key changes nothing.
	 */
	private void enableView(int key) {
		Log.e("", "view key " + key);
		switch (key) {
		case 1:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.VISIBLE);
			registration_status.setVisibility(View.GONE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
			break;
		case 2:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			registration_status.setVisibility(View.GONE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.VISIBLE);
			registrationBody.setVisibility(View.GONE);
			break;
		case 3:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			registration_status.setVisibility(View.GONE);
			enterQuestionLayout.setVisibility(View.VISIBLE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
			break;
		case 4:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			registration_status.setVisibility(View.VISIBLE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
			return_home_btn.setVisibility(View.VISIBLE);
			register_retry_btn.setVisibility(View.GONE);
			register_retry_btn.setClickable(false);
			break;
		case 5:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.VISIBLE);
			registration_status.setVisibility(View.GONE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
			break;
		case 6:
			normalLoading.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			registration_status.setVisibility(View.VISIBLE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
			register_retry_btn.setVisibility(View.VISIBLE);
			return_home_btn.setVisibility(View.GONE);
			return_home_btn.setClickable(false);
			break;
		case 7:
			normalLoading.setVisibility(View.VISIBLE);
			loadingbar.setVisibility(View.GONE);
			registration_status.setVisibility(View.GONE);
			enterQuestionLayout.setVisibility(View.GONE);
			enterpinLayout.setVisibility(View.GONE);
			registrationBody.setVisibility(View.GONE);
		// Case 7 falls into the empty default, which has no further effect.
		default:
		}
	}
	
	/**
	 * Only sets the text. Callers pair it with enableView(ERROR_STATUS_VIEW) or a visibility
	 * change to make it visible.
	 */
	private void setRegistrationStatusMessage(String status){
		registration_status_text.setText(status);
	}
	
	/**
	 * Stores the device id in the application, then handles GCM. With no registration id it asks
	 * GCM for one; if an id exists but is not marked as registered on the server, it sends the id
	 * and IMEI to the server in the background.
	 */
	private void registerDevice(){
		TelephonyManager telephonyManagerGC = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = telephonyManagerGC.getDeviceId();
		((StarPointApplication) getApplication()).setIMEI(imei);
		
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);

		// An empty id means this device has no GCM registration yet.
		if (regId.equals("")) {

			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else if (!GCMRegistrar.isRegisteredOnServer(this)) {

			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					boolean registered = ServerUtilities.register(
							UserRegisterActivity.this, regId, imei);
					// If the server registration fails, the GCM registration is undone as well.
					if (!registered) {
						GCMRegistrar.unregister(UserRegisterActivity.this);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;
				}

			};
			mRegisterTask.execute(null, null, null);

		}
	}
	
	/**
	 * The background step only checks that the platform is newer than Eclair MR1. When it is,
	 * onPostExecute calls registerDevice on the UI thread; older platforms skip push registration.
	 */
	class GCMRegisterProcess extends AsyncTask<String, String, Boolean> {
		boolean canRegister = false;
		@Override
		protected Boolean doInBackground (String...args){
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				Log.i("", "starpoints gcm service");
				canRegister = true;
			}
			return canRegister;
		}
		
		protected void onPostExecute(final Boolean canRegister){
			if (canRegister) {
				registerDevice();
			}
		}
	}
	
	/** Keep checking the pin availability class **/
	private class PinManager{
		/**
		 * Set by stop() from the profile check. The polling loop reads it between sleeps, and
		 * PinCheckProcess reads it to tell a cancelled wait from a timeout.
		 */
		private boolean stopProcess = false;
		/**
		 * Polls every 300 ms until a pin appears, stop() is called, or the elapsed count reaches
		 * WAITING_TIME_FOR_PIN. It returns true only when a pin was seen. Elapsed counts sleep
		 * time only, so the real wait is slightly longer than 60 seconds.
		 */
		protected boolean startPinCheckProcess(){
			boolean pinAvailability = false;
			long sleepingTime = 300, elapsed = 0;
			while(elapsed != WAITING_TIME_FOR_PIN && !stopProcess){
				pinAvailability = isAvailablePin();
				if(pinAvailability)
					break;
				try {
					// Thread will sleep for the giving period(300L).
					Thread.sleep(sleepingTime);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop still adds 300 ms and keeps polling.
					e.printStackTrace();
				}
				elapsed = elapsed + sleepingTime;
				Log.e("", "time - " +elapsed);
			}
			
			return pinAvailability;
		}
		
		/**
		 * A pin counts as available as soon as the application's validation pin is non-null.
		 */
		private boolean isAvailablePin(){
			boolean available;
			if(((StarPointApplication)getApplication()).getUserValidationPin() != null){
				available = true;
				Log.e("", "found the pin");
			}else{
				available = false;
			}
			return available;
		}
		
		/**
		 * Clears the shared pin, so the next poll waits for a new one.
		 */
		private void resetPin(){
			((StarPointApplication) getApplication()).setUserValidationPin(null);
		}
		
		// stop the ongoing validation manager!
		public void stop(){
			stopProcess = true;
		}
		
		public boolean isStopped(){
			return stopProcess;
		}
	}
	
	/** Check the pin availability based on the validated user mobile number registered **/
	class PinCheckProcess extends AsyncTask<String, String, Boolean> {
		/**
		 * Kept from the background call, so onPostExecute can send the same IMSI in the commit.
		 */
		String imsi = null;
		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] - IMSI.
			Boolean found = false;
			//check the pin process...
			imsi = params[0];
			if(imsi != null){
				// Blocks this background thread for up to the full pin wait.
				found = pinManager.startPinCheckProcess();
			}else{
				Log.e("", "pin value or imsi cannot be null.");
			}
			
			return found;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(final Boolean result) {

			// Commits with the pin read from the application, then clears it.
			if (result) {
				CommitUserRegistrations commit = new CommitUserRegistrations();
				String pinValue = ((StarPointApplication) getApplication()).getUserValidationPin();
				Log.e("", "Found the pin");
				String[] parameter = {customerName, customerAddress, customerNICNum, customerMobiNum, pinValue, imsi};
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					commit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameter);
				}else{
					commit.execute(customerName, customerAddress, customerNICNum, customerMobiNum, pinValue, imsi);
				}
				
				//need to reset the pin number after use
				pinManager.resetPin();
			} else if(!pinManager.isStopped()) {
				// dismiss the loading screen and display an error message(pin not received!)
				enableView(ERROR_STATUS_VIEW);
				// Reached on timeout only. When the profile check has stopped the wait, it has
				// already chosen the screen, so nothing is changed here.
				setRegistrationStatusMessage("Validation failed, check mobile number and try again.");
			}
		}
	}
	
	/**
	 * Check the profile registration and user non dialog or dialog and update
	 * the status of the mobile number used in the setup registration
	 * 
	 * if(status.equals(dialog && success)) dialog show Loading bar! else
	 * if(status.equals(non-dialog && success)) dialog show Question! else
	 * if(status.equals(non-dialog && fail) dialog show loading bar & Error
	 * message! else if(status.equals(dialog && fail) dialog show Error message!
	 * 
	 * */
	private class ValidateProfileRegistrationRequest extends AsyncTask<String, String, SoapResponseModel> {
		/**
		 * Sends the mobile number and IMSI for the profile check; a null result leads to the
		 * connection alert in onPostExecute.
		 */
		@Override
		protected SoapResponseModel doInBackground(String... params) {
			// params[0] - DIALOG_MOBILE_NUM, params[1] - IMSI.
			Log.e("", "Parameters " + params[0] + "-" + params[1]);
			SoapResponseModel respons =
					StarPointSoap.validateProfileRegistrationRequest(params[0], params[1]);
			return respons;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(final SoapResponseModel result) {
			if (result != null) {
				SoapObject response = result.getResponse();
				if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
					// The first property of the response holds statusMessage, subscriberType and
					// status; a missing statusMessage becomes an empty string.
					SoapObject pii = (SoapObject)response.getProperty(0);
					String statusMsg = (pii.getProperty("statusMessage")!=null) ? pii.getPropertyAsString("statusMessage") : "";
					// Both comparisons ignore case, so "Success" and "SUCCESS" both count as
					// success.
					boolean isDialog = pii.getPropertyAsString("subscriberType").equalsIgnoreCase("dialog");
					boolean isRegistrationSuccess = pii.getPropertyAsString("status").equalsIgnoreCase("success");
					
					// In this case the pin poll keeps running, and PinCheckProcess drives the next
					// step.
					if(isDialog && isRegistrationSuccess){
						// do nothing and it means dialog(may be updated Non-dialog) and successfully registered...
					}else if(!isDialog && isRegistrationSuccess) {
						// Stops the poll so that its timeout does not replace the question or
						// error chosen below.
						pinManager.stop();
						
						if(statusMsg == null || statusMsg.equals("")){ // In case userStatus is non-dialog and status is success!!!!
							setRegistrationStatusMessage("Sorry, register your non-Dialog number to use this service");
							enableView(ERROR_STATUS_VIEW); // dismiss loading and display message
						}else{ // request from user some question/answer system.
							nonDialogQuestion.setText(statusMsg);
							enableView(QUESTION_VIEW);
						}
						
					}else{ // if registration not success show error code and message...
						pinManager.stop();
						setRegistrationStatusMessage(statusMsg);
						enableView(ERROR_STATUS_VIEW);
					}
				} else if(result.getStatus() == Constants.SoapResponseStatus.FAIL){ // fails after the authentication...
					// On FAIL, only numbers that do not match isValidDialogMobileNumber get the
					// error view. The pin poll keeps running in both cases.
					boolean isDialog = SubscriberUtil.isValidDialogMobileNumber(customerMobiNum);
					if(!isDialog){
						registration_status_text.setText(getResources().getString(R.string.server_connection_error));
						setRegistrationStatusMessage(getResources().getString(R.string.server_connection_error));
						enableView(ERROR_STATUS_VIEW);
					}
				} else{ // any error can see..
					Log.e("", "error view is shown");
					boolean isDialog = SubscriberUtil.isValidDialogMobileNumber(customerMobiNum);
					
					if(!isDialog){ // non-dialog
						pinManager.stop();
						
						enableView(ERROR_STATUS_VIEW);
						setRegistrationStatusMessage(getResources().getString(R.string.unknown_error_was_occurred));
					}
				}
				
			} else {
				// A null result shows an alert dialog but leaves the current layout and the pin
				// poll as they are.
				FileUtil.showErrorAlert(getResources().getString(R.string.connection_error_dialog), UserRegisterActivity.this);
			}
		}
	}

	/**
	 * Commit the profile registration status and update the status of the mobile number 
	 * Below process shows the status of the mobile number
	 * 
	 * if(status.equals(success)) dialog show success message with home button!
	 * 
	 * else(status.equals(fail)) dialog show error message with retry button... 
	 * 
	 * */
	private class CommitUserRegistrations extends
			AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {
			// Parameters are read by position: name, address, NIC, mobile, pin or answer, IMSI.
			// Every caller must pass all six.
			return StarPointSoap.profileRegistrationRequestCommit(params[0],
					params[1], params[2], params[3], params[4], params[5]);
		}

		protected void onPostExecute(final SoapResponseModel result) {
			// The progress layout is hidden for every outcome before the result is examined.
			loadingbar.setVisibility(View.GONE);
			if (result != null) {
				if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
					SoapObject response = result.getResponse();
					SoapObject pii = (SoapObject) response.getProperty(0);
					String status = pii.getPropertyAsString("status");
					String statusMsg = pii.getPropertyAsString("statusMessage");
					System.out.println(status + "==" + statusMsg);

					if (status.equalsIgnoreCase("success")) {
						// The returned status message is stored with the IMSI as the registered
						// user record.
						UserRegistrationModel user = new UserRegistrationModel(
								statusMsg, ((StarPointApplication) getApplication()).getIMSI());
						UserRegistrationManager.addRegisteredUser(UserRegisterActivity.this, user);
						enterQuestionLayout.setVisibility(View.GONE);
						registration_status.setVisibility(View.VISIBLE);
						register_retry_btn.setClickable(false);
						
						// Push registration starts only after a successful commit.
						GCMRegisterProcess gcm = new GCMRegisterProcess();
						gcm.execute("");
						
						/** Push GA data **/
						 ((StarPointApplication) getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.USER_REGISTRATION_SUCCESS_LABEL.toString());
						 
					} else {
						// A non-success status shows the server's message, with only the retry
						// button available.
						enterQuestionLayout.setVisibility(View.GONE);
						registration_status.setVisibility(View.VISIBLE);
						setRegistrationStatusMessage(statusMsg);
						return_home_btn.setVisibility(View.GONE);
						return_home_btn.setClickable(false);
						register_retry_btn.setVisibility(View.VISIBLE);
					}
				} else if (result.getStatus() == Constants.SoapResponseStatus.CONNECTION_FAIL) {
					Log.e("", "==connection fail error");
	
					// A connection failure shows the server-connection message on the error
					// layout, which offers retry.
					setRegistrationStatusMessage(getResources().getString(R.string.server_connection_error));
					enableView(ERROR_STATUS_VIEW);
				} else {
					enableView(ERROR_STATUS_VIEW);
					setRegistrationStatusMessage(getResources().getString(R.string.unknown_error_was_occurred));
					Log.e("", "==any error===");
				}
			} else {
				// A null result shows an alert; the progress layout has already been hidden above.
				FileUtil.showErrorAlert("Mobile network not available", UserRegisterActivity.this);
			}
		}
	}

}
