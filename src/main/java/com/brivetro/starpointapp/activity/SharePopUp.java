/*
 * Shows a dialog offering four ways to share an offer's text: SMS, email, Twitter and Facebook.
 * When an Intent is passed, the text comes from its extras. Otherwise it comes from static fields
 * that the descriptive showpopup overload fills before delegating with a null intent. Everything
 * is static, so the context, the Twitter client and the pending message are shared between calls.
 * Twitter posting takes two steps: shareTwitter stores the message, then onTwitterClick either
 * posts it on a worker thread or starts authorization, and the login listener calls onTwitterClick
 * again once authorized.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.share.twitter.TwitterApp;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

public class SharePopUp {
	private static String fbShareMessage;
	private static String twitterShareMessage;
	private static String mFacebookToken;
	/**
	 * Context of the most recent popup. mHandler uses it for the Twitter result toast, and each
	 * later popup replaces it.
	 */
	private static Context cont;
	private static String messageToPublish="";
	/**
	 * Counts Facebook reauthorization retries. Nothing here resets it, so updateStatus retries at
	 * most once while the class stays loaded.
	 */
	private static int mAuthAttempts = 0;

	static Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	static Session fbSession = null;

	private static String longDescription = "";
	private static String shortDescription ="";
	private static String offerName =	"";

	private static UiLifecycleHelper helper = null;

	private static String TAG = "FacebookTest";

	Bundle extras = null;

	/**
	 * The context must be an Activity because UiLifecycleHelper receives it cast to one. The
	 * helper and the Session are created only on the first call and then reused.
	 */
	public static void showpopup(final String lDes,final String sDes, String offerNm,final Context context,ViewGroup root)
	{
		longDescription = lDes;
		shortDescription = sDes;
		offerName = offerNm;
		if(helper == null)
			helper = new UiLifecycleHelper((Activity) context, null);
		if(fbSession == null)
			fbSession = new Session(context);
		// With a null intent every share handler reads the static descriptions, and a null Twitter
		// client makes shareTwitter build a new one.
		showpopup(null,context,root,null);

	}


	public static void showpopup(final Intent intent,final Context context,ViewGroup root,TwitterApp twitFromOffer) {

		// Replaces any client from an earlier popup, even with null.
		mTwitter=twitFromOffer;

		// With a null root, v is the inflated popup. With a non-null root, inflate attaches the
		// layout to root and returns root, and the buttons are then looked up within it.
		View v = LayoutInflater.from(context).inflate(R.layout.share_popup, root);
		
		cont = context;

		ImageView share_sms = (ImageView) v.findViewById(R.id.share_sms);
		// Each share button dismisses this dialog right after launching its share action.
		final Dialog notelength = new Dialog(context);
		share_sms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareSMS(intent,context);
				if (notelength != null && notelength.isShowing()) {
					notelength.dismiss();
				}
			}
		});

		ImageView share_gm = (ImageView) v.findViewById(R.id.share_gmail);
		share_gm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareMail(intent,context);
				if (notelength != null && notelength.isShowing()) {
					notelength.dismiss();
				}
			}
		});

		ImageView share_twitter = (ImageView) v.findViewById(R.id.share_twitter);
		share_twitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareTwitter(intent, context);
				if (notelength != null && notelength.isShowing()) {
					notelength.dismiss();
				}

			}
		});

		ImageView share_fb = (ImageView) v.findViewById(R.id.share_fb);
		share_fb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareFB(intent,context);
				if (notelength != null && notelength.isShowing()) {
					notelength.dismiss();
				}

			}
		});

		notelength.setContentView(v);
		notelength.setTitle("Select Share Method");
		// Cancelable, so the back key closes it without sharing.
		notelength.setCancelable(true);
		notelength.show();


	}

	/**
	 * On the intent path the body comes from the longDescription extra and the subject from
	 * offerName; a missing extra leaves that part null.
	 */
	private static  void shareMail(Intent intent,Context cont)
	{
		String body;
		if(intent==null)
			body = longDescription;
		else
			body = intent.getStringExtra("longDescription");

		String subject;
		if(intent==null)
			subject = offerName;	
		else
			subject = intent.getStringExtra("offerName");

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		cont.startActivity(emailIntent); 


	}

	/**
	 * Uses the short description as the SMS body. The mms-sms type with an sms_body extra opens a
	 * messaging app with the text filled in.
	 */
	private static void shareSMS(Intent intent,Context cont)
	{
		String strMes;
		if(intent==null)
			strMes = shortDescription;
		else
			strMes = intent.getStringExtra("shortDescription");

		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setType("vnd.android-dir/mms-sms");
		it.putExtra("sms_body", strMes);
		cont.startActivity(it);



	}

	/**
	 * Facebook gets the long description, while SMS and Twitter get the short one.
	 */
	private static void shareFB(Intent intent,Context cont)
	{
		String message;
		if(intent==null)
			message = longDescription;
		else
			message = intent.getStringExtra("longDescription");

		shareWithFacebook(message,cont);
	}
	/**
	 * Only logs the message at error level; this path makes no request.
	 */
	private static void shareWithFacebook(String message,Context context){
		Log.e(TAG,"Message : "+message);
	}

	/**
	 * Forces a dialog login that asks for publish_stream. On success it stores the token and calls
	 * updateStatus again with the access_token from the result bundle.
	 */
	private static void fbAuthAndPost(String message,Context cont)
	{
		facebook.authorize((Activity) cont,
				new String[] { "publish_stream" },
				Facebook.FORCE_DIALOG_AUTH,
				new Facebook.DialogListener() {

					@Override
					public void onComplete(Bundle values) {
						Log.d(getClass().getName(),
								"Facebook.authorize Complete: ");
						saveFBToken(
								facebook.getAccessToken(),facebook.getAccessExpires(),cont);
						updateStatus(values.getString("access_token"), message,cont);

					}
					@Override
					public void onFacebookError(FacebookError error) {
						Log.d(getClass().getName(),
								"Facebook.authorize Error: " + error.toString());

					}

					@Override
					public void onError(DialogError e) {
						Log.d(getClass().getName(),
								"Facebook.authorize DialogError: " + e.toString());

					}

					@Override
					public void onCancel() {
						Log.d(getClass().getName(),
								"Facebook authorization canceled");

					}
				});
	}
	/**
	 * Save the FacebookToken to shared preferences.
	 */
	private static void saveFBToken(String facebookToken, long facebookTokenExpires,Context cont) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(cont);
		prefs.edit().putString("FacebookToken", facebookToken).commit();
	}


	/**
	 * Posts the message to me/feed with the given token, then searches the response string for
	 * OAuthException.
	 */
	public static void updateStatus(String token, String message,Context cont) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("message", message);
			parameters.putString("access_token", token);
			String response =facebook.request("me/feed", parameters, "POST");
		         
			Log.d("UPDATE RESPONSE",""+response);
			showToast("Posted to Facebook.",cont);
			// On the first OAuthException the counter goes from 0 to 1 and a new login starts, and
			// its completion calls this method again; any later one only shows a toast.
			if(response.indexOf("OAuthException")>-1){
			    if(mAuthAttempts==0){                
			        mAuthAttempts++;
			        fbAuthAndPost(message, cont);
			    } else {
			        showToast("OAuthException:",cont);
			    }
			}
			    
		} catch (MalformedURLException e) {
			Log.e("MALFORMED URL",""+e.getMessage());
			showToast("MalformedURLException:"+e.getMessage(),cont);
		} catch (IOException e) {
			Log.e("IOEX",""+e.getMessage());
			showToast("IOException:"+e.getMessage(),cont);
		}
	}
	private static void showToast(String _content,Context cont) {
		Toast.makeText(cont, _content,Toast.LENGTH_LONG).show();
	}

	/**
	 * Twitter gets the short description, and a new TwitterApp is created here if none exists yet.
	 */
	private static void shareTwitter(Intent intent,Context cont)
	{
		String message;
		if(intent==null)
			message = shortDescription;
		else
			message = intent.getStringExtra("shortDescription");

		if(mTwitter==null)
		{

			mTwitter = new TwitterApp(cont, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

		}

		// The listener is set on every share so that a login started below resumes posting through
		// onTwitterClick.
		mTwitter.setListener(mTwLoginDialogListener);

		// Stored statically because authorization is asynchronous: the listener's onComplete leads
		// back to onTwitterClick, which reads it later.
		messageToPublish = message;
		onTwitterClick();


	}

	private static TwitterApp mTwitter;

	private static final TwitterApp.TwDialogListener mTwLoginDialogListener =
			new TwitterApp.TwDialogListener() {

		@Override
		public void onComplete(String value) {
			String username = mTwitter.getUsername();
			// An empty username is logged as "No Name".
			username = (username.equals("")) ? "No Name" : username;

			Log.i("info","Connected to Twitter as " + username);
			onTwitterClick();
		}

		@Override
		public void onError(String value) {
			Log.i("Info", "Twitter connection failed");

		}
	};

	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means success and 1 means failure, as postToTwitter sets it; the toast uses
			// the most recently stored context.
			String result = (msg.what == 0) ? "Posted to Twitter" : "Post to Twitter failed";
			Toast.makeText(cont, result, Toast.LENGTH_SHORT).show();
			Log.i("Info","Posted: " + result);
		}
	};

	// Posts the pending message if authorized, otherwise starts Twitter authorization
	private static void onTwitterClick() {
		if (mTwitter.hasAccessToken()) {
			Log.i("info","Has access tocken = " + mTwitter.hasAccessToken() + " name=" + mTwitter.getUsername());
			final String review = messageToPublish;
			if (!review.equals("")) {
				postToTwitter(review);
			}
		}
		else {
			Log.i("info","No access tocken!");
			mTwitter.authorize();
		}
	}

	/**
	 * The network call runs on a new thread, and any exception turns the result into failure
	 * instead of escaping the thread.
	 */
	private static void postToTwitter(final String review) {
		new Thread() {
			@Override
			public void run() {
				boolean ret = true;
				try { 
					mTwitter.updateStatus(review); 
				}
				catch (Exception e) {
					ret = false;
					Log.i("Info"," Exception " + e.getMessage());
					e.printStackTrace();
				}
				// Hands the outcome to mHandler so the toast is shown on the handler's thread
				// rather than on this worker.
				mHandler.sendMessage(mHandler.obtainMessage(ret ? 0 : 1));
			}
		}.start();

	}

}
