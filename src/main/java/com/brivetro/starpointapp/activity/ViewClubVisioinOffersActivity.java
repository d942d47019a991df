/*
 * Shows a paged list of club vision offers near the user, loaded from a SOAP service and opened
 * into a detail screen when tapped. On create, and on refresh, the progress panel is shown, the
 * list is hidden and LoadDealsBackgrougdProcess runs. Its worker half sends the selected schema
 * ids, position, radius, cursor and page size. onPostExecute turns each returned record into an
 * OfferModel and a matching LocationModel, stores the next cursor in rowCountToSkip and fills the
 * shared lists behind the adapter and the map and AR screens. Scrolling to the list end requests
 * the next page. A sliding side menu is animated in and out by optionBtnClick and onAnimationEnd,
 * and it leads to other screens.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.adapter.CVOfferCustomAdapter;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.manager.ProfileManager;
import com.brivetro.starpointapp.manager.UserPropertyManager;
import com.brivetro.starpointapp.manager.gui.ViewVouOfferMgr;
import com.brivetro.starpointapp.model.CategoryModel;
import com.brivetro.starpointapp.model.ContactModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.model.ProfileModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.SpecialCharacterUtil;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * Serves as its own animation listener, so onAnimationEnd runs after every menu slide that
 * optionBtnClick starts.
 */
public class ViewClubVisioinOffersActivity extends Activity implements Animation.AnimationListener {

	View optionMenu;
	View app;
	RelativeLayout buttonLayout;
	/**
	 * True while the side menu is open. It flips only in onAnimationEnd, so it keeps its old value
	 * until a slide has finished.
	 */
	boolean menuOut = false;
	/**
	 * Final bounds for the main view after a menu slide. optionBtnClick sets them and layoutApp
	 * applies them.
	 */
	AnimParams animParams = new AnimParams();

	RelativeLayout progressBarLayout = null;
	LinearLayout dealView = null;

	private String merchantLon = null;
	private String merchantlat = null;
	private String merchantAddress = null;
	private String merchantContactNo = null;
	/**
	 * Set from the server's endList flag, or forced true when the paging data cannot be read. Once
	 * true, scrolling no longer starts loads and the loading footer is swapped for the empty
	 * footer.
	 */
	private boolean isEndList = false;
	/**
	 * Keep all deals for running period
	 */
	ArrayList<OfferModel> couponDealsList = new ArrayList<OfferModel>();

	/**
	 * Copy of the loaded deals, passed on to the map and AR views.
	 */
	ArrayList<OfferModel> couponDealsFilterList = new ArrayList<OfferModel>();

	/**
	 * One entry per parsed offer, added in the same order as couponDealsList. The map and AR
	 * buttons refuse to open while it is empty.
	 */
	ArrayList<LocationModel> nearestLocationList = new ArrayList<LocationModel>();
	/**
	 * Server cursor for the next page. Zero means the next successful load replaces the lists
	 * instead of appending to them.
	 */
	private int rowCountToSkip = 0;
	/**
	 * Wraps couponDealsList directly, so the loader changes that list and then calls
	 * notifyDataSetChanged to redraw.
	 */
	CVOfferCustomAdapter offerAdapter = null;

	/**
	 * Pagination objects
	 */
	ListView listView = null;
	/**
	 * Item count seen at the previous end-of-list scroll event. It is compared with the current
	 * count so that a single end position starts at most one load.
	 */
	private int totalVisibleCount = 0;
	private Vector<Integer> rowCountVector = new Vector<Integer>();
	private String maxRowCount;
	private String locationRadius;
	RelativeLayout emptyMessage;
	private Animation anim;
	private ImageView loading_rotating_img;
	private boolean isGameEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cv_offers);
		// Runs before the views are looked up below, passing this activity to the manager's GUI
		// setup.
		ViewVouOfferMgr.InitGui(this);

		loading_rotating_img = (ImageView) findViewById(R.id.loading_rotating_img);
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.normal_loading_anim);
		loading_rotating_img.setAnimation(anim);

		optionMenu = (View) findViewById(R.id.sliderMenuOption);
		app = (View) findViewById(R.id.vouOffMainView);
		buttonLayout = (RelativeLayout) findViewById(R.id.bottomButtonPanel);
		emptyMessage = (RelativeLayout) findViewById(R.id.starpointEmptyOfferMessage);

		// Wires the side menu's entries once, at creation.
		optionMenuBtnClick(optionMenu);

		ImageButton mainMenuOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mainMenuOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});
		// Refresh btn
		ImageButton refreshBtn = (ImageButton) app.findViewById(R.id.bottomRefreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resetting the cursor makes onPostExecute clear the old offers before adding the
				// fresh first page.
				rowCountToSkip = 0;
				progressBarLayout = (RelativeLayout) app.findViewById(R.id.starpointoffer_progressbar_layout);
				progressBarLayout.setVisibility(View.VISIBLE);

				dealView = (LinearLayout) app.findViewById(R.id.listViewHolder);
				dealView.setVisibility(View.GONE);

				LoadDealsBackgrougdProcess loadDeals = new LoadDealsBackgrougdProcess();
				loadDeals.execute("");
			}

		});

		// Map btn
		ImageButton mapBtn = (ImageButton) app.findViewById(R.id.bottomMapBtn);
		mapBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both lists are empty until a load has parsed at least one record, so the user is
				// asked to wait instead.
				if (nearestLocationList.size() > 0) {
					viewMapView();
					((StarPointApplication) getApplication()).sendGAEvent(
							GoogleAnalyticFields.GA_CATEGORY.CV_OFFERS.toString(),
							GoogleAnalyticFields.GA_EVENT.CV_MAP_VIEW_BUTTON_CLICK.toString());
				} else {
					Toast.makeText(ViewClubVisioinOffersActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Ar view button.
		ImageButton arViewBtn = (ImageButton) app.findViewById(R.id.bottomArViewBtn);
		arViewBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (nearestLocationList.size() > 0) {
					viewArView();
					((StarPointApplication) getApplication()).sendGAEvent(
							GoogleAnalyticFields.GA_CATEGORY.CV_OFFERS.toString(),
							GoogleAnalyticFields.GA_EVENT.CV_AR_VIEW_BUTTON_CLICK.toString());
				} else {
					Toast.makeText(ViewClubVisioinOffersActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// //////////////////////////// List view for offers ////////////////////////////////
		listView = (ListView) findViewById(R.id.offersListView);
		// The footer is added while no adapter is attached, which older ListView versions require
		// before setAdapter.
		listView.setAdapter(null);
		offerAdapter = new CVOfferCustomAdapter(this, couponDealsList, 1);
		
		//Add the empty footer view
		LayoutInflater inflater = getLayoutInflater();
		// Loading footer shown under the rows while more pages may follow. The scroll listener
		// removes it once isEndList is set.
		final View footerView = inflater.inflate(R.layout.list_view_footer_emptycoupons, null);
		listView.addFooterView(footerView);

		
		listView.setAdapter(offerAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				OfferModel o = (OfferModel) listView
						.getItemAtPosition(position);
				// Taps on the footer have no data item, so getItemAtPosition gives null and
				// nothing opens.
				if (o != null) {
					Intent couponDetailView = new Intent(
							ViewClubVisioinOffersActivity.this,
							ViewCVOffersDetailActivity.class);
					// Pass selected coupon object to the detail view.
					couponDetailView.putExtra("offerId", o.getOfferId());
					couponDetailView.putExtra("thumbImage",
							o.getOfferThumbImage());
					// Text fields go through replaceSpecialCharacters again here, even though the
					// loader already applied it to the same values.
					couponDetailView.putExtra("shortDescription", SpecialCharacterUtil.replaceSpecialCharacters(o.getOfferShortDescription()));
					couponDetailView.putExtra("longDescription", SpecialCharacterUtil.replaceSpecialCharacters(o.getDescription()));
					couponDetailView.putExtra("offerName", SpecialCharacterUtil.replaceSpecialCharacters(o.getOfferTitle()));
					couponDetailView.putExtra("offerType", o.getOfferType().toString());
					couponDetailView.putExtra("gameAvailable", o.getNearestLocation().isGameAvailable());
					couponDetailView.putExtra("detailImage", o.getDetailImage());
					// Address
					if (o.getNearestLocation().getContactByContactType(Constants.ContactTypes.ADDRESS) != null) {
						couponDetailView.putExtra("nearestAddress",
								o.getNearestLocation().getContactByContactType(Constants.ContactTypes.ADDRESS));
					}
					// Pass merchant location
					LocationModel lm = o.getNearestLocation();
					couponDetailView.putExtra("merchantLat",
							String.valueOf(lm.getLocationLatitude()));
					couponDetailView.putExtra("merchantLon",
							String.valueOf(lm.getLocationLongitude()));
					couponDetailView.putExtra("detailImageUrl",
							o.getDetailImage());

					// Data format.
					if (o.getEndDate() != null) {
						// A four-digit year, then month and day, all joined by dashes. The same
						// pattern is used to parse the server dates in onPostExecute.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						couponDetailView.putExtra("expiaryDate",
								format.format(o.getEndDate()));
					}

					// Contact number.
					if (o.getOfferContactNo() != null
							&& o.getOfferContactNo().trim().length() != 0
							&& !o.getOfferContactNo().contains("anyType{}")) {
						// Uses the offer's own number unless it is null, blank or holds the text
						// "anyType{}". In those cases the merchant location's phone number is sent
						// instead.
						couponDetailView.putExtra("contactNo", o.getOfferContactNo());
					} else {
						couponDetailView.putExtra("contactNo", o.getMerchantContactNo());
					}

					// Additional params
					couponDetailView.putExtra("timeBased", o.isTimeBased());
					// Start and end times are passed only for time-based offers, matching the
					// loader, which parses them only in that case.
					if (o.isTimeBased()) {
						couponDetailView.putExtra("startTime", o.getStartTime());
						couponDetailView.putExtra("endTime", o.getEndTime());
					}
					couponDetailView.putExtra("buyUrl", o.getBuyUrl());

					couponDetailView.putExtra("termsAndConditions", o.getTermsAndConditions());
					couponDetailView.putExtra("couponPrice", o.getCouponPrice());
					couponDetailView.putExtra("merchantLocationid", o.getNearestLocation().getMerchantLocationId());

					// Show detail view
					startActivity(couponDetailView);
				}

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// An end is reached when the first visible index plus the visible count equals the
			// total. With 20 offers plus the footer, a view showing items 15 to 20 gives 15 + 6 =
			// 21.
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				// Scrolled to the end of the list.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {

					// Remember the current offset.
					rowCountVector.add(rowCountToSkip);

					// A load starts only if the total differs from the one stored at the last end
					// event. After 21 is stored, later callbacks at 21 are skipped, and the next
					// page raises the total so the following end event loads again.
					if ((totalVisibleCount != totalItemCount) && !isEndList) {
						LoadDealsBackgrougdProcess loadDeals =
								new LoadDealsBackgrougdProcess();
						loadDeals.execute("");
					}

					// The loading footer is replaced at most once. The empty footer is added only
					// when no footer remains, so repeated end events do not stack several footers.
					if (isEndList) {
						listView.removeFooterView(footerView);
						if (listView.getFooterViewsCount() == 0) {
							final View footerViewEmpty = getLayoutInflater()
									.inflate(
											R.layout.list_view_footer_empty,
											null);
							listView.addFooterView(footerViewEmpty);
						}
					}

					// Update total visible count for comparing with after set data.
					totalVisibleCount = totalItemCount;
				}
			}
		});

		// The first load runs with the list hidden behind the progress panel. onPostExecute shows
		// the list once it adds an offer.
		progressBarLayout = (RelativeLayout)
				app.findViewById(R.id.starpointoffer_progressbar_layout);
		progressBarLayout.setVisibility(View.VISIBLE);
		dealView = (LinearLayout)
				app.findViewById(R.id.listViewHolder);
		dealView.setVisibility(View.GONE);

		LoadDealsBackgrougdProcess loadDeals = new LoadDealsBackgrougdProcess();
		loadDeals.execute("");
	}

	@Override
	protected void onStart() {
		super.onStart();
		((StarPointApplication) getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.CLUB_VISION_SCREEN_LABEL.toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu key shows no standard options menu.
		return true;
	}

	/**
	 * The toggle happens only here, after the slide ends. Hiding the side menu only on close keeps
	 * it visible under the main view while that view is shifted right.
	 */
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		menuOut = !menuOut;
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
		layoutApp(menuOut);
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Slides the main view by 80% of its measured width. For width 480 the offset is 384: opening
	 * moves it from 0 to 384 with final bounds (384, 0, 864, h), and closing moves it back by -384
	 * to (0, 0, 480, h). The map button cannot be clicked while the menu is open.
	 */
	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		Animation anim;
		int left = (int) (app.getMeasuredWidth() * 0.8);
		ImageButton mapBtn = (ImageButton)
				app.findViewById(R.id.bottomMapBtn);
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);

			animParams.init(left, 0, left + w, h);

			mapBtn.setClickable(false);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);

			mapBtn.setClickable(true);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// fillAfter keeps the view at the moved position until layoutApp applies the real bounds
		// in onAnimationEnd.
		anim.setFillAfter(true);

		app.startAnimation(anim);
	}

	/**
	 * Moves the view to the stored bounds, then clears the animation so the kept translation is
	 * not added on top of the new position. The menuOut argument is not read.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Plain holder for the four layout edges. init stores them in the parameter order left, top,
	 * right, bottom.
	 */
	static class AnimParams {

		int left;
		int right;
		int top;
		int bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	/**
	 * Each run fetches one page at the current rowCountToSkip. Refresh, scrolling and onCreate
	 * each start a fresh instance, and the string argument is ignored.
	 */
	class LoadDealsBackgrougdProcess extends
			AsyncTask<String, String, SoapResponseModel> {
		@Override
		protected SoapResponseModel doInBackground(final String... params) {

			// Joins the selected schema ids with commas. For ids 3, 7 and 9 the result is "3,7,9",
			// and an empty selection sends an empty string.
			ArrayList<ProfileModel> profileList = ProfileManager.getUserSelectedSchemas(ViewClubVisioinOffersActivity.this);

			String Ids = "";
			for (int index = 0; index < profileList.size(); index++) {
				Ids = Ids
						+ profileList.get(index).getSchemaId();

				if (index != profileList.size() - 1) {
					Ids = Ids + ",";
				}
			}

			Log.i("", "Selected ids are " + Ids);

			// Retrieve data from DB
			// setting a hard coded value for max row count.
			UserPropertyManager.updatePropertyValueByPropertyName(
					ViewClubVisioinOffersActivity.this,
					"MaxRowCount", "20");

			// The row count is written as "20" just above and then read back. The null branch
			// below stores the same default if the read still returns nothing.
			maxRowCount = UserPropertyManager.getUserPropertyValueByPropertyName(
					ViewClubVisioinOffersActivity.this, "MaxRowCount");
			locationRadius = UserPropertyManager.getUserPropertyValueByPropertyName(
					ViewClubVisioinOffersActivity.this,
					"LocationRadius");

			// Data is not there in DB.
			if (maxRowCount == null) {
				maxRowCount = "20";
				UserPropertyManager.addNewUserProperty(
						ViewClubVisioinOffersActivity.this,
						"MaxRowCount", maxRowCount);
			}

			// Data is not there in DB.
			if (locationRadius == null) {
				// The radius defaults to "100" and is saved only when the property does not exist
				// yet. A stored value is used as it is.
				locationRadius = "100";
				UserPropertyManager.addNewUserProperty(
						ViewClubVisioinOffersActivity.this,
						"LocationRadius", locationRadius);
			}

			double lon, lat;
			// In around-me mode the coordinates come from the around-me position held by the
			// application. Otherwise they come from its current position.
			if (((StarPointApplication) getApplication()).isAroundMe()) {
				lon = ((StarPointApplication) getApplication()).getAroundMeLongitude();
				lat = ((StarPointApplication) getApplication()).getAroundMeLatitude();
				Log.i("", "aroundMe");
			} else {
				lon = ((StarPointApplication) getApplication()).getLongitude();
				lat = ((StarPointApplication) getApplication()).getLatitude();
			}

			// Numbers are sent as text by string concatenation, so a longitude of 79.86 becomes
			// "79.86" and cursor 20 becomes "20".
			SoapResponseModel couponDeals =
					StarPointSoap.getClubVisionOffersForUserLocationAndProfile(Ids,
							lon + "", lat + "", locationRadius,
							rowCountToSkip + "", maxRowCount,
							((StarPointApplication) getApplication()).getIMSI());

			// Call to pass values to the out side of the worker thread
			return couponDeals;
		}

		@Override
		protected void onPostExecute(final SoapResponseModel locationModelList) {
			// Only SUCCESS parses records. FATAL_ERROR shows an alert, and any other status shows
			// a connection-error toast. Every path then redraws the list and hides the progress
			// panel.
			if (locationModelList
					.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				// A zero cursor means first page or refresh, so earlier offers and locations are
				// dropped rather than duplicated.
				if (rowCountToSkip == 0) {
					couponDealsList.clear();
					nearestLocationList.clear();
				}

				offerAdapter.notifyDataSetChanged();

				// Parse all data to List view
				SoapObject response =
						locationModelList.getResponse();
				if (response != null) {
					try {

						// The last property of the response carries the paging data: endList and
						// the next cursorPosition. If it cannot be read, paging stops and the
						// cursor goes back to 0.
						SoapObject lastSoap =
								(SoapObject) response.getProperty(response
										.getPropertyCount() - 1);
						isEndList = Boolean.parseBoolean(
								lastSoap.getProperty("endList").toString());
						rowCountToSkip = Integer.parseInt(
								lastSoap.getProperty("cursorPosition")
										.toString());
						Log.e("", "=== isEndList=" + isEndList
								+ " rowCountToSkip=" + rowCountToSkip);
					} catch (Exception e) {
						isEndList = true;
						rowCountToSkip = 0;
					}
				}

				// Walks every response property, building one offer and one location per non-null
				// record.
				for (int index = 0; response != null && index < response.getPropertyCount(); index++) {
					

					SoapObject soap = (SoapObject) response.getProperty(index);
					if (soap != null) {
						OfferModel offer = new OfferModel();
						String filePath = null;

						// The thumbnail path is the fixed server prefix plus the returned name, or
						// null when the property is absent. The same value becomes the location's
						// list image.
						if(soap.getProperty("thumbnailImage")!=null){
							filePath = "http://offers-host.example:8080/mydeals2/"+soap.getProperty("thumbnailImage");
						}
						offer.setOfferThumbImage(filePath);
						// If either date fails to parse, the stack trace is printed and the offer
						// keeps whatever dates were set before the failure.
						try {
							offer.setStartDate(new SimpleDateFormat(
									"yyyy-MM-dd").parse(soap.getProperty(
									"startDate").toString()));
							offer.setEndDate(new SimpleDateFormat("yyyy-MM-dd")
									.parse(soap.getProperty("endDate")
											.toString()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						offer.setOfferShortDescription(SpecialCharacterUtil.replaceSpecialCharacters(soap
								.getProperty("shortDescription").toString()));
						if(soap.getProperty("termsAndCondition") != null)
						offer.setTermsAndConditions(soap
								.getProperty("termsAndCondition").toString());
						offer.setOfferTitle(SpecialCharacterUtil.replaceSpecialCharacters(soap
								.getProperty("eventName").toString()));
						offer.setOfferId(soap.getProperty("eventId").toString());
						offer.setOfferType(Constants.OfferTypes.parseEnum(soap
								.getProperty("stringEventType").toString()));
						offer.setDescription(SpecialCharacterUtil.replaceSpecialCharacters(soap
								.getPropertyAsString("description")));
						offer.setDetailImage(soap.getPropertyAsString("eventImage"));
						
						// Sets the terms again from the string form of the same property,
						// replacing the value from the null-checked step above.
						offer.setTermsAndConditions(soap.getPropertyAsString("termsAndCondition"));
						offer.setCouponPrice(soap.getPropertyAsString("couponPrice"));
						// The time-based flag is parsed twice from the same property. The local
						// copy decides whether startTime and endTime are read as integers.
						offer.setTimeBased(Boolean.parseBoolean(soap.getProperty("timeBased").toString()));
						boolean timeBased = Boolean.parseBoolean(soap.getProperty("timeBased").toString());
						
						if (timeBased) {
							offer.setStartTime(Integer.parseInt(soap.getProperty("startTime").toString()));
							offer.setEndTime(Integer.parseInt(soap.getProperty("endTime").toString()));
						}
						
						ArrayList<CategoryModel> catArrayList = new ArrayList<CategoryModel>();
						String categoryListStr = soap.getProperty("categoryNameList").toString();

						// Splits the comma-separated category ids. For "4,12" two categories are
						// made, with ids "4" and "12" and no names. A blank string gives an empty
						// list.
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

						// The offer is added to the adapter list here, before its nearest location
						// and remaining fields are filled in below.
						couponDealsList.add(offer);
						SoapObject merchantSoap = (SoapObject) soap.getProperty("eventMerchats");
						SoapObject merchantLocations = (SoapObject) merchantSoap.getProperty("merchantLocations");
						// Cleared for each record so that a coordinate or address missing from
						// this merchant location is not taken from the previous offer.
						merchantlat = null;
						merchantLon = null;
						merchantAddress = null;

						if (merchantLocations.hasProperty("merchantLocationLatitude") &&
								merchantLocations.getProperty("merchantLocationLatitude") != null) {
							merchantlat = merchantLocations.getPropertyAsString("merchantLocationLatitude");
						}
						if (merchantLocations.hasProperty("merchantLocationLongitude") &&
								merchantLocations.getProperty("merchantLocationLongitude") != null) {
							merchantLon = merchantLocations
									.getPropertyAsString("merchantLocationLongitude");
						}
						if (merchantLocations.hasProperty("merchantLocationAddress") &&
								merchantLocations.getProperty("merchantLocationAddress") != null) {
							merchantAddress = merchantLocations
									.getPropertyAsString("merchantLocationAddress");
						}
						if (merchantLocations.hasProperty("merchantLocationPhoneNumber") &&
								merchantLocations.getProperty("merchantLocationPhoneNumber") != null) {
							offer.setMerchantContactNo(merchantLocations.getPropertyAsString(
									"merchantLocationPhoneNumber"));
						}

						// Creating location model
						LocationModel nearestLocation = new LocationModel();
						// A coordinate is set only when it was present. Otherwise the
						// LocationModel keeps its default value.
						if (merchantlat != null) {
							nearestLocation.setLocationLatitude(Double.parseDouble(merchantlat));
						}
						if (merchantLon != null) {
							nearestLocation.setLocationLongitude(Double.parseDouble(merchantLon));
						}
						nearestLocation.setListImage(filePath);
						nearestLocation.setOfferName(SpecialCharacterUtil.replaceSpecialCharacters(offer.getOfferTitle()));
						nearestLocation.setOffererShortDescription(SpecialCharacterUtil.replaceSpecialCharacters(offer.getOfferShortDescription()));

						nearestLocation.setOfferType(offer.getOfferType());
						nearestLocation.setOfferDescription(SpecialCharacterUtil.replaceSpecialCharacters(offer.getDescription()));
						nearestLocation.setOfferDetailImage(offer.getDetailImage());
						nearestLocation.setMerchantLocationId(merchantLocations.getPropertyAsString("merchantLocationId"));
						nearestLocation.setOfferId(soap.getProperty("eventId").toString());
						// The distance is parsed as a double from the location's string property,
						// with no presence check.
						nearestLocation.setDistanceToMerchantLocation(
								Double.parseDouble(merchantLocations.getPropertyAsString("distanceToMerchantLocation")));

						// Populating contacts
						ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
						// Exactly one ADDRESS contact is stored, even when the address is null.
						// The detail screen reads it back through getContactByContactType.
						ContactModel addressContact = new ContactModel(Constants.ContactTypes.ADDRESS, merchantAddress);
						contacts.add(addressContact);
						nearestLocation.setContactInformation(contacts);

						// A game counts as available whenever an eventScene object is present. The
						// flag is passed to the detail screen as gameAvailable.
						SoapObject eventSceneSoap = (SoapObject)soap.getProperty("eventScene");
						if(eventSceneSoap != null){
							nearestLocation.setGameAvailable(true);
						} else {
							nearestLocation.setGameAvailable(false);
						}

						nearestLocationList.add(nearestLocation);
						offer.setNearestLocation(nearestLocation);

						// Replaces the raw image name stored earlier with the server prefix plus
						// that name. The location model already holds the raw name.
						offer.setDetailImage("http://offers-host.example:8080/mydeals2/"+(soap.getProperty("eventImage")).toString());
						if(soap.getProperty("eventContactNumber") != null)
							offer.setOfferContactNo(soap.getProperty("eventContactNumber").toString());

						if(soap.getProperty("eventContactEmail") != null)
							offer.setOfferEmail(soap.getProperty("eventContactEmail").toString());

						if(soap.getProperty("eventUrl") != null)
							offer.setOfferUrl(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("eventUrl").toString()));

						if(soap.getProperty("buyUrl") != null)
							offer.setBuyUrl(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("buyUrl").toString()));

						// The list becomes visible as soon as one record parses. A null record
						// instead hides it and shows the empty-offer message.
						dealView.setVisibility(View.VISIBLE);

					} else{
						Log.e("","Empty list");
						dealView.setVisibility(View.GONE);
						emptyMessage.setVisibility(View.VISIBLE);
					}
					Log.e("","List view");
					// This runs on every pass of the record loop, not once after it.
					progressBarLayout.setVisibility(View.GONE);

					// add all the objects of couponDealsList to couponDealsFilterList.
					couponDealsFilterList.clear();
					// Rebuilt from couponDealsList on each pass, so after the last record it holds
					// the same offers in the same order.
					for (int i = 0; i < couponDealsList.size(); i++) {
						couponDealsFilterList.add(couponDealsList.get(i));
					}
				}

			}else if(locationModelList
					.getStatus() == Constants.SoapResponseStatus.FATAL_ERROR){
				FileUtil.showFatalErrorAlert("Fatal Error: Your device is low in heap memory. Application will be terminated.", ViewClubVisioinOffersActivity.this);
			}else{
				Toast.makeText(
						ViewClubVisioinOffersActivity.this,
						getResources().getString(R.string.server_connection_error),
						Toast.LENGTH_LONG).show();
			}

			// Redraws for every status, so a failed load still shows the lists as they were
			// before.
			offerAdapter.notifyDataSetChanged();
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Download the thumb image and return the file path
	 */
	private String downloadLocationThumbImages(final String imageUrl) {
		String filePath = null;
		// A blank URL skips the download and returns null, and a null stream or an IOException
		// also gives null. On success it returns the thumb folder path plus the last segment of
		// the URL, so ".../a/b.png" saves as b.png.
		if (imageUrl.trim().length() != 0) {
			try {
				Log.e("", "Downloading image");
				String[] pathParts = imageUrl.split("/");
				InputStream in = FileUtil.OpenHttpConnection(imageUrl);
				if (in != null) {
					FileUtil.downloadFile(in,
							FileUtil.getFullFilePath(".starpoint/thumb/"),
							pathParts[pathParts.length - 1]);
					filePath = FileUtil.getFullFilePath(".starpoint/thumb/")
							+ pathParts[pathParts.length - 1];
				}
			} catch (IOException e) {
				Log.i("", e.getMessage());
				e.printStackTrace();
			}
		}

		return filePath;
	}

	/**
	 * Each entry first starts closing the menu and then, 400 ms later, opens its screen and
	 * finishes this one. The delay lets the slide-back run before the screen changes, and since
	 * this screen is finished, going back does not return here.
	 */
	public void optionMenuBtnClick(final View view) {

		RelativeLayout optionMyPoints =
				(RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								MyPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});

		RelativeLayout optionRedeemPoints =
				(RelativeLayout) optionMenu
						.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});

		RelativeLayout optionMertcDir =
				(RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});

		RelativeLayout optionVouOffer =
				(RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});

		RelativeLayout optionPtsTrans =
				(RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								PointTransferActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);

			}
		});
	}

	/**
	 * Hands the full offer list, its copy and the location list to the AR screen as extras. The
	 * size check repeats the button's guard so a direct call is also refused while nothing is
	 * loaded.
	 */
	protected void viewArView() {
		if (nearestLocationList.size() > 0) {
			Intent arView = new Intent(this, MixView.class);
			arView.putExtra("Coupon_Deal_List", couponDealsList);
			arView.putExtra("Coupon_Deal_Filtered_List", couponDealsFilterList);
			arView.putExtra("Nearest_Locaiton_List", nearestLocationList);

			arView.putExtra("base_activity", 3);

			// Start
			startActivity(arView);
		} else {
			Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same extras and guard as viewArView, but starts the map screen.
	 */
	protected void viewMapView() {
		if (nearestLocationList.size() > 0) {
			Intent mapIntent = new Intent(this, ViewMapActivity.class);
			mapIntent.putExtra("Coupon_Deal_List", couponDealsList);
			mapIntent.putExtra("Coupon_Deal_Filtered_List", couponDealsFilterList);
			mapIntent.putExtra("Nearest_Locaiton_List", nearestLocationList);

			mapIntent.putExtra("base_activity", 3);

			// Start
			startActivity(mapIntent);
		} else {
			Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isProcessed = false;

		switch (keyCode) {
		// Back finishes this screen and reports the key as handled. Every other key goes to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			isProcessed = true;
			break;

		default:
			isProcessed = super.onKeyDown(keyCode, event);
		}

		return isProcessed;
	}
}
