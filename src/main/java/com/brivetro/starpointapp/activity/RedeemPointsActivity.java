/*
 * Lets the user redeem a number of points through a SOAP call, inside the same sliding-panel
 * layout used by the other screens. A tap on the redeem button checks that the field is not empty,
 * disables the inputs, shows a progress bar and runs StarPointRedemtionProcess. That task sends
 * the request from a background thread, then in onPostExecute re-enables the inputs and switches
 * the form panel to a success or an error panel. The retry button brings the form back.
 * optionBtnClick, onAnimationEnd and layoutApp share menuOut and animParams to slide the panel
 * open and closed.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.RedeemPointsMgr;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;
import com.brivetro.starpointapp.ws.StarPointSoap;

import org.ksoap2.serialization.SoapObject;

public class RedeemPointsActivity extends Activity implements Animation.AnimationListener {

	View optionMenu;
	View app;
	/**
	 * Flipped only when a slide animation ends.
	 */
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	/**
	 * Amount field. It is disabled while a request runs and cleared when the response arrives.
	 */
	EditText numberfoPointstoRedeemNum = null;
	ImageButton redeemPointsBtn = null;
	/**
	 * Holds the text as it was in onCreate; the redeem handler reads the field again at tap time.
	 */
	String numofPointtoRedeemValue;
	
	/**
	 * Form panel, swapped with the error and success panels after a request.
	 */
	private RelativeLayout redeemPoinsmain;
	private RelativeLayout redeemPointsError;
	private RelativeLayout redeemPointsSuccess;
	
	private ProgressBar pointRedeemingProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_points_screen);

		RedeemPointsMgr.InitGui(this);


		
		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.redeemPointsMain);
		
		
		pointRedeemingProgressBar = (ProgressBar) findViewById(R.id.pointRedeemingProgressBar);

		// Attaches handlers to the slider menu entries; optionMenu must already be found.
		optionMenuBtnClick(optionMenu);

		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				optionBtnClick();
			}
		});
		
		redeemPoinsmain=(RelativeLayout)app.findViewById(R.id.redeemPoinsmain);
		redeemPointsError=(RelativeLayout)app.findViewById(R.id.redeemPointsError);
		redeemPointsSuccess = (RelativeLayout)app.findViewById(R.id.redeemPointsSuccess);
		

		numberfoPointstoRedeemNum = (EditText) app.findViewById(R.id.numberfoPointstoRedeemNum);
		numofPointtoRedeemValue = numberfoPointstoRedeemNum.getText().toString();
		

		
		redeemPointsBtn = (ImageButton) app.findViewById(R.id.redeemPointsBtn);
		redeemPointsBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Trimmed, so input made only of spaces counts as empty and shows the toast
				// instead of calling the service.
				String pointCount = numberfoPointstoRedeemNum.getText().toString().trim();
				
				Log.e("", " == redeeming points " + pointCount);
				
				if(pointCount.length() != 0) {
					pointRedeemingProgressBar.setVisibility(View.VISIBLE);
					
					// Both inputs stay disabled until onPostExecute re-enables them, so a second
					// request cannot start while one is running.
					redeemPointsBtn.setEnabled(false);
					numberfoPointstoRedeemNum.setEnabled(false);
					
					StarPointRedemtionProcess redeem = new StarPointRedemtionProcess();
					// The untrimmed field text is passed as both task parameters, which become the
					// second and third arguments of redeemStarPoints.
					redeem.execute(numberfoPointstoRedeemNum.getText().toString(),
							numberfoPointstoRedeemNum.getText().toString());
				} else {
					Toast.makeText(RedeemPointsActivity.this,
							"Point count cannot be empty", Toast.LENGTH_SHORT).show();
				}
				
				((StarPointApplication)getApplication()).sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.REDEEM_POINTS.toString(),
						GoogleAnalyticFields.GA_EVENT.REDEEM_POINTS_BUTTON_CLICK.toString());
			}
		});

		ImageButton redeemPointRetryBtn = (ImageButton) app.findViewById(R.id.redeemPointRetryBtn);
		redeemPointRetryBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Hides both result panels and shows the form again; the field was already cleared
				// in onPostExecute.
				redeemPointsError.setVisibility(View.GONE);
				redeemPointsSuccess.setVisibility(View.GONE);
				redeemPoinsmain.setVisibility(View.VISIBLE);
				
				
			}
		});
		
		ImageButton redeemPointHomeBtn = (ImageButton) app.findViewById(R.id.redeemPointHomeBtn);
		redeemPointHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});

		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		((StarPointApplication)getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.REDEEM_POINTS_SCREEN_LABEL.toString());
		
	}
	
	
	

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");

		// A tap during the 500 ms slide still sees the old value and reverses the same way.
		menuOut = !menuOut;

		if (!menuOut)
			optionMenu.setVisibility(View.INVISIBLE);

		// Moves the panel to the bounds stored in animParams so its real position matches where
		// fill-after left it drawn.
		layoutApp(menuOut);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Slides the panel by 80% of its measured width, for example +800 to bounds (800, 0, 1800, h)
	 * when opening with width 1000. While open, the amount field can't take focus and the redeem
	 * button ignores clicks.
	 */
	public void optionBtnClick() {
		EditText numberfoPointstoRedeemNum = (EditText) app.findViewById(R.id.numberfoPointstoRedeemNum);
		ImageButton redeemPointsBtn = (ImageButton) app.findViewById(R.id.redeemPointsBtn);

		Animation anim;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int left = (int) (app.getMeasuredWidth() * .8);

		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);

			numberfoPointstoRedeemNum.setFocusable(false);
			redeemPointsBtn.setClickable(false);

		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);

			redeemPointsBtn.setClickable(true);

			numberfoPointstoRedeemNum.setFocusable(true);
			// setFocusable(false) also cleared focusable-in-touch-mode, and setFocusable(true)
			// does not restore it, so it is set again here to allow typing.
			numberfoPointstoRedeemNum.setFocusableInTouchMode(true);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}

	public void optionMenuBtnClick(View v) {
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				// Starts the closing slide. The target screen opens 400 ms later and this screen
				// finishes.
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);

						RedeemPointsActivity.this.finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {

			// The user is already on the redeem screen, so the entry only closes the menu.
			public void onClick(View v) {
				RedeemPointsActivity.this.optionBtnClick();
			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);

						RedeemPointsActivity.this.finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
								v.getContext().startActivity(intent);

								RedeemPointsActivity.this.finish();
							}
				}, 400);
			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), GamesActivity.class);
								v.getContext().startActivity(intent);

								RedeemPointsActivity.this.finish();
							}
						}, 400);
			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);

						RedeemPointsActivity.this.finish();
					}
				}, 400);
			}
		});
		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				RedeemPointsActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
								v.getContext().startActivity(intent);
							}
						}, 400);
			}
		});	

	}

	/**
	 * Back finishes the screen and consumes the key; other keys fall through to Activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			this.finish();
			return true;
		}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Final panel bounds in View.layout order; init takes left, top, right, bottom.
	 */
	static class AnimParams {
		int left, right, top, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}
	
	/**
	 * Runs the redemption call off the UI thread and updates the panels on it in onPostExecute.
	 */
	class StarPointRedemtionProcess extends AsyncTask<String, String, SoapResponseModel> {
		
		@Override
		protected SoapResponseModel doInBackground(String... params) {
			// Reads the stored number from the application and converts it to the format
			// SubscriberUtil produces before sending.
			String mobileNumber = ((StarPointApplication)getApplication()).getMobileNumber();
			
			mobileNumber = SubscriberUtil.getMobileNumberAs77XXXXXXX(mobileNumber);
			SoapResponseModel response = StarPointSoap.redeemStarPoints(mobileNumber, params[0], params[1]);
			return response;
		}
		
		@Override
		protected void onPostExecute(SoapResponseModel result) {
			// Inputs are restored and the field cleared before the result is inspected, on every
			// outcome.
			pointRedeemingProgressBar.setVisibility(View.GONE);
			
			redeemPointsBtn.setEnabled(true);
			numberfoPointstoRedeemNum.setEnabled(true);

			numberfoPointstoRedeemNum.setText("");
			
			
			if(result != null) {
				SoapObject soap = result.getResponse();
				soap.getPropertySafely("");
				
				// With no properties, neither result panel is shown, so the form stays visible
				// with an empty field.
				if(soap.getPropertyCount() != 0) {
					SoapObject so = null;
					try {
						// The first property must be a SoapObject; if the cast or the lookup
						// throws, so stays null and the error panel is shown.
						so = (SoapObject)soap.getProperty(0);
					} catch(Exception e) {
						Log.e("", e.getMessage());
					}
					
					if(so != null) {
						// The status is checked only after a valid first property is found; any
						// status other than SUCCESS leads to the error panel.
						if(result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
							redeemPoinsmain.setVisibility(View.GONE);
							redeemPointsSuccess.setVisibility(View.VISIBLE);
						}
						else {
							redeemPoinsmain.setVisibility(View.GONE);
							redeemPointsError.setVisibility(View.VISIBLE);
						}
					}
					else {
						redeemPoinsmain.setVisibility(View.GONE);
						redeemPointsError.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A null result from the call goes straight to the error panel.
				redeemPoinsmain.setVisibility(View.GONE);
				redeemPointsError.setVisibility(View.VISIBLE);
			}
		}
	}

}
