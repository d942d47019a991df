package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.adapter.MerchantDirectoryCustomAdapter;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.manager.gui.MerchantDirectoryMgr;
import com.brivetro.starpointapp.model.ContactModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.MerchantLocationModel;
import com.brivetro.starpointapp.model.MerchantModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.SpecialCharacterUtil;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * The merchants nearest the user, a page at a time: filtered by category (CategoryPopupActivity) or found by name,
 * shown on the map or in the AR view; a merchant opens its detail screen.
 */
public class MerchantDirectoryActivity extends Activity implements Animation.AnimationListener {

	/**
	 * Page size asked of the web service; the offset is the number of merchants already listed.
	 */
	private static final int ITEM_LIMIT = 20;
	private static final int SELECT_CATEGORIES = 1;

	View app, optionMenu;
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	private final ArrayList<MerchantModel> merchantList = new ArrayList<MerchantModel>();
	private MerchantDirectoryCustomAdapter merchantAdapter;
	private ImageView loadingImage;
	private EditText searchEditText;
	private String[] selectedCategories = new String[0];
	private String searchName = "";
	private boolean isEndList = false;
	private boolean isLoading = false;
	private LoadMerchantsProcess loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_directory_screen);
		MerchantDirectoryMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.merchantDirectoryMainView);
		optionMenuBtnClick(optionMenu);
		app.findViewById(R.id.appOptionBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		loadingImage = (ImageView) findViewById(R.id.loading_rotating_img);
		loadingImage.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.normal_loading_anim));

		ListView listView = (ListView) findViewById(R.id.merchantListView);
		merchantAdapter = new MerchantDirectoryCustomAdapter(this, merchantList);
		listView.setAdapter(merchantAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewMerchantDetail(merchantList.get(position));
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// the end of the list is showing: load the next page
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !isEndList
						&& !isLoading) {
					// totalItemCount > 0 keeps an empty list from starting a page, as reload
					// starts the first one itself. isLoading stops a second request while one
					// runs; isEndList stops paging after the last page or an error.
					loadTask = new LoadMerchantsProcess();
					loadTask.execute();
				}
			}
		});

		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					// A non-empty name makes the next load a name search, which wins over the
					// categories.
					searchName = searchEditText.getText().toString().trim();
					reload();
					return true;
				}
				return false;
			}
		});

		findViewById(R.id.selectCategoryBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent categories = new Intent(MerchantDirectoryActivity.this, CategoryPopupActivity.class);
				categories.putExtra("selectedCategories", selectedCategories);
				startActivityForResult(categories, SELECT_CATEGORIES);
			}
		});

		findViewById(R.id.merDirRefreshBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchName = searchEditText.getText().toString().trim();
				reload();
			}
		});

		findViewById(R.id.merDirMapBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNearestLocations(ViewMapActivity.class);
			}
		});

		findViewById(R.id.merDiaArViewBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNearestLocations(MixView.class);
			}
		});

		reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_CATEGORIES && resultCode == RESULT_OK && data != null) {
			String[] categories = data.getStringArrayExtra("SELECTED_CATEGORIES");
			// A result without the array clears the category filter.
			selectedCategories = categories != null ? categories : new String[0];
			reload();
		}
	}

	/** Starts the list again from its first page. */
	private void reload() {
		// Cleared before the new task is built, as the task takes its offset from the list size at
		// construction, so the first page is always asked from 0.
		merchantList.clear();
		merchantAdapter.notifyDataSetChanged();
		isEndList = false;
		if (loadTask != null) {
			// cancel(false) does not stop a running call, but AsyncTask then skips onPostExecute,
			// so a stale page never lands in the new list. Tasks run one at a time, so the new one
			// starts after the old call returns.
			loadTask.cancel(false);
		}
		loadTask = new LoadMerchantsProcess();
		loadTask.execute();
	}

	private class LoadMerchantsProcess extends AsyncTask<Void, Void, SoapResponseModel> {

		/**
		 * Taken when the task is built, so edits to the search box or filter while it runs do not
		 * mix into this page.
		 */
		private final String name = searchName;
		private final String[] categories = selectedCategories;
		private final int loaded = merchantList.size();

		@Override
		protected void onPreExecute() {
			isLoading = true;
			loadingImage.setVisibility(View.VISIBLE);
		}

		@Override
		protected SoapResponseModel doInBackground(Void... params) {
			StarPointApplication application = (StarPointApplication) getApplication();
			String longitude = String.valueOf(application.getLongitude());
			String latitude = String.valueOf(application.getLatitude());
			// A name search has no page size or offset and answers in one go.
			if (name.length() > 0) {
				return StarPointSoap.getNearestMerchantLocationByMerchantName(name, longitude, latitude);
			}
			if (categories.length > 0) {
				return StarPointSoap.getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory(longitude,
						latitude, ITEM_LIMIT, loaded, categories);
			}
			return StarPointSoap.getAllMerchantWithNearestOutletByUserLocation(longitude, latitude, ITEM_LIMIT, loaded);
		}

		@Override
		protected void onPostExecute(SoapResponseModel result) {
			isLoading = false;
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			if (result.getStatus() != Constants.SoapResponseStatus.SUCCESS || result.getResponse() == null) {
				// Ends paging so scrolling does not repeat the failed request; reload starts over.
				isEndList = true;
				Toast.makeText(MerchantDirectoryActivity.this, R.string.server_connection_error, Toast.LENGTH_LONG).show();
				return;
			}
			SoapObject response = result.getResponse();
			// count decides the end. E.g. 20 merchants back means there may be more, and 13 ends
			// the list. A total of exactly 40 takes one more request, which returns none.
			int count = 0;
			for (int i = 0; i < response.getPropertyCount(); i++) {
				// Only nested objects are merchants; other properties are skipped and not counted.
				if (response.getProperty(i) instanceof SoapObject) {
					merchantList.add(toMerchant((SoapObject) response.getProperty(i)));
					count++;
				}
			}
			// a search answers at once; a page shorter than asked for is the last
			isEndList = name.length() > 0 || count < ITEM_LIMIT;
			merchantAdapter.notifyDataSetChanged();
			// Checked on the whole list, so an empty later page shows nothing.
			if (merchantList.isEmpty()) {
				Toast.makeText(MerchantDirectoryActivity.this, R.string.merchants_not_found, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** A merchant of the web service with its nearest outlet (an unknown place keeps the coordinates -505). */
	private static MerchantModel toMerchant(SoapObject soap) {
		MerchantModel merchant = new MerchantModel();
		merchant.setMerchantId(text(soap, "merchantId"));
		merchant.setMerchantName(SpecialCharacterUtil.replaceSpecialCharacters(text(soap, "merchantName")));
		merchant.setMerchantDescription(SpecialCharacterUtil.replaceSpecialCharacters(text(soap, "merchantDescription")));
		merchant.setMerchantLogo(text(soap, "merchantLogo"));

		// Every merchant gets exactly one location, empty when the outlet is missing, which lets
		// viewMerchantDetail and showNearestLocations read get(0).
		MerchantLocationModel location = new MerchantLocationModel();
		Object outlet = soap.getPropertySafely("merchantLocations");
		if (outlet instanceof SoapObject) {
			SoapObject place = (SoapObject) outlet;
			location.setMerchantLocationId(text(place, "merchantLocationId"));
			location.setMerchantLocationName(text(place, "merchantLocationName"));
			location.setMerchantLocationAddress(text(place, "merchantLocationAddress"));
			location.setMerchantLocationPhoneNumber(text(place, "merchantLocationPhoneNumber"));
			// Both coordinates are set or neither, so a place never has one known and one unknown.
			if (text(place, "merchantLocationLatitude") != null && text(place, "merchantLocationLongitude") != null) {
				location.setMerchantLocationLatitude(Double.parseDouble(text(place, "merchantLocationLatitude")));
				location.setMerchantLocationLongitude(Double.parseDouble(text(place, "merchantLocationLongitude")));
			}
		}
		ArrayList<MerchantLocationModel> locations = new ArrayList<MerchantLocationModel>();
		locations.add(location);
		merchant.setMerchantLocations(locations);
		return merchant;
	}

	/**
	 * The value's text, or null when there is no value.
	 */
	private static String text(SoapObject soap, String name) {
		Object value = soap.getPropertySafely(name);
		return value != null ? value.toString() : null;
	}

	protected void viewMerchantDetail(MerchantModel merchant) {
		MerchantLocationModel location = merchant.getMerchantLocations().get(0);
		Intent detail = new Intent(this, MerchantDetailActivity.class);
		detail.putExtra("merchantId", merchant.getMerchantId());
		detail.putExtra("thumbImage", merchant.getMerchantLogo());
		detail.putExtra("merchantName", merchant.getMerchantName());
		detail.putExtra("merchantDescription", merchant.getMerchantDescription());
		detail.putExtra("merchantAddress", location.getMerchantLocationAddress());
		detail.putExtra("merchantContactNumber", location.getMerchantLocationPhoneNumber());
		// Coordinates are sent only for a known place; otherwise the detail screen gets none.
		if (location.getMerchantLocationLatitude() != -505.0) {
			detail.putExtra("merchantLocationLatitude", String.valueOf(location.getMerchantLocationLatitude()));
			detail.putExtra("merchantLocationLongitude", String.valueOf(location.getMerchantLocationLongitude()));
		}
		startActivity(detail);
	}

	/** Opens the map or the AR view on the nearest outlets of the merchants listed. */
	protected void showNearestLocations(Class<? extends Activity> view) {
		ArrayList<LocationModel> nearestLocationList = new ArrayList<LocationModel>();
		for (MerchantModel merchant : merchantList) {
			MerchantLocationModel outlet = merchant.getMerchantLocations().get(0);
			if (outlet.getMerchantLocationLatitude() != -505.0) {
				LocationModel location = new LocationModel();
				location.setOfferName(merchant.getMerchantName());
				location.setLocationLatitude(outlet.getMerchantLocationLatitude());
				location.setLocationLongitude(outlet.getMerchantLocationLongitude());
				location.setMerchantLocationId(outlet.getMerchantLocationId());
				ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
				contacts.add(new ContactModel(Constants.ContactTypes.ADDRESS, outlet.getMerchantLocationAddress()));
				location.setContactInformation(contacts);
				nearestLocationList.add(location);
			}
		}
		// Nothing is loaded yet, or no listed outlet has a place: the user is asked to wait and no
		// screen opens.
		if (nearestLocationList.isEmpty()) {
			Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, view);
		intent.putExtra("Nearest_Locaiton_List", nearestLocationList);
		intent.putExtra("base_activity", 2);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* The sliding option menu */

	@Override
	public void onAnimationEnd(Animation animation) {
		// menuOut flips only when the slide ends. The view is laid out where the animation left
		// it, because a TranslateAnimation moves only the drawing, not where the view takes
		// touches.
		menuOut = !menuOut;
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();
		// The menu takes 80% of the width: on a 1080-pixel view the screen moves to 864 and is
		// laid out from 864 to 1944.
		int left = (int) (w * 0.8);
		Animation anim;
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	static class AnimParams {
		int left, right, top, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	public void optionMenuBtnClick(View view) {
		// options and screens pair by index, so both must keep the same order and length.
		int[] options = { R.id.optionMyPoints, R.id.optionRedeemPoints, R.id.optionMertcDir, R.id.optionVouOffer,
				R.id.optionGames, R.id.optionPtsTrans, R.id.optionCludVisionOffers };
		final Class<?>[] screens = { MyPointsActivity.class, RedeemPointsActivity.class,
				MerchantDirectoryActivity.class, ViewVouchersOfferrsActivity.class, GamesActivity.class,
				PointTransferActivity.class, ViewClubVisioinOffersActivity.class };
		for (int i = 0; i < options.length; i++) {
			final Class<?> screen = screens[i];
			view.findViewById(options[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					optionBtnClick();
					// Closes the menu, then after 400 ms, before the 500 ms slide ends, opens the
					// screen and finishes this one. Picking this screen's own entry opens a fresh
					// copy.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							v.getContext().startActivity(new Intent(v.getContext(), screen));
							finish();
						}
					}, 400L);
				}
			});
		}
	}
}
