/*
 * Shows a paged list of nearby vouchers and offers, with a sliding side menu and bottom buttons
 * for refresh, map and AR views. A background task sends the selected schema ids, coordinates,
 * radius, skip cursor and page size to a SOAP service. On the UI thread the result is turned into
 * one OfferModel and one matching LocationModel per returned object, appended to lists that the
 * adapter and the map and AR screens read. The end-of-list flag and next cursor are taken from the
 * last returned object. Scrolling to the bottom requests the next page until the server reports
 * the end, refresh resets the cursor and lists, and tapping an offer packs its fields into extras
 * for the detail screen.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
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
import com.brivetro.starpointapp.adapter.OfferCustomAdapter;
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
 * Acts as its own listener for the menu slide animation, so onAnimationEnd runs after every open
 * or close that optionBtnClick starts.
 */
public class ViewVouchersOfferrsActivity extends Activity implements
		Animation.AnimationListener {

	/**
	 * Spinner animation attached to the loading image; it is separate from the slide animations
	 * created in optionBtnClick.
	 */
	private Animation anim;
	/**
	 * app is the main content view that slides sideways; optionMenu is the side menu revealed when
	 * it moves.
	 */
	View app, optionMenu;
	RelativeLayout buttonLayout, emptyMessage;

	/**
	 * True while the side menu is open; it is flipped only in onAnimationEnd, so it still holds
	 * the old state while a slide is running.
	 */
	boolean menuOut = false;
	/**
	 * Holds the final rectangle the main view is laid out to when a slide ends.
	 */
	AnimParams animParams = new AnimParams();

	RelativeLayout progressBarLayout = null;
	LinearLayout dealView = null;

	private boolean isGameEvent;

	/**
	 * Scratch values for the offer being parsed; they are reset before each offer so one
	 * merchant's coordinates or address never carry over to the next.
	 */
	private String merchantLon = null;
	private String merchantlat = null;
	private String merchantAddress = null;
	private String merchantContactNo = null;
	/**
	 * Set from the server's endList flag, or to true when that flag cannot be read; once true,
	 * scrolling stops requesting pages and swaps in the end footer.
	 */
	private boolean isEndList = false;

	/**
	 * Offers in load order; this is the list handed to the adapter, so new pages are appended here
	 * and appear after notifyDataSetChanged.
	 */
	ArrayList<OfferModel> couponDealsList = new ArrayList<OfferModel>();
	/**
	 * Rebuilt as a full copy of couponDealsList after each parsed item.
	 */
	ArrayList<OfferModel> couponDealsFilterList = new ArrayList<OfferModel>();
	/**
	 * One entry per parsed offer, in the same order, passed whole to the map and AR screens; those
	 * buttons act only once it holds at least one entry.
	 */
	ArrayList<LocationModel> nearestLocationList = new ArrayList<LocationModel>();

	/**
	 * Rows the server should skip on the next request; taken from the returned cursorPosition, and
	 * set to 0 on refresh or when that value cannot be read.
	 */
	private int rowCountToSkip = 0;

	OfferCustomAdapter offerAdapter = null;
	ListView listView = null;
	/**
	 * totalItemCount, footers included, seen at the last bottom hit; a new page is requested only
	 * when the count differs, so repeated scroll callbacks at the same bottom start a single load.
	 */
	private int totalVisibleCount = 0;

	/**
	 * Read or defaulted inside the background task and sent as strings with each request.
	 */
	private String locationRadius;
	private String maxRowCount;

	private ImageView loading_rotating_img;

	/**
	 * Records rowCountToSkip at every bottom hit while scrolling.
	 */
	private Vector<Integer> rowCountVector = new Vector<Integer>();

	/**
	 * Wires up the views and listeners, then shows the progress layout and starts loading the
	 * first page with the cursor at 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_vouchers_offerrs);
		ViewVouOfferMgr.InitGui(this);

		loading_rotating_img = (ImageView) findViewById(R.id.loading_rotating_img);
		anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.normal_loading_anim);

		loading_rotating_img.setAnimation(anim);

		optionMenu = (View) findViewById(R.id.sliderMenuOption);
		app = (View) findViewById(R.id.vouOffMainView);
		buttonLayout = (RelativeLayout) findViewById(R.id.bottomButtonPanel);
		emptyMessage = (RelativeLayout) findViewById(R.id.starpointEmptyOfferMessage);
		// Registers the click handlers for each side menu entry.
		optionMenuBtnClick(optionMenu);

		ImageButton mainMenuOptionBtn = (ImageButton) app
				.findViewById(R.id.appOptionBtn);
		mainMenuOptionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		ImageButton refreshBtn = (ImageButton) app
				.findViewById(R.id.bottomRefreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh restarts from the first page: the cursor goes back to 0 and both lists
				// are emptied before the task appends new results.
				rowCountToSkip = 0;
				progressBarLayout = (RelativeLayout) app
						.findViewById(R.id.starpointoffer_progressbar_layout);
				progressBarLayout.setVisibility(View.VISIBLE);
				dealView = (LinearLayout) app.findViewById(R.id.listViewHolder);
				dealView.setVisibility(View.GONE);
				couponDealsList.clear();
				nearestLocationList.clear();
				LoadDealsBackgrougdProcess loadDeals = new LoadDealsBackgrougdProcess();
				loadDeals.execute("");
			}
		});

		ImageButton mapBtn = (ImageButton) app.findViewById(R.id.bottomMapBtn);
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// An empty location list means no page has been parsed yet, so the user is
					// asked to wait.
					if (nearestLocationList.size() > 0) {
						viewMapView();
						((StarPointApplication) getApplication())
								.sendGAEvent(
										GoogleAnalyticFields.GA_CATEGORY.VOUCHER
												.toString(),
										GoogleAnalyticFields.GA_EVENT.VOUCHER_MAP_VIEW_BUTTON_CLICK
												.toString());
					} else {
						Toast.makeText(ViewVouchersOfferrsActivity.this,
								R.string.please_wait, Toast.LENGTH_SHORT)
								.show();
					}
			}
		});

		ImageButton arViewBtn = (ImageButton) app
				.findViewById(R.id.bottomArViewBtn);
		arViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (nearestLocationList.size() > 0) {
						viewArView();

						((StarPointApplication) getApplication())
								.sendGAEvent(
										GoogleAnalyticFields.GA_CATEGORY.VOUCHER
												.toString(),
										GoogleAnalyticFields.GA_EVENT.VOUCHER_AR_VIEW_BUTTON_CLICK
												.toString());
					} else {
						Toast.makeText(ViewVouchersOfferrsActivity.this,
								R.string.please_wait, Toast.LENGTH_SHORT)
								.show();
					}
			}
		});

		listView = (ListView) findViewById(R.id.offersListView);

		listView.setAdapter(null);
		offerAdapter = new OfferCustomAdapter(ViewVouchersOfferrsActivity.this,
				couponDealsList, 1);

		// Footer shown while more pages may follow; it is added before the adapter is set, which
		// ListView on older Android versions requires, and is swapped for the end footer once
		// isEndList is true.
		final View footerView = getLayoutInflater().inflate(
				R.layout.list_view_footer_emptycoupons, null);
		listView.addFooterView(footerView);

		listView.setAdapter(offerAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping the footer yields null here, so the null check ignores it.
				OfferModel o = (OfferModel) listView
						.getItemAtPosition(position);

				if (o != null) {
					Intent couponDetailView = new Intent(
							ViewVouchersOfferrsActivity.this,
							ViewDetailCouponsDealsActivity.class);
					couponDetailView.putExtra("offerId", o.getOfferId());
					couponDetailView.putExtra("thumbImage",
							o.getOfferThumbImage());

					couponDetailView.putExtra(
							"shortDescription",
							SpecialCharacterUtil.replaceSpecialCharacters(o
									.getOfferShortDescription()));
					couponDetailView.putExtra("longDescription",
							SpecialCharacterUtil.replaceSpecialCharacters(o
									.getDescription()));
					couponDetailView.putExtra("offerName",
							SpecialCharacterUtil.replaceSpecialCharacters(o
									.getOfferTitle()));
					couponDetailView.putExtra("offerType", o.getOfferType()
							.toString());
					couponDetailView.putExtra("gameAvailable", o
							.getNearestLocation().isGameAvailable());

					couponDetailView.putExtra("detailImage", o.getDetailImage());

					// The address extra is added only when the nearest location's address lookup
					// returns a value.
					if (o.getNearestLocation().getContactByContactType(
							Constants.ContactTypes.ADDRESS) != null) {
						couponDetailView
								.putExtra(
										"nearestAddress",
										o.getNearestLocation()
												.getContactByContactType(
														Constants.ContactTypes.ADDRESS));
					}

					LocationModel lm = o.getNearestLocation();
					couponDetailView.putExtra("merchantLat",
							String.valueOf(lm.getLocationLatitude()));
					couponDetailView.putExtra("merchantLon",
							String.valueOf(lm.getLocationLongitude()));

					couponDetailView.putExtra("detailImageUrl",
							o.getDetailImage());
					if (o.getEndDate() != null) {
						// The end date is sent as yyyy-MM-dd text and is omitted when the date was
						// not parsed.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						couponDetailView.putExtra("expiaryDate",
								format.format(o.getEndDate()));
					}

					// if the offer contact number is available pass the
					// offer's number, or else pass the merchant contact
					if (o.getOfferContactNo() != null
							&& o.getOfferContactNo().trim().length() != 0
							&& !o.getOfferContactNo().contains("anyType{}")) {
						// The offer's own number is used only if it is non-blank and free of the
						// anyType{} text that ksoap2 produces for an empty element; otherwise the
						// merchant location's phone is sent.
						couponDetailView.putExtra("contactNo",
								o.getOfferContactNo());
					} else {
						couponDetailView.putExtra("contactNo",
								o.getMerchantContactNo());
					}

					// if time based offer
					couponDetailView.putExtra("timeBased", o.isTimeBased());

					// Start and end times are sent only for time-based offers; otherwise the
					// detail screen receives just the timeBased flag.
					if (o.isTimeBased()) {
						couponDetailView.putExtra("startTime", o.getStartTime());
						couponDetailView.putExtra("endTime", o.getEndTime());
					}

					couponDetailView.putExtra("buyUrl", o.getBuyUrl());
					couponDetailView.putExtra("termsAndConditions",
							o.getTermsAndConditions());
					couponDetailView.putExtra("couponPrice", o.getCouponPrice());
					couponDetailView.putExtra("merchantLocationid", o.getNearestLocation().getMerchantLocationId());

					startActivity(couponDetailView);
				}

			}
		});

		// Defining listener for get more data when scroll down to end
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the last item, footer included; for example,
				// 20 offers plus the footer, with first visible 15 and 6 visible, gives 21 == 21.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					rowCountVector.add(rowCountToSkip);
					// if not end of the list and not duplicate view call
					if (totalVisibleCount != totalItemCount && !isEndList) {
						// Skipped when the list length has not changed since the last bottom hit;
						// for example, totalVisibleCount 21 blocks another load until the next
						// page grows the list to 41.
						LoadDealsBackgrougdProcess loadDeals = new LoadDealsBackgrougdProcess();
						loadDeals.execute("");
					}
					// end of the list.remove footer from the list
					if (isEndList) {

						// Removing the loading footer drops the footer count, and the end footer
						// is added only when none remain, so repeated callbacks add it once.
						listView.removeFooterView(footerView);

						// show end list
						if (listView.getFooterViewsCount() == 0) {
							View footerViewEmpty = ViewVouchersOfferrsActivity.this
									.getLayoutInflater().inflate(
											R.layout.list_view_footer_empty,
											null);
							listView.addFooterView(footerViewEmpty);
						}
					}
					// Remembered after every bottom hit so that the next load waits for the item
					// count to change.
					totalVisibleCount = totalItemCount;
				}
			}

		});

		// Initial state before the first page: the progress layout is visible and the list holder
		// stays hidden until an offer is parsed.
		progressBarLayout = (RelativeLayout) app
				.findViewById(R.id.starpointoffer_progressbar_layout);
		progressBarLayout.setVisibility(View.VISIBLE);
		dealView = (LinearLayout) app.findViewById(R.id.listViewHolder);
		dealView.setVisibility(View.GONE);

		LoadDealsBackgrougdProcess loadDeals = new LoadDealsBackgrougdProcess();
		loadDeals.execute("");
	}

	@Override
	protected void onStart() {
		super.onStart();

		((StarPointApplication) getApplication())
				.sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.VOUCHER_AND_OFFERS_SCREEN_LABEL
						.toString());
	}

	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Runs when a slide ends: it flips menuOut, hides the menu after a close, and moves the main
	 * view to its final position.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		menuOut = !menuOut;
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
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
	 * Slides the main view right by 80% of its width to reveal the menu, or back by the same
	 * amount to close it; for example, width 1000 gives left 800, so opening lays the view out at
	 * 800..1800 and closing at 0..1000.
	 */
	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int left = (int) (app.getMeasuredWidth() * 0.80);
		Animation anim;
		ImageButton mapBtn = (ImageButton) app.findViewById(R.id.bottomMapBtn);
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);

			// The map button is disabled while the menu is open and re-enabled when it closes.
			mapBtn.setClickable(false);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);

			mapBtn.setClickable(true);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		// fillAfter keeps the shifted view in place until layoutApp moves it for real and clears
		// the animation.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	/**
	 * Lays the view out at the rectangle stored by optionBtnClick and removes the finished
	 * animation, so the shift is not applied again on top of the new position; the menuOut
	 * argument is not read.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Mutable rectangle; init takes its arguments in left, top, right, bottom order.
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
	 * Loads one page of offers: the SOAP call runs off the UI thread, and onPostExecute parses and
	 * appends the results on the UI thread, so the shared lists are changed only there.
	 */
	class LoadDealsBackgrougdProcess extends
			AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {
			// Joins the selected schema ids with commas; for example, ids 3, 7 and 9 give 3,7,9,
			// and no selected schemas give an empty string.
			ArrayList<ProfileModel> profileList = ProfileManager
					.getUserSelectedSchemas(ViewVouchersOfferrsActivity.this);
			String Ids = "";
			for (int index = 0; index < profileList.size(); index++) {
				Ids = Ids + profileList.get(index).getSchemaId();
				if (index != profileList.size() - 1) {
					Ids = Ids + ",";
				}
			}
			Log.i("", "Selected ids are " + Ids);

			// MaxRowCount is written as 20 on every load before it is read back, so each page
			// requests the value just stored.
			UserPropertyManager.updatePropertyValueByPropertyName(ViewVouchersOfferrsActivity.this, "MaxRowCount", "20");
			
			maxRowCount = UserPropertyManager
					.getUserPropertyValueByPropertyName(
							ViewVouchersOfferrsActivity.this, "MaxRowCount");
			
			locationRadius = UserPropertyManager
					.getUserPropertyValueByPropertyName(
							ViewVouchersOfferrsActivity.this, "LocationRadius");
			// Defaults are stored on first use: 20 rows per page and a radius of 100.
			if (maxRowCount == null) {
				maxRowCount = "20";
				UserPropertyManager.addNewUserProperty(
						ViewVouchersOfferrsActivity.this, "MaxRowCount",
						maxRowCount);
			}
			if (locationRadius == null) {
				locationRadius = "100";
				UserPropertyManager.addNewUserProperty(
						ViewVouchersOfferrsActivity.this, "LocationRadius",
						locationRadius);
			}

			double longitude;
			double latitude;
			// Around-me mode uses the application's around-me coordinates instead of the device's;
			// both are sent as decimal strings.
			if (((StarPointApplication) (ViewVouchersOfferrsActivity.this
					.getApplication())).isAroundMe()) {
				longitude = ((StarPointApplication) getApplication())
						.getAroundMeLongitude();
				latitude = ((StarPointApplication) getApplication())
						.getAroundMeLatitude();
				Log.i("", "aroundMe");
			} else {
				longitude = ((StarPointApplication) getApplication())
						.getLongitude();
				latitude = ((StarPointApplication) getApplication())
						.getLatitude();
			}

			// rowCountToSkip is read here on the background thread and updated in onPostExecute,
			// so each request uses the cursor returned with the previous page.
			SoapResponseModel couponDeals = StarPointSoap
					.getCouponDealInfoByMaxRowCount(
							Ids,
							longitude + "",
							latitude + "",
							locationRadius,
							rowCountToSkip + "",
							maxRowCount,
							((StarPointApplication) (ViewVouchersOfferrsActivity.this
									.getApplication())).getIMSI());

			return couponDeals;
		}

		@Override
		protected void onPostExecute(SoapResponseModel result) {

			// Only a successful status is parsed; a fatal error shows an alert, and any other
			// status shows a connection error toast.
			if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				offerAdapter.notifyDataSetChanged();
				SoapObject response = result.getResponse();
				// Get End list and cursor position
				if (response != null) {
					try {
						// The last returned object carries endList and cursorPosition; for
						// example, endList false with cursorPosition 40 makes the next scroll
						// request skip 40 rows.
						SoapObject lastSoap = (SoapObject) response
								.getProperty(response.getPropertyCount() - 1);
						isEndList = Boolean.parseBoolean(lastSoap.getProperty(
								"endList").toString());
						rowCountToSkip = Integer.parseInt(lastSoap.getProperty(
								"cursorPosition").toString());

						Log.e("", "=== isEndList=" + isEndList
								+ " rowCountToSkip=" + rowCountToSkip);
					} catch (Exception e) {
						// not contains property endList
						isEndList = true;
						// Any failure reading those values ends paging, so scrolling makes no
						// further requests until a refresh.
						rowCountToSkip = 0;
					}
				}

				// Each returned object becomes one OfferModel and one LocationModel; a null entry
				// instead hides the list and shows the empty message.
				for (int index = 0; response != null && index < response.getPropertyCount(); index++) {
					SoapObject soap = (SoapObject) response.getProperty(index);

					if (soap != null) {
						OfferModel offer = new OfferModel();
						String filePath = null;

						if (soap.getProperty("thumbnailImage") != null) {
							// The thumbnail path is the fixed server base plus the returned
							// relative name; it stays null when no thumbnail is given, and the
							// same path becomes the location's list image.
							filePath = "http://offers-server.example:8080/mydeals2/"
									+ soap.getProperty("thumbnailImage");

						}
						offer.setOfferThumbImage(filePath);

						SimpleDateFormat format = null;

						// Dates use yyyy-MM-dd; on a parse error the trace is printed and any date
						// not yet set stays unset, while the offer is still added.
						try {
							format = new SimpleDateFormat("yyyy-MM-dd");
							offer.setStartDate(format.parse(soap.getProperty(
									"startDate").toString()));
							offer.setEndDate(format.parse(soap.getProperty(
									"endDate").toString()));

						} catch (ParseException e) {
							e.printStackTrace();
						}

						offer.setOfferShortDescription(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("shortDescription").toString()));

						if (soap.getProperty("termsAndCondition") != null) {
							offer.setTermsAndConditions(soap.getProperty(
									"termsAndCondition").toString());
						}
						offer.setOfferTitle(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("eventName").toString()));
						offer.setOfferId(soap.getProperty("eventId").toString());
						offer.setOfferType(Constants.OfferTypes.parseEnum(soap
								.getProperty("stringEventType").toString()));
						offer.setDescription(SpecialCharacterUtil.replaceSpecialCharacters(soap.getPropertyAsString("description")));
						offer.setDetailImage(soap
								.getPropertyAsString("eventImage"));
						offer.setTermsAndConditions(soap
								.getPropertyAsString("termsAndCondition"));
						offer.setCouponPrice(soap.getPropertyAsString("couponPrice"));
						// timeBased is parsed from text, so any value other than true (case
						// ignored) counts as false; only a true value leads to reading the start
						// and end times as integers.
						offer.setTimeBased(Boolean.parseBoolean(soap.getProperty("timeBased").toString()));

						boolean timeBased = Boolean.parseBoolean(soap.getProperty("timeBased").toString());

						if (timeBased) {
							offer.setStartTime(Integer.parseInt(soap.getProperty("startTime").toString()));
							offer.setEndTime(Integer.parseInt(soap.getProperty("endTime").toString()));
						}

						ArrayList<CategoryModel> catArrayList = new ArrayList<CategoryModel>();
						// Comma-separated category ids become CategoryModels with no name; for
						// example, 4,12 gives ids 4 and 12, and a blank string gives an empty
						// list.
						String categoryListStr = soap.getProperty("categoryNameList").toString();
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
						// The offer is appended before its location is built; the adapter picks it
						// up at the notifyDataSetChanged that runs after parsing.
						couponDealsList.add(offer);

						// Merchant nearest location parsing
						SoapObject merchantSoap = (SoapObject) soap
								.getProperty("eventMerchats");
						// Only the merchantLocations object under eventMerchats is read; each
						// location field is kept only if present and non-null.
						SoapObject merchantLocations = (SoapObject) merchantSoap
								.getProperty("merchantLocations");
						merchantlat = null;
						merchantLon = null;
						merchantAddress = null;

						if (merchantLocations
								.hasProperty("merchantLocationLatitude")) {
							if (merchantLocations
									.getProperty("merchantLocationLatitude") != null) {
								merchantlat = merchantLocations
										.getPropertyAsString("merchantLocationLatitude");
							}
						}

						if (merchantLocations
								.hasProperty("merchantLocationLongitude")) {
							if (merchantLocations
									.getProperty("merchantLocationLongitude") != null) {
								merchantLon = merchantLocations
										.getPropertyAsString("merchantLocationLongitude");
							}
						}

						if (merchantLocations
								.hasProperty("merchantLocationAddress")) {
							if (merchantLocations
									.getProperty("merchantLocationAddress") != null) {
								merchantAddress = merchantLocations
										.getPropertyAsString("merchantLocationAddress");
							}
						}

						if (merchantLocations
								.hasProperty("merchantLocationPhoneNumber")) {
							if (merchantLocations
									.getProperty("merchantLocationPhoneNumber") != null) {
								offer.setMerchantContactNo(merchantLocations
										.getPropertyAsString("merchantLocationPhoneNumber"));

							}
						}

						LocationModel nearestLocation = new LocationModel();
						// Coordinates are parsed only when present, so a missing value leaves the
						// LocationModel default in place.
						if (merchantlat != null) {
							nearestLocation.setLocationLatitude(Double
									.parseDouble(merchantlat));
						}
						if (merchantLon != null) {
							nearestLocation.setLocationLongitude(Double
									.parseDouble(merchantLon));
						}
						nearestLocation.setListImage(filePath);
						nearestLocation.setOfferName(SpecialCharacterUtil.replaceSpecialCharacters(offer.getOfferTitle()));
						nearestLocation.setOffererShortDescription(SpecialCharacterUtil.replaceSpecialCharacters(offer.getOfferShortDescription()));

						nearestLocation.setOfferType(offer.getOfferType());
						nearestLocation.setOfferDescription(SpecialCharacterUtil.replaceSpecialCharacters(offer.getDescription()));
						nearestLocation.setOfferDetailImage(offer.getDetailImage());
						nearestLocation.setMerchantLocationId(merchantLocations
								.getPropertyAsString("merchantLocationId"));
						nearestLocation.setOfferId(soap.getProperty("eventId")
								.toString());

						nearestLocation
								.setDistanceToMerchantLocation(Double
										.parseDouble(merchantLocations
												.getPropertyAsString("distanceToMerchantLocation")));

						ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
						// The address contact is always added, holding null when the merchant
						// location gave no address.
						ContactModel addressContact = new ContactModel(
								Constants.ContactTypes.ADDRESS, merchantAddress);
						contacts.add(addressContact);

						nearestLocation.setContactInformation(contacts);

						// get and check is this a game
						SoapObject eventSceneSoap = (SoapObject) soap.getProperty("eventScene");
						// Any eventScene object marks the location as having a game, which the
						// detail screen later receives as gameAvailable.
						if (eventSceneSoap != null) {
							nearestLocation.setGameAvailable(true);
						} else {
							nearestLocation.setGameAvailable(false);
						}

						nearestLocationList.add(nearestLocation);
						offer.setNearestLocation(nearestLocation);

						// Replaces the raw detail image with the full server path; the location
						// copied the raw value above, so only the offer holds the prefixed path.
						offer.setDetailImage("http://offers-server.example:8080/mydeals2/"
								+ soap.getProperty("eventImage").toString());

						// set offers contact info
						if (soap.getProperty("eventContactNumber") != null) {
							// Offer contact fields are set only when returned; the detail screen
							// falls back to the merchant phone when the number is missing.
							offer.setOfferContactNo(soap.getProperty(
									"eventContactNumber").toString());
						}
						if (soap.getProperty("eventContactEmail") != null) {
							offer.setOfferEmail(soap.getProperty(
									"eventContactEmail").toString());
						}
						if (soap.getProperty("eventUrl") != null) {
							offer.setOfferUrl(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("eventUrl").toString()));
						}

						if (soap.getProperty("buyUrl") != null) {
							offer.setBuyUrl(SpecialCharacterUtil.replaceSpecialCharacters(soap.getProperty("buyUrl").toString()));
						}

						// The list holder is shown as soon as one offer is parsed.
						dealView.setVisibility(View.VISIBLE);
					} else {
						Log.e("", "Empty list");
						dealView.setVisibility(View.GONE);
						emptyMessage.setVisibility(View.VISIBLE);
					}
					Log.e("", "List view");

					progressBarLayout.setVisibility(View.GONE);
					// The filter list is rebuilt as a full copy of couponDealsList after every
					// item.
					couponDealsFilterList.clear();
					for (int i = 0; i < couponDealsList.size(); i++) {
						couponDealsFilterList.add(couponDealsList.get(i));
					}
				}
			} else if (result.getStatus() == Constants.SoapResponseStatus.FATAL_ERROR) {
				// Shows an alert for the fatal status; its text tells the user the application
				// will close.
				FileUtil.showFatalErrorAlert(
								"Fatal Error: Your device is low in heap memory. Application will be terminated.",
								ViewVouchersOfferrsActivity.this);
			} else {
				Toast.makeText(
						ViewVouchersOfferrsActivity.this,
						ViewVouchersOfferrsActivity.this
								.getResources().getString(
										R.string.server_connection_error),
						Toast.LENGTH_LONG).show();
			}
			// Runs for every status, so the list is redrawn and the progress layout hidden even
			// after an error.
			offerAdapter.notifyDataSetChanged();
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Downloads an image into the .starpoint/thumb/ folder, naming the file after the last URL
	 * segment; for example, a URL ending in a/b/pic.png is saved as pic.png and its full path
	 * returned. Returns null for a blank URL, when no stream opens, or on an IOException.
	 */
	private String downloadLocationThumbImages(String imageUrl) {
		String filePath = null;

		if (imageUrl.trim().length() != 0) {
			try {
				Log.e("", "Downloading image");

				String[] pathParts = imageUrl.split("/");

				InputStream in = FileUtil.OpenHttpConnection(imageUrl);
				if (in != null) {
					FileUtil.downloadFile(in, FileUtil.getFullFilePath(".starpoint/thumb/"), pathParts[pathParts.length - 1]);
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
	 * Every entry first toggles the menu. All entries except the current-screen one then wait 400
	 * ms, less than the 500 ms slide, and open their target screen. All of those except the club
	 * vision entry also finish this activity.
	 */
	public void optionMenuBtnClick(View view) {
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu
				.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								MyPointsActivity.class);
						v.getContext().startActivity(intent);
						ViewVouchersOfferrsActivity.this.finish();
					}
				}, 400); // end of Handler
			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu
				.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						ViewVouchersOfferrsActivity.this.finish();
					}
				}, 400); // end of Handler
			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu
				.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						ViewVouchersOfferrsActivity.this.finish();
					}
				}, 400); // end of Handler
			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu
				.findViewById(R.id.optionVouOffer);
		// This entry is the current screen, so it only toggles the menu.
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu
				.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								GamesActivity.class);
						v.getContext().startActivity(intent);
						ViewVouchersOfferrsActivity.this.finish();
					}
				}, 400); // end of Handler
			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu
				.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(),
								PointTransferActivity.class);
						v.getContext().startActivity(intent);
						ViewVouchersOfferrsActivity.this.finish();
					}
				}, 400); // end of Handler
			}
		});
		
		// Unlike the other navigation entries, this one leaves this activity open beneath the new
		// screen.
		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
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
	 * Opens the AR view with every loaded location and base_activity 1; it starts only when at
	 * least one location has been parsed, otherwise it asks the user to wait.
	 */
	protected void viewArView() {
		if (nearestLocationList.size() > 0) {
			Intent arView = new Intent(ViewVouchersOfferrsActivity.this,
					MixView.class);
			arView.putExtra("Nearest_Locaiton_List", nearestLocationList);
			arView.putExtra("base_activity", 1);
			startActivity(arView);
		} else {
			Toast.makeText(ViewVouchersOfferrsActivity.this,
					R.string.please_wait, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same checks and extras as viewArView, but opens the map screen.
	 */
	protected void viewMapView() {
		if (nearestLocationList.size() > 0) {
			Intent mapIntent = new Intent(ViewVouchersOfferrsActivity.this,
					ViewMapActivity.class);
			mapIntent.putExtra("Nearest_Locaiton_List", nearestLocationList);
			mapIntent.putExtra("base_activity", 1);
			startActivity(mapIntent);
		} else {
			Toast.makeText(ViewVouchersOfferrsActivity.this,
					R.string.please_wait, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Back finishes this activity directly and reports the key as handled; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
