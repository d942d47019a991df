/*
 * Static helpers store coupon data through two local database adapters: favorites through
 * CouponDBAdapter, and per-coupon game messages through GameDBAdapter. Every method opens a fresh
 * adapter, does one read or write, then closes its cursor and adapter. No state is kept between
 * calls, so callers need no setup or call order.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brivetro.starpointapp.db.CouponDBAdapter;
import com.brivetro.starpointapp.db.GameDBAdapter;
import com.brivetro.starpointapp.model.DealCouponModel;

import java.util.ArrayList;

public class CouponManager {

	public static void addCouponToFavorite(Context ctx, String couponName) {
		// Set when any stored favorite's column 1 equals couponName ignoring case, so "Gold" is
		// not added again when "gold" exists; the scan reads every favorite row.
		Boolean isAdded = false;
		CouponDBAdapter couponAdapter = new CouponDBAdapter(ctx);
		couponAdapter.open();
		Cursor cursor = couponAdapter.fetchAllFavoriteCoupons();
		while(cursor.moveToNext())
		{
			if(couponName.equalsIgnoreCase(cursor.getString(1)))
			{
				isAdded = true;
				Log.i("CouponManager", "coupon already added to favorite");
				break;
			}
		}
		if(!isAdded){
			couponAdapter.addCoupon(couponName);
		}
		cursor.close();
		couponAdapter.close();

		Log.i("CouponManager", "add a coupon to favorite");
	}

	public static void deleteFavoriteByName(Context ctx, String name) {
		CouponDBAdapter couponAdapter = new CouponDBAdapter(ctx);
		couponAdapter.open();
		couponAdapter.deleteCardByCouponName(name);
		couponAdapter.close();
	}

	public static ArrayList<DealCouponModel> getAllFavoriteCoupons(Context ctx) {

		Log.i("CouponManager", "get All Favorite Coupons");
		ArrayList<DealCouponModel> favouriteCoupon = new ArrayList<DealCouponModel>();

		CouponDBAdapter couponAdapter = new CouponDBAdapter(ctx);
		couponAdapter.open();
		Cursor cursor = couponAdapter.fetchAllFavoriteCoupons();
		while (cursor.moveToNext()) {
			
			Log.i("CouponManager", "coupon name " + cursor.getString(1));
			
			// A favorite row supplies only the name from column 1, so every other model field is
			// filled with an empty string.
			DealCouponModel coupon = new DealCouponModel("", cursor.getString(1), "", "", "");
			favouriteCoupon.add(coupon);
		}
		cursor.close();
		couponAdapter.close();

		return favouriteCoupon;
	}
	
	public static void addCouponGameToProfile(Context ctx, String couponName, String message) {
		GameDBAdapter gameAdapter = new GameDBAdapter(ctx);
		gameAdapter.open();
		gameAdapter.insertGame(couponName, message);
		gameAdapter.close();

		Log.i("ProfileManager", "add a new card");
	}
	
	public static String getMessageByCouponName(Context ctx, String couponName) {
		String message = null;
		GameDBAdapter gameAdapter = new GameDBAdapter(ctx);
		gameAdapter.open();
		Cursor cursor = gameAdapter.fetchCardByCouponName(couponName);
		// Only the first matching row is read; message stays null when the coupon has no game
		// entry, and that null is returned to the caller.
		if(cursor.moveToNext()) {
			message = cursor.getString(2);
		}
		cursor.close();
		gameAdapter.close();
		Log.i("", "Mesg " + message);
		return message;
	}

	public static void deleteCouponGameByCouponName(Context ctx, String couponName) {
		GameDBAdapter gameAdapter = new GameDBAdapter(ctx);
		gameAdapter.open();
		gameAdapter.deleteCardByCouponName(couponName);
		gameAdapter.close();
		Log.i("ProfileManager", "delete coupon");
	}
}
