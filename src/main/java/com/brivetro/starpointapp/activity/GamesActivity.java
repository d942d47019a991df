/*
 * Shows a list of game offers fetched over SOAP, with a sliding side menu and a bottom button
 * panel that can be hidden. onCreate wires the views and listeners, shows the progress layout and
 * starts LoadDealsBackgrougdProcess. Its onPostExecute turns each returned event into an
 * OfferModel and a LocationModel and appends them to couponDealsList and nearestLocationList,
 * which the list adapter, the map view and the AR view all read. The side menu slides the main
 * layout with a TranslateAnimation, and onAnimationEnd then lays it out at the bounds held in
 * animParams. Menu entries close the menu first and open their target activity 400 ms later.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.adapter.OfferCustomAdapter;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.manager.ProfileManager;
import com.brivetro.starpointapp.manager.gui.GamesMgr;
import com.brivetro.starpointapp.model.CategoryModel;
import com.brivetro.starpointapp.model.ContactModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.model.ProfileModel;
import com.brivetro.starpointapp.model.SceneModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.SpecialCharacterUtil;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity is its own AnimationListener for the side-menu slide, so onAnimationEnd is where
 * the menu state actually changes.
 */
public class GamesActivity extends Activity implements AnimationListener {
	View optionMenu, app;
	ImageButton MapViewBtn, refreshBtn, arViewBtn;
	/**
	 * True while the side menu is open; it flips only in onAnimationEnd, so during the 500 ms
	 * slide it still holds the old state.
	 */
	boolean menuOut = false;

	/**
	 * Final bounds of the main layout after a slide, filled by optionBtnClick and applied by
	 * layoutApp.
	 */
	AnimParams animParams = new AnimParams();

	/**
	 * Backs the list adapter. refreshButtonEvent clears it, onPostExecute appends to it, and it is
	 * sent as an extra to the map and AR views.
	 */
	ArrayList<OfferModel> couponDealsList = new ArrayList<OfferModel>();
	/**
	 * Sent to the map and AR views under its own extra key, next to the full list.
	 */
	ArrayList<OfferModel> couponDealsFilterList = new ArrayList<OfferModel>();

	private boolean isGameEvent; // to indicate whether or not the event is game
									// event
	private String merchantlat; // To store the latitude retrieved from the SOAP
								// response
	private String merchantLon; // To store the longitude retrieved from the
								// SOAP response
	private String merchantAddress; // To store the address retrieved from the
									// SOAP response
	private String merchantContactNo; // To store the phone no retrieved from
										// the SOAP response

	ArrayList<LocationModel> nearestLocationList = new ArrayList<LocationModel>();
	/**
	 * emptyMessage is shown when the response holds no events; progressBarLayout covers the list
	 * while loading.
	 */
	RelativeLayout emptyMessage, progressBarLayout = null;
	LinearLayout dealView = null;

	private OfferCustomAdapter offerAdapter = null;
	private ListView listView = null;

	/**
	 * Last tapped row, so its background can be reset to white when another row is tapped.
	 */
	private View previousChild = null;

	/**
	 * The up/down arrow toggles this panel; isButtonPanel records whether it is currently shown
	 * and picks the next animation.
	 */
	RelativeLayout bottomButtonPanel = null; // bottom button panel for offer
												// list and map view
	Boolean isButtonPanel = true; // To indicate show or hide bottom button
									// panel


	View footerView = null;

	// First method that is executed when launching the activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or the lookups return null.
		setContentView(R.layout.games);
		
		//initialize needed widgets to the Gui
		GamesMgr.InitGui(this);
		
		// Find the views
		optionMenu = findViewById(R.id.sliderMenuOption);
		// get the main layout of the activity
		app = findViewById(R.id.gameMain);

		// get the displays dimensions
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int height = displaymetrics.heightPixels;

		// Made visible by onPostExecute when the server returns no events.
		emptyMessage = (RelativeLayout) findViewById(R.id.starpointEmptyGameMessage);

		MapViewBtn = (ImageButton) app.findViewById(R.id.bottomMapViewBtn);
		refreshBtn = (ImageButton) app.findViewById(R.id.bottomRefreshBtn);
		arViewBtn = (ImageButton) app.findViewById(R.id.bottomArViewBtn);

		// bottom button panel
		bottomButtonPanel = (RelativeLayout) findViewById(R.id.bottomButtonPanel);

		// defining animation listener for bottom button panel
		aniListner = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		};

		// show or hide bottom button panel status
		System.out.println(isButtonPanel);

		// Hidden by dataLoadingStart and shown again by dataLoadingEnd once the first event is
		// parsed.
		dealView = (LinearLayout) app.findViewById(R.id.gameViewLayout);

		// Progress bar layout
		progressBarLayout = (RelativeLayout) app.findViewById(R.id.game_progressbar_layout);

		// listen to the option menu button click
		optionMenuBtnClick(optionMenu);

		// button click operation   
		ImageButton mapViewOptionBtn = (ImageButton) app
				.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		MapViewBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				viewMapView();
			}
		});

		refreshBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refreshButtonEvent();
			}
		});

		arViewBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				viewArView();
			}
		});

		// upDown arrow layout initialization and onclick listener
		ImageView upDownArrow = (ImageView) app.findViewById(R.id.upDownArrow);
		upDownArrow.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				System.out.println("hide bottom button panel");
				// Hides the panel when it is shown and brings it back when hidden, then stores the
				// new state.
				if (isButtonPanel) {
					downAnimation(bottomButtonPanel);
					isButtonPanel = false;
				} else {
					upAnimation(bottomButtonPanel);
					isButtonPanel = true;
				}
			}
		});

		// list view for the deals
		listView = (ListView) findViewById(R.id.gamesListView);
		// Clears any adapter so the footer below can be added before the real adapter is set.
		listView.setAdapter(null);

		// The adapter is built over couponDealsList; later additions are pushed to it with
		// notifyDataSetChanged.
		offerAdapter = new OfferCustomAdapter(this, couponDealsList,
				2);

		// add footer view to the list
		footerView = getLayoutInflater().inflate(
				R.layout.list_view_footer_empty, null);
		// On older Android versions a footer must be added before setAdapter, which is why the
		// adapter is attached only afterwards.
		listView.addFooterView(footerView);

		listView.setAdapter(offerAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only one row is tracked at a time; the previous one goes back to white before
				// the new row is remembered.
				if (previousChild != null) {
					previousChild.setBackgroundColor(Color.WHITE);
				}

				previousChild = view;

				OfferModel offer = (OfferModel) listView
						.getItemAtPosition(position);
			}

		});

		// offers are loaded in the background
		dataLoadingStart();

		// The load runs off the UI thread; the progress layout stays up until onPostExecute parses
		// the first event.
		LoadDealsBackgrougdProcess loadGames = new LoadDealsBackgrougdProcess();
		loadGames.execute("");
	}

	private void dataLoadingStart() {
		progressBarLayout.setVisibility(View.VISIBLE);
		dealView.setVisibility(View.GONE);
	}

	private void dataLoadingEnd() {
		progressBarLayout.setVisibility(View.GONE);
		dealView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears both lists before the new load so fresh results do not pile onto old ones, and
	 * notifies the adapter so the list empties at once.
	 */
	public void refreshButtonEvent() {
		footerView.setVisibility(View.GONE);

		// progressbar view
		progressBarLayout.setVisibility(View.VISIBLE);

		couponDealsList.clear();
		nearestLocationList.clear();
		offerAdapter.notifyDataSetChanged();

		LoadDealsBackgrougdProcess loadGames = new LoadDealsBackgrougdProcess();
		loadGames.execute("");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Holds a rectangle for View.layout; init takes left, top, right, bottom in the same order
	 * layout expects.
	 */
	static class AnimParams {
		int left, top, bottom, right;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	/**
	 * Flips menuOut only after the slide ends. The menu is hidden only after a closing slide, so
	 * it stays visible while the layout moves back over it.
	 */
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		menuOut = !menuOut;

		if (!menuOut)
			optionMenu.setVisibility(View.INVISIBLE);
		layoutApp(menuOut);
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Example with a width of 1000: left is 800. Opening slides the layout 800 px right and sets
	 * bounds (800, 0, 1800, h). Closing slides it 800 px left and sets bounds (0, 0, 1000, h). The
	 * list and the map button stop taking clicks while the menu is open.
	 */
	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();
		Animation anim;

		int left = (int) (app.getMeasuredWidth() * 0.8);

		ListView gamesListView = (ListView) findViewById(R.id.gamesListView);
		ImageButton bottomMapViewBtn = (ImageButton) app
				.findViewById(R.id.bottomMapViewBtn);

		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);
			gamesListView.setClickable(false);
			bottomMapViewBtn.setClickable(false);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);
			gamesListView.setClickable(true);
			bottomMapViewBtn.setClickable(true);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// fillAfter keeps the layout drawn at the slid position until layoutApp moves its real
		// bounds there.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	/**
	 * Moves the view's real bounds to animParams and then clears the animation. Otherwise the
	 * fill-after offset would be added on top of the new position and double the shift.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Each menu entry first closes the menu with optionBtnClick. Most then wait 400 ms, start
	 * their activity and finish this one. The games entry only closes the menu, since this screen
	 * is already showing.
	 */
	public void optionMenuBtnClick(View view) {
		// menu option pont functions
				RelativeLayout optionMyPoints = (RelativeLayout) optionMenu
						.findViewById(R.id.optionMyPoints);
				// setting the onClick listener
				optionMyPoints.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						// A Handler created in a click callback posts to the UI thread, so the
						// delayed start runs on the main looper while the close slide is under
						// way.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										MyPointsActivity.class);
								v.getContext().startActivity(intent);
								
								//finish current activity 
								finish();
							}
						}, 400);
					}
				});

				RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu
						.findViewById(R.id.optionRedeemPoints);
				optionRedeemPoints.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										RedeemPointsActivity.class);
								v.getContext().startActivity(intent);
								
								//finish current activity 
								finish();
							}
						}, 400);

					}
				});

				RelativeLayout optionMertcDir = (RelativeLayout) optionMenu
						.findViewById(R.id.optionMertcDir);
				optionMertcDir.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										MerchantDirectoryActivity.class);
								v.getContext().startActivity(intent);
								
								//finish current activity 
								finish();
							}
						}, 400);

					}
				});

				RelativeLayout optionVouOffer = (RelativeLayout) optionMenu
						.findViewById(R.id.optionVouOffer);
				optionVouOffer.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										ViewVouchersOfferrsActivity.class);
								v.getContext().startActivity(intent);
								
								//finish current activity 
								finish();
							}
						}, 400);

					}
				});

				// Games is the current screen, so this entry opens nothing.
				RelativeLayout optionGames = (RelativeLayout) optionMenu
						.findViewById(R.id.optionGames);
				optionGames.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();
					}
				});

				RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu
						.findViewById(R.id.optionPtsTrans);
				optionPtsTrans.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										PointTransferActivity.class);
								v.getContext().startActivity(intent);
								
								//finish current activity 
								finish();
							}
						}, 400);

					}
				});

				// Club Vision Offers option button
				RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu
						.findViewById(R.id.optionCludVisionOffers);
				// This entry starts its activity without calling finish, so Back returns to this
				// screen.
				optionClubVisionOffers.setOnClickListener(new OnClickListener() {
					
			
					public void onClick(View v) {
						// hide the slider menu
						optionBtnClick();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(),
										ViewClubVisioinOffersActivity.class);
								v.getContext().startActivity(intent);
							}
						}, 400);

					}
				});
	}

	/**
	 * ArrayList extras go through the Serializable overload of putExtra. The receiver must use
	 * these exact key strings, spelling included.
	 */
	protected void viewArView() {
		Intent arView = new Intent(this, MixView.class);
		arView.putExtra("Coupon_Deal_List", couponDealsList);
		arView.putExtra("Coupon_Deal_Filtered_List", couponDealsFilterList);
		arView.putExtra("Nearest_Locaiton_List", nearestLocationList);
		startActivity(arView);

	}

	/**
	 * Sends the same three lists as the AR view, plus a base_activity extra for the map screen.
	 */
	protected void viewMapView() {
		Intent mapIntent = new Intent(this, ViewMapActivity.class);
		mapIntent.putExtra("Coupon_Deal_List", couponDealsList);
		mapIntent.putExtra("Coupon_Deal_Filtered_List", couponDealsFilterList);
		mapIntent.putExtra("Nearest_Locaiton_List", nearestLocationList);
		mapIntent.putExtra("base_activity", 0);
		startActivity(mapIntent);
	}

	/**
	 * The no-op listener built in onCreate, shared by both panel animations.
	 */
	AnimationListener aniListner;

	/**
	 * Example with h = 1024: bottomLayoutHeight is 95 and listBottom is 55. The panel slides 95 px
	 * down and is laid out from the app bottom minus 55 to the app bottom plus 95. With h = 2048
	 * these become 190 and 110.
	 */
	public void downAnimation(RelativeLayout buttonLayout) {
		AnimationListener animListener = aniListner;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int bottomLayoutHeight = (h * 95) / 1024;
		int listBottom = (h * 55) / 1024;

		Animation anim = new TranslateAnimation(0, 0, 0, bottomLayoutHeight);
		anim.setDuration(500);
		anim.setAnimationListener(animListener);
		anim.setFillAfter(true);
		buttonLayout.startAnimation(anim);

		System.out.println(app.getTop());
		System.out.println(app.getBottom());

		buttonLayout.layout(0, app.getBottom() - listBottom, w,
				app.getBottom() + bottomLayoutHeight);

		System.out.println(buttonLayout.getTop());
		System.out.println(buttonLayout.getBottom());

		// make button panel visible on top
		buttonLayout.bringToFront();
	}

	/**
	 * The panel slides from bottomLayoutHeight above its laid-out position down into place, and
	 * its three buttons take clicks again.
	 */
	public void upAnimation(RelativeLayout buttonLayout) {
		AnimationListener animListener = aniListner;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int bottomLayoutHeight = (h * 95) / 1024;

		Animation anim = new TranslateAnimation(0, 0, -bottomLayoutHeight, 0);
		anim.setDuration(500);
		anim.setAnimationListener(animListener);
		anim.setFillAfter(true);
		buttonLayout.startAnimation(anim);

		MapViewBtn.setClickable(true);
		refreshBtn.setClickable(true);
		arViewBtn.setClickable(true);

	}

	/**
	 * doInBackground builds the request and calls the SOAP service off the UI thread.
	 * onPostExecute runs on the UI thread, so only it touches views and the shared lists.
	 */
	private class LoadDealsBackgrougdProcess extends
			AsyncTask<String, String, SoapResponseModel> {
		protected SoapResponseModel doInBackground(String... args) {
			String categoryString = "";
			ArrayList<ProfileModel> profileList = ProfileManager
					.getUserSelectedSchemas(GamesActivity.this);

			// Joins the selected schema ids with commas and no trailing comma; ids 3, 7 and 9 give
			// "3,7,9", and an empty profile list gives "".
			for (int i = 0; i < profileList.size(); i++) {
				categoryString += profileList.get(i).getSchemaId();

				if (i == profileList.size() - 1) {

				} else {
					categoryString += ",";
				}
			}

			// Arguments in order are MNC, MCC, latitude, longitude, category string, radius and
			// IMSI. Coordinates become strings through concatenation, and the radius is sent as
			// the string "100".
			SoapResponseModel couponDeals = StarPointSoap.getGameOfferInfo(
					((StarPointApplication) getApplication()).getMNC(),
					((StarPointApplication) getApplication()).getMCC(),
					((StarPointApplication) getApplication()).getLatitude()
							+ "",// lat
					((StarPointApplication) getApplication()).getLongitude()
							+ "", // lon
					categoryString, "100",// categoryString, radius
					((StarPointApplication) getApplication()).getIMSI());
			return couponDeals;

		}

		@Override
		protected void onPostExecute(SoapResponseModel result) {

			// Only SUCCESS is parsed and CONNECTION_FAIL shows a toast; any other status leaves
			// the progress layout as it is.
			if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {

				SoapObject response = (SoapObject) result.getResponse();
				SoapObject soap;
				String filePath = null;

				// With zero properties the loop below does not run, so the empty message stays on
				// screen.
				if (response.getPropertyCount() == 0) {
					//There is no offers to display
					emptyMessage.setVisibility(View.VISIBLE);
					progressBarLayout.setVisibility(View.GONE);
					dealView.setVisibility(View.GONE);
				}
				
				for (int i = 0; i < response.getPropertyCount(); i++) {
					soap = (SoapObject) response.getProperty(i);
					if (soap != null) {							
						OfferModel offer = new OfferModel();
						
						//Initialize file path string null for null offers
						filePath = null;						
						
						// filePath is reset for each event so an event without a thumbnail does
						// not reuse the previous event's path.
						if (soap.getProperty("thumbnailImage") != null) {
							filePath = "http://dealserver.example:8080/mydeals2/"
									+ soap.getProperty("thumbnailImage");
						}
						
						offer.setOfferThumbImage(filePath);
						
						// /Eventstart date
						try {
							// Dates use the yyyy-MM-dd pattern. On a ParseException the stack
							// trace is printed, any date not yet set stays unset, and parsing goes
							// on.
							offer.setStartDate((new SimpleDateFormat(
									"yyyy-MM-dd").parse(soap
									.getProperty("startDate").toString())));
							// EventEnd date

							offer.setEndDate((new SimpleDateFormat("yyyy-MM-dd")
									.parse(soap.getProperty("endDate")
											.toString())));

						} catch (ParseException e) {
							e.printStackTrace();
						}
						offer.setOfferShortDescription(SpecialCharacterUtil
								.replaceSpecialCharacters(soap.getProperty(
										"shortDescription").toString()));
						offer.setOfferTitle(SpecialCharacterUtil
								.replaceSpecialCharacters(soap.getProperty(
										"eventName").toString()));
						offer.setOfferId(soap.getProperty("eventId").toString());
						offer.setOfferType(Constants.OfferTypes.parseEnum(soap
								.getProperty("stringEventType").toString()));
						offer.setDescription(SpecialCharacterUtil
								.replaceSpecialCharacters(soap
										.getPropertyAsString("description")));
						offer.setDetailImage(soap
								.getPropertyAsString("eventImage"));

						// Boolean.parseBoolean returns true only for "true" in any case; any other
						// text counts as not time based.
						offer.setTimeBased(Boolean.parseBoolean(soap
								.getProperty("timeBased").toString()));

						// get timebased details
						boolean timeBased = Boolean.parseBoolean(soap
								.getProperty("timeBased").toString());

						// Start and end times are read and parsed as integers only for time-based
						// events.
						if (timeBased) {
							offer.setStartTime(Integer.parseInt(soap
									.getProperty("startTime").toString()));
							offer.setEndTime(Integer.parseInt(soap
									.getProperty("endTime").toString()));
						}

						// //categories
						ArrayList<CategoryModel> catArrayList = new ArrayList<CategoryModel>();

						String categoryListStr = soap.getProperty(
								"categoryNameList").toString();

						// A blank list gives an empty category list. Otherwise each
						// comma-separated piece becomes a category id with a null name, so "4,9"
						// gives two categories. Spaces around the pieces are kept.
						if (categoryListStr.trim().length() != 0) {
							String[] categoryList = categoryListStr.split(",");

							for (int x = 0; x < categoryList.length; x++) {
								CategoryModel cat = new CategoryModel();
								cat.setCategoryId(categoryList[x]);
								cat.setCategoryName(null);
								catArrayList.add(cat);
							}
						}

						offer.setEventCategoryList(catArrayList);

						couponDealsList.add(offer);
						SoapObject merchantSoap = (SoapObject) soap
								.getProperty("eventMerchats");

						SoapObject merchantLocations = (SoapObject) merchantSoap
								.getProperty("merchantLocations");
						// These fields are overwritten for every event, so after the loop they
						// hold the last event's merchant values.
						merchantlat = merchantLocations
								.getPropertyAsString("merchantLocationLatitude");
						merchantLon = merchantLocations
								.getPropertyAsString("merchantLocationLongitude");
						merchantAddress = merchantLocations
								.getPropertyAsString("merchantLocationAddress");
						
						//Contact No
						if(merchantLocations.getProperty("merchantLocationPhoneNumber")!=null){
	
							offer.setMerchantContactNo(merchantLocations.getPropertyAsString("merchantLocationPhoneNumber"));
						}						

						// The LocationModel repeats the offer's display fields for the map and AR
						// views and adds the merchant coordinates and distance.
						LocationModel nearestLocation = new LocationModel();
						nearestLocation.setLocationLatitude(Double
								.parseDouble(merchantlat));
						nearestLocation.setLocationLongitude(Double
								.parseDouble(merchantLon));
						nearestLocation.setListImage(filePath);
						nearestLocation.setOfferName(SpecialCharacterUtil
								.replaceSpecialCharacters(offer.getOfferTitle()));
						nearestLocation
								.setOffererShortDescription(SpecialCharacterUtil
										.replaceSpecialCharacters(offer
												.getOfferShortDescription()));
						nearestLocation.setOfferType(offer.getOfferType());
						nearestLocation.setOfferDescription(SpecialCharacterUtil
								.replaceSpecialCharacters(offer.getDescription()));
						nearestLocation.setOfferDetailImage(offer
								.getDetailImage());
						nearestLocation.setMerchantLocationId(merchantLocations
								.getPropertyAsString("merchantLocationId"));
						nearestLocation.setOfferId(soap.getProperty("eventId")
								.toString());

						nearestLocation
								.setDistanceToMerchantLocation(Double.parseDouble(merchantLocations
										.getPropertyAsString("distanceToMerchantLocation")));

						ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
						ContactModel addressContact = new ContactModel(
								Constants.ContactTypes.ADDRESS, merchantAddress);
						contacts.add(addressContact);
						nearestLocation.setContactInformation(contacts);

						SoapObject eventSceneSoap = (SoapObject) soap
								.getProperty("eventScene");
						SceneModel eventScene = new SceneModel();

						// A present eventScene marks the game as available and fills the scene.
						// Either way the offer gets a SceneModel, which is empty when there is no
						// scene.
						if (eventSceneSoap != null) {
							nearestLocation.setGameAvailable(true);
							eventScene.setSceneId(eventSceneSoap
									.getPropertyAsString("bundleID"));
							eventScene.setHowToPlay(eventSceneSoap
									.getPropertyAsString("howToPlay"));
							eventScene
									.setTargetImageName(eventSceneSoap
											.getPropertyAsString("targetImageName"));
						} else {

							nearestLocation.setGameAvailable(false);
						}

						offer.setEventScene(eventScene);

						nearestLocationList.add(nearestLocation);
						offer.setNearestLocation(nearestLocation);
						// Replaces the raw detail image name with the full server address. The
						// location model keeps the raw name it copied earlier.
						offer.setDetailImage("http://dealserver.example:8080/mydeals2/"
								+ soap.getProperty("eventImage").toString());
						
						// additional details included

						if(soap.getProperty("eventContactNumber")!=null){
							offer.setOfferContactNo(soap
									.getProperty("eventContactNumber")
									.toString());
						}
						if(soap.getProperty("eventContactEmail")!=null){

						offer.setOfferEmail(soap.getProperty("eventContactEmail")
								.toString());
						}
						if(soap.getProperty("eventUrl")!=null){
							offer.setOfferUrl(soap.getProperty("eventUrl")
									.toString());
						}
						// gift details
						SoapObject eventRewardSoap = (SoapObject) soap
								.getProperty("eventRewardModel");
						// The reward text is set only when an eventRewardModel object is present.
						if (eventRewardSoap != null) {

							offer.setGifts(eventRewardSoap
									.getPropertyAsString("reward"));
						}
						
						// Runs after every parsed event, so the list appears with the first event
						// and grows as later ones are added.
						dataLoadingEnd();
						offerAdapter.notifyDataSetChanged();
						footerView.setVisibility(View.VISIBLE);				
						
					}

					else{
						//There is no offers to display
						emptyMessage.setVisibility(View.VISIBLE);
						// A null entry hides the list and shows the empty message. Later non-null
						// entries still call dataLoadingEnd, which shows the list again.
						progressBarLayout.setVisibility(View.GONE);
						dealView.setVisibility(View.GONE);
					}				

				}

			}

			else if(result.getStatus()==Constants.SoapResponseStatus.CONNECTION_FAIL){
				//Notify user about the connection failure
				Toast.makeText(GamesActivity.this, getResources().getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
			}

		}
	}
	
	// onKeyDown() method
		public boolean onKeyDown(int actionId, KeyEvent event) {
			boolean retval = true;

			// Back finishes the activity and reports the key as handled; every other key goes to
			// the default handling.
			switch (actionId) {
			case KeyEvent.KEYCODE_BACK:

				// action for the BACK button
				finish();
				break;

			default:
				retval = super.onKeyDown(actionId, event);
			}

			return retval;
		}

}
