/*
 * Static helpers that keep favourite offers in the local coupon-deal database through
 * CouponDealDBAdapter. Each method opens its own adapter, works through a cursor and closes both
 * before returning, so no connection is held between calls. The readers map one fixed column
 * layout back into OfferModel: 1 id, 2 title, 3 short and 4 long description, 5 end date, 6
 * address, 7 phone, 8 and 9 images, 10 and 11 coordinates, and 12 to 14 time-based flag and times.
 * Offer ids are stored and looked up with hyphens removed.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brivetro.starpointapp.adapter.CouponDealDBAdapter;
import com.brivetro.starpointapp.model.ContactModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FavoriteManager {

	public static void addCouponDealToFavorite(Context ctx, String couponId,
			String couponName, String couponDesc, String couponLDesc,
			String couponDate, String couponAddr, String couponContactNo,
			String couponImage, String couponLImage, double latitude,
			double longitude, boolean isTimeBased, int startTime, int endTime,
			String expireDay) {

		Boolean isAdded = false;
		CouponDealDBAdapter couponDealAdapter = new CouponDealDBAdapter(ctx);
		couponDealAdapter.open();
		Cursor cursor = couponDealAdapter.fetchAllFavoriteCouponDeals();
		// Duplicates are detected by a case-insensitive match on the stored title in column 2, not
		// by id, so an offer whose name matches an existing favourite is skipped without adding
		// it.
		while (cursor.moveToNext()) {
			if (couponName.equalsIgnoreCase(cursor.getString(2))) {
				isAdded = true;
				Log.i("CouponDealManager", "coupon already added to favorite");
				break;
			}
		}
		if (!isAdded) {
			// The id is stored without hyphens, which matches the lookups below that strip hyphens
			// the same way.
			couponDealAdapter.addCouponDealTOFavorite(
					couponId.replaceAll("-", ""), couponName, couponDesc,
					couponLDesc, couponDate, couponAddr, couponContactNo,
					couponImage, couponLImage, latitude, longitude, isTimeBased,
					startTime, endTime, expireDay);
		}
		cursor.close();
		couponDealAdapter.close();
		Log.i("CouponDealManager", "add a coupon to favorite");

	}

	public static boolean deleteFavoriteById(Context ctx, String id) {
		boolean deleteStatus = false;
		CouponDealDBAdapter couponAdapter = new CouponDealDBAdapter(ctx);
		couponAdapter.open();
		// Returns the adapter's delete result; the id is passed unchanged, without the hyphen
		// stripping used when adding.
		if (couponAdapter.deleteFavoriteByCouponDealId(id))
			deleteStatus = true;
		couponAdapter.close();

		return deleteStatus;
	}

	public static ArrayList<OfferModel> getAllFavoriteOffers(Context ctx) {
		ArrayList<OfferModel> favouriteCoupon = new ArrayList<OfferModel>();
		CouponDealDBAdapter couponAdapter = new CouponDealDBAdapter(ctx);
		couponAdapter.open();
		Cursor cursor = couponAdapter.fetchAllFavoriteCouponDeals();
		while (cursor.moveToNext()) {
			OfferModel coupon = new OfferModel();
			coupon.setOfferId(cursor.getString(1));
			coupon.setOfferTitle(cursor.getString(2));
			coupon.setOfferShortDescription(cursor.getString(3));
			coupon.setDescription(cursor.getString(4));

			Log.i("", "== fav date " + cursor.getString(5));

			// End dates are stored as yyyy-MM-dd text. A null value leaves the end date unset, and
			// unparseable text sets it to null after printing the stack trace.
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (cursor.getString(5) != null)
					coupon.setEndDate(formater.parse(cursor.getString(5)));
			} catch (ParseException e) {
				coupon.setEndDate(null);
				e.printStackTrace();
			}

			coupon.setOfferThumbImage(cursor.getString(8));
			coupon.setDetailImage(cursor.getString(9));
			// Here the time-based column is read with Boolean.parseBoolean, so only the text true,
			// in any case, counts; start and end times are parsed only then.
			coupon.setTimeBased(Boolean.parseBoolean(cursor.getString(12)));
			if (coupon.isTimeBased()) {
				coupon.setStartTime(Integer.parseInt(cursor.getString(13)));
				coupon.setEndTime(Integer.parseInt(cursor.getString(14)));
			}

			LocationModel nearestLocation = new LocationModel();
			ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
			// Latitude and longitude are parsed from text; a null or non-numeric value throws from
			// the Double constructor and ends the whole listing.
			nearestLocation.setLocationLatitude(new Double(cursor.getString(10)));
			nearestLocation
					.setLocationLongitude(new Double(cursor.getString(11)));
			// Address and telephone are wrapped as two contact entries on the location, in that
			// order.
			ContactModel con1 = new ContactModel();
			con1.setContactType(Constants.ContactTypes.ADDRESS);
			con1.setContactValue(cursor.getString(6));
			ContactModel con2 = new ContactModel();
			con2.setContactType(Constants.ContactTypes.TELEPHONE);
			con2.setContactValue(cursor.getString(7));
			contacts.add(con1);
			contacts.add(con2);

			nearestLocation.setContactInformation(contacts);
			coupon.setNearestLocation(nearestLocation);
			favouriteCoupon.add(coupon);
		}
		cursor.close();
		couponAdapter.close();

		return favouriteCoupon;
	}

	public static OfferModel getfavoriteByOfferId(Context ctx, String offerid) {
		OfferModel coupon = new OfferModel();
		CouponDealDBAdapter couponAdapter = new CouponDealDBAdapter(ctx);
		couponAdapter.open();
		Cursor cursor = couponAdapter.fetchFavoriteByCouponDealId(offerid
				.replaceAll("-", ""));
		// When nothing matches, an empty OfferModel is returned rather than null.
		if (cursor.getCount() > 0) {
			coupon.setOfferId(cursor.getString(1));
			coupon.setOfferTitle(cursor.getString(2));
			coupon.setOfferShortDescription(cursor.getString(3));
			coupon.setDescription(cursor.getString(4));

			Log.i("", "== fav title " + cursor.getString(2));

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (cursor.getString(5) != null)
					coupon.setEndDate(formater.parse(cursor.getString(5)));
			} catch (ParseException e) {
				coupon.setEndDate(null);
				e.printStackTrace();
			}

			coupon.setOfferContactNo(cursor.getString(7));
			coupon.setOfferThumbImage(cursor.getString(8));
			coupon.setDetailImage(cursor.getString(9));
			// Unlike in getAllFavoriteOffers, the flag here is parsed as an integer after
			// trimming, and only 1 counts; text that isn't a number throws NumberFormatException.
			if (Integer.parseInt(cursor.getString(12).trim()) == 1) {
				coupon.setTimeBased(true);
				coupon.setStartTime(Integer.parseInt(cursor.getString(13)));
				coupon.setEndTime(Integer.parseInt(cursor.getString(14)));
			}

			LocationModel nearestLocation = new LocationModel();
			ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
			nearestLocation.setLocationLatitude(new Double(cursor.getString(10)));
			nearestLocation
					.setLocationLongitude(new Double(cursor.getString(11)));
			ContactModel con1 = new ContactModel();
			con1.setContactType(Constants.ContactTypes.ADDRESS);
			con1.setContactValue(cursor.getString(6));
			ContactModel con2 = new ContactModel();
			con2.setContactType(Constants.ContactTypes.TELEPHONE);
			con2.setContactValue(cursor.getString(7));
			contacts.add(con1);
			contacts.add(con2);

			nearestLocation.setContactInformation(contacts);
			coupon.setNearestLocation(nearestLocation);
		}
		cursor.close();
		couponAdapter.close();

		return coupon;

	}

	public static OfferModel getfavoriteByOfferIdAndLocationAddress(
			Context ctx, String offerid, String address) {
		// Stays null when no row matches both the id and the address, so callers must check for
		// null. A found offer gets no time-based fields and no offer contact number.
		OfferModel coupon = null;
		CouponDealDBAdapter couponAdapter = new CouponDealDBAdapter(ctx);
		couponAdapter.open();
		Cursor cursor = couponAdapter.fetchFavoriteByCouponDealIdAndLocationAddress(offerid.replaceAll("-", ""),address);
		if (cursor.getCount() > 0) {
			coupon = new OfferModel();
			coupon.setOfferId(cursor.getString(1));
			coupon.setOfferTitle(cursor.getString(2));
			coupon.setOfferShortDescription(cursor.getString(3));
			coupon.setDescription(cursor.getString(4));

			Log.i("", "== fav title " + cursor.getString(2));

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (cursor.getString(5) != null)
					coupon.setEndDate(formater.parse(cursor.getString(5)));
			} catch (ParseException e) {
				coupon.setEndDate(null);
				e.printStackTrace();
			}

			coupon.setOfferThumbImage(cursor.getString(8));
			coupon.setDetailImage(cursor.getString(9));

			LocationModel nearestLocation = new LocationModel();
			ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
			nearestLocation.setLocationLatitude(new Double(cursor.getString(10)));
			nearestLocation
					.setLocationLongitude(new Double(cursor.getString(11)));
			ContactModel con1 = new ContactModel();
			con1.setContactType(Constants.ContactTypes.ADDRESS);
			con1.setContactValue(cursor.getString(6));
			ContactModel con2 = new ContactModel();
			con2.setContactType(Constants.ContactTypes.TELEPHONE);
			con2.setContactValue(cursor.getString(7));
			contacts.add(con1);
			contacts.add(con2);

			nearestLocation.setContactInformation(contacts);
			coupon.setNearestLocation(nearestLocation);
		}
		cursor.close();
		couponAdapter.close();

		return coupon;
	}

}
