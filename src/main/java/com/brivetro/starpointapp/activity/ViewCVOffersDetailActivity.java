package com.brivetro.starpointapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.Constants;

/**
 * A Club Vision offer: the offer detail screen, opened from the Club Vision offers list.
 */
public class ViewCVOffersDetailActivity extends ViewDetailCouponsDealsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.vouOfferDetailHeaderText)).setText("Club Vision Offer");
	}

	@Override
	protected Constants.BaseActivity getBaseActivity() {
		return Constants.BaseActivity.CV_OFFER;
	}
}
