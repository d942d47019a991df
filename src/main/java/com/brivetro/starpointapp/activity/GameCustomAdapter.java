/*
 * Supplies rows for a list view, one per OfferModel in the list passed to the constructor, with
 * each position used as its item id. The constructor takes the image loader from the application,
 * empties its cache, and stores it in a static field that all adapter instances share and each new
 * adapter replaces. getView builds a fresh GameAdapterView only when listId is 2, and it ignores
 * convertView.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetro.starpointapp.adapter.GameAdapterView;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.ImageLoader;
import com.brivetro.starpointapp.utils.StarPointApplication;

import java.util.List;

public class GameCustomAdapter extends BaseAdapter{

	public static final String LOG_TAG = "BI::CA";
	
	private Context context;
	private List<OfferModel> offerList;
	private View v=null;
	private int listId=0;
	
	public static ImageLoader loader;
	
	/**
	 * context must be an Activity, because it is cast to one to reach the application.
	 */
	public GameCustomAdapter(Context context, List<OfferModel> couponList, int id) {
		this.context = context;
		offerList = couponList;
		loader = ((StarPointApplication)((Activity)context).getApplication()).getArViewImageLoader();
		loader.clearCache();
		listId=id;
	}

	@Override
	public int getCount() {

		return this.offerList.size();
	}

	@Override
	public Object getItem(int position) {

		return offerList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OfferModel offer = offerList.get(position);

		// only list id 2 builds a new row view; otherwise the last one is reused
		if(listId == 2)
			v = new GameAdapterView(context, offer, loader);
		// Both branches set white, so odd and even rows look the same.
		if(position%2 == 1)
			v.setBackgroundColor(Color.WHITE);
		else
			v.setBackgroundColor(Color.WHITE);
		
		return v;
	}
	
	/**
	 * Empties the caller's list itself, because the adapter keeps the reference it was given
	 * rather than a copy.
	 */
	public void clear() {
		offerList.clear();
		
	}

}
