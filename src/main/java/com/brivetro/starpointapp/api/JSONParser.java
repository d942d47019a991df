/*
 * Turns server JSON replies into the app's response and model objects through independent static
 * parse methods that share no state. Each parse method starts from an empty result object and
 * copies almost every key only after checking that it is present and not JSON null, so unset
 * fields keep their defaults. Replies come in two shapes: a "result" envelope holding success,
 * message and a data object or array, and a flat object with status codes and error text at the
 * top level. Most exceptions are caught and printed inside the methods, so a malformed reply
 * usually yields a partly filled object rather than an error. parseTransactionList relies on the
 * date helpers near the end to build display strings and Date values.
 */
package com.brivetro.starpointapp.api;

import app.network.ApiResponse;

import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.api.ResponceObjects.ProfileUpdate;
import com.brivetro.starpointapp.api.ResponceObjects.RedeemArrayItem;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseApplicationAliases;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseError;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseGetProfile;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseLoginToken;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseMerchantCategoryChildList;
import com.brivetro.starpointapp.api.ResponceObjects.ResponsePinValidation;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseRedeem;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseSendAuthCode;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseSubscriber;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseTransactionList;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseUpdateProfile;
import com.brivetro.starpointapp.api.ResponceObjects.ResultCustomerPin;
import com.brivetro.starpointapp.api.ResponceObjects.ResultRegistration;
import com.brivetro.starpointapp.api.ResponceObjects.ResultSendQR;
import com.brivetro.starpointapp.api.ResponceObjects.ResultValidateQR;
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;
import com.brivetro.starpointapp.api.ResponceObjects.TransactionListItem;
import com.brivetro.starpointapp.api.ResponceObjects.UpDateProfileResponceObjects;
import com.brivetro.starpointapp.model.Amounts;
import com.brivetro.starpointapp.model.CardInfo;
import com.brivetro.starpointapp.model.ListItem;
import com.brivetro.starpointapp.model.OfferBundle;
import com.brivetro.starpointapp.model.UserProfile;
import com.brivetro.starpointapp.utils.AmountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each date helper builds its own SimpleDateFormat on
 * every call, so no formatter instance is shared between calls.
 */
public class JSONParser {

	/**
	 * Reads the flat statusCode and errorDescription keys. Both reads share one try block, so if
	 * statusCode cannot be read as an int, the exception is printed and errorDescription is never
	 * read. The object is returned either way.
	 */
	public static UpDateProfileResponceObjects UpDateProfileResponceObjects(
			JSONObject json) {
		UpDateProfileResponceObjects response = new UpDateProfileResponceObjects();
		try {
			// The has check alone is not enough: has is true for a key whose value is JSON null,
			// and getInt on JSON null throws. The isNull guard skips such keys and leaves the
			// default status code.
			if (json.has("statusCode") && !json.isNull("statusCode")) {
				response.setStatusCode(json.getInt("statusCode"));
			}
			if (json.has("errorDescription")
					&& !json.isNull("errorDescription")) {
				response.setErrorDescription(json.getString("errorDescription"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;

	}

	/**
	 * Reads result.data as a single branch object into a UserProfile. The pairing of keys to
	 * setters below is what screens reading this profile depend on. For example, address is stored
	 * through setPhone, contact_tel through setEmail and branch_id through setLevel, so each value
	 * must be read back through the matching getter, not the one its key suggests.
	 */
	public static UserProfile parseBranchDetails(JSONObject json) {
		UserProfile p = new UserProfile();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");
				// success and message are not used here
				if (results.has("success"))
					results.isNull("success");
				if (results.has("message"))
					results.isNull("message");
				// When data is missing or null, nothing below runs and the caller gets a
				// UserProfile with only default values.
				if (results.has("data") && !results.isNull("data")) {
					JSONObject data = results.getJSONObject("data");

					// An int read throws if the value is not numeric. The outer catch then ends
					// parsing here, and every later key stays unset.
					if (data.has("branch_id") && !data.isNull("branch_id")) {
						p.setLevel(data.getInt("branch_id"));
					}
					if (data.has("merchant_id")
							&& !data.isNull("merchant_id")) {
						p.setRank(data.getInt("merchant_id"));
					}
					if (data.has("name") && !data.isNull("name")) {
						p.setTitle(data.getString("name"));
					}
					if (data.has("address") && !data.isNull("address")) {
						p.setPhone(data.getString("address"));
					}

					if (data.has("contact_person")
							&& !data.isNull("contact_person")) {
						p.setZone(data.getString("contact_person"));
					}
					if (data.has("contact_tel")
							&& !data.isNull("contact_tel")) {
						p.setEmail(data.getString("contact_tel"));
					}
					if (data.has("contact_email")
							&& !data.isNull("contact_email")) {
						p.setSubCode(data.getString("contact_email"));
					}
					if (data.has("status") && !data.isNull("status")) {
						p.setStatus(data.getInt("status"));
					}
					if (data.has("added_by") && !data.isNull("added_by")) {
						p.setTitle2(data.getString("added_by"));
					}
					// added_date is kept as the raw server string. No date parsing happens for
					// this object.
					if (data.has("added_date") && !data.isNull("added_date")) {
						p.setDescription(data.getString("added_date"));
					}
					if ((data.has("added_reason"))
							&& (!data.isNull("added_reason")))
						p.setLocale(data.getString("added_reason"));
					if ((data.has("password")) && (!data.isNull("password")))
						p.setKey(data.getString("password"));

					if ((data.has("branch_alias"))
							&& (!data.isNull("branch_alias")))
						p.setOwner(data.getString("branch_alias"));
					if ((data.has("contact_id")) && (!data.isNull("contact_id")))
						p.setCurrency(data.getString("contact_id"));
					// The monthly limit, cap and percentage values are all stored as strings with
					// no numeric conversion or rounding. Any arithmetic on them is left to the
					// reader.
					if ((data.has("mnth_point_alloc_limit"))
							&& (!data.isNull("mnth_point_alloc_limit")))
						p.setPostcode(data.getString("mnth_point_alloc_limit"));

					if ((data.has("mnth_used_alloc_limit"))
							&& (!data.isNull("mnth_used_alloc_limit")))
						p.setWebsite(data.getString("mnth_used_alloc_limit"));
					if ((data.has("alloc_limit_auto_update"))
							&& (!data.isNull("alloc_limit_auto_update")))
						p.setNote(data.getString("alloc_limit_auto_update"));
					if ((data.has("mnth_point_redeem_limit"))
							&& (!data.isNull("mnth_point_redeem_limit")))
						p.setFax(data.getString("mnth_point_redeem_limit"));
					if ((data.has("mnth_used_redeem_limit"))
							&& (!data.isNull("mnth_used_redeem_limit")))
						p.setMobile(data.getString("mnth_used_redeem_limit"));
					if ((data.has("redeem_limit_auto_update"))
							&& (!data.isNull("redeem_limit_auto_update")))
						p.setHost(data.getString("redeem_limit_auto_update"));
					if ((data.has("earn_counter_cap"))
							&& (!data.isNull("earn_counter_cap")))
						p.setCountry(data.getString("earn_counter_cap"));
					if ((data.has("burn_counter_cap"))
							&& (!data.isNull("burn_counter_cap")))
						p.setSubtitle(data.getString("burn_counter_cap"));
					if ((data.has("point_percentage_old"))
							&& (!data.isNull("point_percentage_old")))
						p.setMode(data.getString("point_percentage_old"));
					if ((data.has("point_percentage"))
							&& (!data.isNull("point_percentage")))
						p.setSource(data.getString("point_percentage"));
					if ((data.has("region")) && (!data.isNull("region")))
						p.setPath(data.getString("region"));
					if ((data.has("district")) && (!data.isNull("district")))
						p.setRegion(data.getString("district"));
					if ((data.has("service_person"))
							&& (!data.isNull("service_person")))
						p.setQuery(data.getString("service_person"));
					if ((data.has("new_nic")) && (!data.isNull("new_nic")))
						p.setFlag(data.getString("new_nic"));
					if ((data.has("old_nic")) && (!data.isNull("old_nic")))
						p.setTag(data.getString("old_nic"));
					// Coordinates are stored as strings here: longitude through setAddress and
					// latitude through setCity. parseBranchesDetailsList reads the same keys as
					// doubles instead.
					if ((data.has("longitude")) && (!data.isNull("longitude")))
						p.setAddress(data.getString("longitude"));
					if ((data.has("latitude")) && (!data.isNull("latitude")))
						p.setCity(data.getString("latitude"));
					// comment_count is read as an int and stored through setPoints.
					if ((data.has("comment_count"))
							&& (!data.isNull("comment_count")))
						p.setPoints(data.getInt("comment_count"));
					// The rating is narrowed from double to float before formatting, and the
					// formatted text is derived from the stored float through getBalance. For
					// example, 4.25 is stored as 4.25F and setCode receives formatRating(4.25F).
					// The else branch stores 0.0F, so setCode is always called once data is
					// present.
					if ((data.has("average_rating"))
							&& (!data.isNull("average_rating"))) {
						p.setBalance((float) data.getDouble("average_rating"));
						p.setCode(AmountUtils.formatRating(p.getBalance()));
					} else {
						p.setBalance(0.0F);
						p.setCode(AmountUtils.formatRating(p.getBalance()));
					}
					// The nested merchant_details object becomes its own ListItem with id, logo
					// key and commercial name, and is attached through setSettings. If the object
					// is missing, settings are left untouched.
					if ((data.has("merchant_details"))
							&& (!data.isNull("merchant_details"))) {
						JSONObject merchant_details = data
								.getJSONObject("merchant_details");
						ListItem merchant = new ListItem();
						if ((merchant_details.has("merchant_id"))
								&& (!merchant_details.isNull("merchant_id")))
							merchant.setId(merchant_details.getInt("merchant_id"));
						if ((merchant_details.has("logo"))
								&& (!merchant_details.isNull("logo"))) {
							merchant.setKey(merchant_details.getString("logo"));
						}
						if ((merchant_details.has("commercial_name"))
								&& (!merchant_details.isNull("commercial_name"))) {
							merchant.setName(merchant_details
									.getString("commercial_name"));
						}
						p.setSettings(merchant);
					}

				}
			}
		} catch (Exception ex) {
			// An exception ends parsing at the key that failed. Fields set before it are kept, and
			// the partly filled profile is still returned.
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Reads result.data as an array of branch objects. Each element becomes one Amounts entry in
	 * array order. Missing result or data gives an empty list, never null.
	 */
	public static ArrayList<Amounts> parseBranchesDetailsList(JSONObject json) {
		ArrayList<Amounts> bList = new ArrayList<>();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					// A non-object element makes getJSONObject throw. The outer catch then stops
					// the loop. Entries already added are returned, and the element being built is
					// lost because it is only added at the end of its iteration.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);
						Amounts b = new Amounts();
						if (index.has("branch_id")
								&& !index.isNull("branch_id"))
							b.setId(index.getInt("branch_id"));
						if (index.has("name") && !index.isNull("name"))
							b.setCurrency(index.getString("name"));
						if (index.has("address") && !index.isNull("address"))
							b.setTitle(index.getString("address"));
						if (index.has("contact_person")
								&& !index.isNull("contact_person"))
							b.setNote(index.getString("contact_person"));
						if (index.has("contact_tel")
								&& !index.isNull("contact_tel"))
							b.setStatus(index.getString("contact_tel"));
						if (index.has("contact_email")
								&& !index.isNull("contact_email"))
							b.setCategory(index.getString("contact_email"));
						if (index.has("comment_count")
								&& !index.isNull("comment_count")) {
							b.setVersion(index.getInt("comment_count"));
						}
						// With a rating, both the float rate and its formatted alias are set.
						// Without one, only the alias is set, formatted from 0.0F, and the rate
						// keeps its default.
						if (index.has("average_rating")
								&& !index.isNull("average_rating")) {
							b.setRate((float) index.getDouble("average_rating"));
							b.setMerchantAlias(AmountUtils.formatRating(b.getRate()));
						} else {
							b.setMerchantAlias(AmountUtils.formatRating(0.0F));
						}

						// The inner try keeps a bad coordinate from aborting the whole list. A
						// value that cannot be read as a double marks that entry disabled, and the
						// entry is still added. If latitude succeeds but longitude fails, the
						// balance holds the latitude while enabled is false.
						try {
							if (index.has("latitude")
									&& !index.isNull("latitude"))
								b.setBalance(index.getDouble("latitude"));
							if (index.has("longitude")
									&& !index.isNull("longitude"))
								b.setTotalAmount(index.getDouble("longitude"));
						} catch (Exception ey) {
							b.setEnabled(false);
						}

						// setEnabled(true) is never called here, so entries with readable
						// coordinates keep whatever enabled default Amounts has.
						bList.add(b);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bList;

	}

	/**
	 * Reads the result envelope's success and message, then maps each data element to a ListItem
	 * typed "branch". It shares its logo handling with parseCategoryNodeList and
	 * parseMerchantSearch.
	 */
	public static ResponseMerchantCategoryChildList parseBranchesList(
			JSONObject json) {
		ArrayList<ListItem> cList = new ArrayList<>();
		ResponseMerchantCategoryChildList b = new ResponseMerchantCategoryChildList();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					b.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					b.setMessage(result.getString("message"));
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);

						ListItem l = new ListItem();

						l.setType("branch");

						if ((index.has("branch_id"))
								&& (!index.isNull("branch_id")))
							l.setId(index.getInt("branch_id"));
						if ((index.has("name"))
								&& (!index.isNull("name")))
							l.setName(index.getString("name"));
						// Logo presence gives three states. If the key is absent, selected and
						// enabled stay at their defaults. If the key is present but null, selected
						// is true and enabled is not set. If it holds a value, selected is true,
						// the key is stored and enabled is true.
						if ((index.has("logo"))) {
							l.setSelected(true);
							if (!index.isNull("logo")) {
								l.setKey(index.getString("logo"));
								l.setEnabled(true);
							}
						}

						cList.add(l);

					}
					// The list is attached only after the loop finishes. If any element throws,
					// setArrayList is skipped, and the response carries success and message but no
					// list.
					b.setArrayList(cList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b;
	}

	/**
	 * Reads the same result.data branch keys as parseBranchDetails, but into OfferBundle setters
	 * with a different mapping: for example, name goes through setOfferId and address through
	 * setCode. It also reads a display description, a logo and an offers array. The rating key
	 * here is merchant_average_ratings, not average_rating.
	 */
	public static OfferBundle parseBrandDetails(JSONObject json) {
		OfferBundle p = new OfferBundle();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");
				// success and message are not used here
				if (results.has("success")) {
					results.isNull("success");
				}
				if (results.has("message")) {
					results.isNull("message");
				}

				if (results.has("data") && !results.isNull("data")) {
					JSONObject data = results.getJSONObject("data");

					if (data.has("branch_id") && !data.isNull("branch_id")) {
						p.setCount(data.getInt("branch_id"));
					}
					if (data.has("merchant_id")
							&& !data.isNull("merchant_id")) {
						p.setIndex(data.getInt("merchant_id"));
					}
					if (data.has("name") && !data.isNull("name")) {
						p.setOfferId(data.getString("name"));
					}
					if (data.has("address") && !data.isNull("address")) {
						p.setCode(data.getString("address"));
					}

					if (data.has("contact_person")
							&& !data.isNull("contact_person")) {
						p.setNote(data.getString("contact_person"));
					}
					if (data.has("contact_tel")
							&& !data.isNull("contact_tel")) {
						p.setTitle(data.getString("contact_tel"));
					}
					if (data.has("contact_email")
							&& !data.isNull("contact_email")) {
						p.setStatus(data.getString("contact_email"));
					}
					if (data.has("status") && !data.isNull("status")) {
						p.setLevel(data.getInt("status"));
					}
					if (data.has("added_by") && !data.isNull("added_by")) {
						p.setName(data.getString("added_by"));
					}
					if (data.has("added_date") && !data.isNull("added_date")) {
						p.setType(data.getString("added_date"));
					}
					if ((data.has("added_reason"))
							&& (!data.isNull("added_reason")))
						p.setLabel(data.getString("added_reason"));
					if ((data.has("password")) && (!data.isNull("password")))
						p.setGroup(data.getString("password"));

					if ((data.has("branch_alias"))
							&& (!data.isNull("branch_alias")))
						p.setSku(data.getString("branch_alias"));
					if ((data.has("contact_id")) && (!data.isNull("contact_id")))
						p.setCategory(data.getString("contact_id"));
					if ((data.has("mnth_point_alloc_limit"))
							&& (!data.isNull("mnth_point_alloc_limit")))
						p.setKey(data.getString("mnth_point_alloc_limit"));

					if ((data.has("mnth_used_alloc_limit"))
							&& (!data.isNull("mnth_used_alloc_limit")))
						p.setSource(data.getString("mnth_used_alloc_limit"));
					if ((data.has("alloc_limit_auto_update"))
							&& (!data.isNull("alloc_limit_auto_update")))
						p.setBrand(data.getString("alloc_limit_auto_update"));
					if ((data.has("mnth_point_redeem_limit"))
							&& (!data.isNull("mnth_point_redeem_limit")))
						p.setValue(data.getString("mnth_point_redeem_limit"));
					if ((data.has("mnth_used_redeem_limit"))
							&& (!data.isNull("mnth_used_redeem_limit")))
						p.setMode(data.getString("mnth_used_redeem_limit"));
					if ((data.has("redeem_limit_auto_update"))
							&& (!data.isNull("redeem_limit_auto_update")))
						p.setImageUrl(data.getString("redeem_limit_auto_update"));
					if ((data.has("earn_counter_cap"))
							&& (!data.isNull("earn_counter_cap")))
						p.setHint(data.getString("earn_counter_cap"));
					if ((data.has("burn_counter_cap"))
							&& (!data.isNull("burn_counter_cap")))
						p.setRegion(data.getString("burn_counter_cap"));
					if ((data.has("point_percentage_old"))
							&& (!data.isNull("point_percentage_old")))
						p.setCurrency(data.getString("point_percentage_old"));
					if ((data.has("point_percentage"))
							&& (!data.isNull("point_percentage")))
						p.setBadge(data.getString("point_percentage"));
					if ((data.has("region")) && (!data.isNull("region")))
						p.setStartDate(data.getString("region"));
					if ((data.has("district")) && (!data.isNull("district")))
						p.setUrl(data.getString("district"));
					if ((data.has("service_person"))
							&& (!data.isNull("service_person")))
						p.setEndDate(data.getString("service_person"));
					if ((data.has("new_nic")) && (!data.isNull("new_nic")))
						p.setOwner(data.getString("new_nic"));
					if ((data.has("old_nic")) && (!data.isNull("old_nic")))
						p.setAlias(data.getString("old_nic"));
					if ((data.has("longitude")) && (!data.isNull("longitude")))
						p.setTag(data.getString("longitude"));
					if ((data.has("latitude")) && (!data.isNull("latitude")))
						p.setNotes(data.getString("latitude"));
					if ((data.has("comment_count"))
							&& (!data.isNull("comment_count")))
						p.setSize(data.getInt("comment_count"));
					// As in parseBranchDetails, the rating is narrowed to float and then formatted
					// from the stored value. When the key is missing or null, 0.0F is stored, so
					// setDescription always runs once data is present.
					if ((data.has("merchant_average_ratings"))
							&& (!data.isNull("merchant_average_ratings"))) {
						p.setDiscount((float) data
								.getDouble("merchant_average_ratings"));
						p.setDescription(AmountUtils.formatRating(p.getDiscount()));
					} else {
						p.setDiscount(0.0F);
						p.setDescription(AmountUtils.formatRating(p.getDiscount()));
					}
					// The nested merchant_details object becomes a ListItem with id, logo key and
					// commercial name, attached through setItem.
					if ((data.has("merchant_details"))
							&& (!data.isNull("merchant_details"))) {
						JSONObject merchant_details = data
								.getJSONObject("merchant_details");
						ListItem merchant = new ListItem();
						if ((merchant_details.has("merchant_id"))
								&& (!merchant_details.isNull("merchant_id")))
							merchant.setId(merchant_details.getInt("merchant_id"));
						if ((merchant_details.has("logo"))
								&& (!merchant_details.isNull("logo"))) {
							merchant.setKey(merchant_details.getString("logo"));
						}
						if ((merchant_details.has("commercial_name"))
								&& (!merchant_details.isNull("commercial_name"))) {
							merchant.setName(merchant_details
									.getString("commercial_name"));
						}
						p.setItem(merchant);
					}
					// display_description is stored through setExpiry and the brand logo through
					// setTerms.
					if ((data.has("display_description"))
							&& (!data.isNull("display_description"))) {
						p.setExpiry(data.getString("display_description"));
					}
					if ((data.has("logo")) && (!data.isNull("logo"))) {
						p.setTerms(data.getString("logo"));
					}

					// Each offers element becomes a SeasonalOffer holding ids, text, image, dates
					// (as raw strings) and status. An empty offers array still results in
					// setOffers with an empty list. If any element throws, setOffers is skipped
					// and the offers stay unset.
					if ((data.has("offers")) && (!data.isNull("offers"))) {
						JSONArray av = data.getJSONArray("offers");

						ArrayList<SeasonalOffer> avList = new ArrayList<>();
						// This length test only guards the loop. Both an empty and a non-empty
						// array reach setOffers below.
						if (av.length() > 0) {
							for (int j = 0; j < av.length(); j++) {
								JSONObject av1 = av.getJSONObject(j);
								SeasonalOffer ka = new SeasonalOffer();
								if ((av1.has("id")) && (!av1.isNull("id")))
									ka.setId(av1.getInt("id"));
								if ((av1.has("name")) && (!av1.isNull("name")))
									ka.setName(av1.getString("name"));
								if ((av1.has("description"))
										&& (!av1.isNull("description")))
									ka.setDesc(av1.getString("description"));
								if ((av1.has("offer_image"))
										&& (!av1.isNull("offer_image")))
									ka.setImg(av1.getString("offer_image"));
								if ((av1.has("offer_type_id"))
										&& (!av1.isNull("offer_type_id")))
									ka.setOfferTypeId(av1.getInt("offer_type_id"));
								if ((av1.has("merchant_id"))
										&& (!av1.isNull("merchant_id")))
									ka.setMercId(av1.getInt("merchant_id"));
								if ((av1.has("start_date"))
										&& (!av1.isNull("start_date")))
									ka.setStDate(av1.getString("start_date"));
								if ((av1.has("end_date"))
										&& (!av1.isNull("end_date")))
									ka.setEndDate(av1.getString("end_date"));
								if ((av1.has("status")) && (!av1.isNull("status")))
									ka.setStatus(av1.getInt("status"));
								if ((av1.has("created_at"))
										&& (!av1.isNull("created_at")))
									ka.setCrDate(av1.getString("created_at"));
								if ((av1.has("updated_at"))
										&& (!av1.isNull("updated_at")))
									ka.setUpDate(av1.getString("updated_at"));

								avList.add(ka);
							}
						}

						p.setOffers(avList);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Maps each result.data element to a ListItem typed "category", using id, name, and has_child
	 * read as an int into setCount. The body matches parseCategoryRootList, and the list is
	 * attached only when the whole loop completes.
	 */
	public static ResponseMerchantCategoryChildList parseCategoryChildList(
			JSONObject json) {
		ArrayList<ListItem> cList = new ArrayList<>();
		ResponseMerchantCategoryChildList b = new ResponseMerchantCategoryChildList();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					b.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					b.setMessage(result.getString("message"));
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);

						ListItem l = new ListItem();

						l.setType("category");

						if ((index.has("id")) && (!index.isNull("id")))
							l.setId(index.getInt("id"));
						if ((index.has("name")) && (!index.isNull("name")))
							l.setName(index.getString("name"));
						// has_child must be numeric. A boolean value would make getInt throw and
						// abort the list.
						if ((index.has("has_child"))
								&& (!index.isNull("has_child")))
							l.setCount(index.getInt("has_child"));

						cList.add(l);

					}
					b.setArrayList(cList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b;
	}

	/**
	 * Maps each result.data element to a ListItem typed "merchant", keyed by merchant_id. The logo
	 * handling gives the same three states as parseBranchesList.
	 */
	public static ResponseMerchantCategoryChildList parseCategoryNodeList(
			JSONObject json) {
		ArrayList<ListItem> cList = new ArrayList<>();
		ResponseMerchantCategoryChildList b = new ResponseMerchantCategoryChildList();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					b.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					b.setMessage(result.getString("message"));
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);

						ListItem l = new ListItem();

						l.setType("merchant");

						if ((index.has("merchant_id"))
								&& (!index.isNull("merchant_id")))
							l.setId(index.getInt("merchant_id"));
						if ((index.has("name")) && (!index.isNull("name")))
							l.setName(index.getString("name"));
						if ((index.has("logo"))) {
							l.setSelected(true);
							if (!index.isNull("logo")) {
								l.setKey(index.getString("logo"));
								l.setEnabled(true);
							}
						}

						cList.add(l);

					}
					b.setArrayList(cList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b;
	}

	/**
	 * Same parsing as parseCategoryChildList: category items with id, name and a has_child count.
	 * The list is attached only after every element has parsed.
	 */
	public static ResponseMerchantCategoryChildList parseCategoryRootList(
			JSONObject json) {
		ArrayList<ListItem> cList = new ArrayList<>();
		ResponseMerchantCategoryChildList b = new ResponseMerchantCategoryChildList();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					b.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					b.setMessage(result.getString("message"));
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);

						ListItem l = new ListItem();

						l.setType("category");

						if ((index.has("id")) && (!index.isNull("id")))
							l.setId(index.getInt("id"));
						if ((index.has("name")) && (!index.isNull("name")))
							l.setName(index.getString("name"));
						if ((index.has("has_child"))
								&& (!index.isNull("has_child")))
							l.setCount(index.getInt("has_child"));

						cList.add(l);

					}
					b.setArrayList(cList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b;
	}

	/**
	 * Reads a flat reply: status becomes the status code, errorDesc becomes the message, and
	 * applicationAliases becomes a list of subscriber type and value pairs.
	 */
	public static ResultCustomerPin parseCustomerPinCode(JSONObject json) {
		ResultCustomerPin rcp = new ResultCustomerPin();
		try {

			if (json.has("status") && !json.isNull("status")) {
				rcp.setStatus_code_mife(json.getInt("status"));
			}
			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				rcp.setMessage(json.getString("errorDesc"));
			}

			if (json.has("applicationAliases")
					&& !json.isNull("applicationAliases")) {
				JSONArray transactionList = json
						.getJSONArray("applicationAliases");
				ArrayList<ResponseApplicationAliases> list = new ArrayList<>();

				for (int i = 0; i < transactionList.length(); i++) {
					JSONObject transactionItem = transactionList
							.getJSONObject(i);
					ResponseApplicationAliases response = new ResponseApplicationAliases();

					// Elements without either key are still added as empty
					// ResponseApplicationAliases objects, so the list length always matches the
					// JSON array length when parsing succeeds.
					if ((transactionItem.has("subscriberType"))
							&& (!transactionItem.isNull("subscriberType"))) {

						response.setSubscriberType(transactionItem
								.getString("subscriberType"));

					}

					if ((transactionItem.has("subscriberValue"))
							&& (!transactionItem.isNull("subscriberValue"))) {

						response.setSubscriberValue(transactionItem
								.getString("subscriberValue"));

					}
					list.add(response);

				}
				rcp.setList(list);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rcp;

	}

	/**
	 * Parses the raw body of an ApiResponse rather than a JSONObject.
	 */
	public static ResponseError parseError(ApiResponse apr) {
		ResponseError rssd = new ResponseError();

		// The generic message is set before parsing so it survives when the body is not JSON or
		// has no result.message. For example, a body with result.success false and no message
		// gives success false and this default text.
		rssd.setMsg("Something went wrong please try again.");
		try {
			JSONObject json = new JSONObject(apr.getBody());
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					rssd.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					rssd.setMsg(result.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rssd;

	}

	/**
	 * Reads a flat profile reply: name, identification, address, email, gender and date of birth,
	 * then statusCode, statusDesc and the subscriberAccess id values.
	 */
	public static ResponseGetProfile parseGetProfile(JSONObject json) {
		ResponseGetProfile rcp = new ResponseGetProfile();
		try {

			if (json.has("cxName") && !json.isNull("cxName")) {
				rcp.setCxName(json.getString("cxName"));
			}
			if (json.has("identificationType")
					&& !json.isNull("identificationType")) {
				rcp.setIdentificationType(json.getString("identificationType"));
			}
			if (json.has("identificationValue")
					&& !json.isNull("identificationValue")) {
				rcp.setIdentificationValue(json
						.getString("identificationValue"));
			}
			if (json.has("address") && !json.isNull("address")) {
				rcp.setAddress(json.getString("address"));
			}
			if (json.has("email") && !json.isNull("email")) {
				rcp.setEmail(json.getString("email"));
			}
			if (json.has("gender") && !json.isNull("gender")) {
				rcp.setGender(json.getString("gender"));
			}
			if (json.has("dateOfBirth") && !json.isNull("dateOfBirth")) {
				// The date of birth is turned into both a Date and a "dd-MM-yyyy" string. The
				// input must carry a time part matching "dd-MM-yyyy hh:mm:ss". A date-only value
				// fails to parse and falls back to the current time.
				String dt = json.getString("dateOfBirth");

				// This default is what gets formatted when parsing fails. On failure the text date
				// of birth therefore shows today's date, while setDob receives a separate new Date
				// of the same moment.
				Date d = new Date();
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd-MM-yyyy hh:mm:ss");
					d = sdf.parse(dt);
					rcp.setDob(d);
				} catch (ParseException e) {
					rcp.setDob(new Date());
				}
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				rcp.setDateOfBirth(sdf2.format(d));
			}

			if (json.has("statusCode") && !json.isNull("statusCode")) {
				rcp.setStatus_code_mife(json.getInt("statusCode"));
			}
			if (json.has("statusDesc") && !json.isNull("statusDesc")) {
				rcp.setMessage(json.getString("statusDesc"));
			}
			if (json.has("subscriberAccess")
					&& !json.isNull("subscriberAccess")) {
				JSONArray subscriberAccess = json
						.getJSONArray("subscriberAccess");
				// The subscriber list is attached only for a non-empty array. An empty array
				// leaves it at its default, and so does an element that throws, since the attach
				// happens after the loop.
				if (subscriberAccess.length() > 0) {
					ArrayList<ResponseSubscriber> subscriberAccessList = new ArrayList<>();
					for (int i = 0; i < subscriberAccess.length(); i++) {
						JSONObject responseSubscriber = subscriberAccess
								.getJSONObject(i);
						ResponseSubscriber sub = new ResponseSubscriber();

						if (responseSubscriber.has("idValue")
								&& !responseSubscriber.isNull("idValue")) {
							sub.setIdValue(responseSubscriber
									.getString("idValue"));
						}
						subscriberAccessList.add(sub);
					}
					rcp.setSubscriberAccessList(subscriberAccessList);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rcp;

	}

	/**
	 * Reads result.success and result.message, then the token fields from result.data. expires_in
	 * must be numeric. If it fails, the access and refresh tokens after it are not read.
	 */
	public static ResponseLoginToken parseLoginToken(JSONObject json) {
		ResponseLoginToken p = new ResponseLoginToken();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");
				if (results.has("success") && !results.isNull("success")) {
					p.setSuccess(results.getBoolean("success"));
				}
				if (results.has("message") && !results.isNull("message")) {
					p.setMessage(results.getString("message"));
				}

				if (results.has("data") && !results.isNull("data")) {
					JSONObject data = results.getJSONObject("data");

					if (data.has("token_type") && !data.isNull("token_type")) {
						p.setTokenType(data.getString("token_type"));
					}
					if (data.has("expires_in") && !data.isNull("expires_in")) {
						p.setExpiresIn(data.getInt("expires_in"));
					}
					if (data.has("access_token")
							&& !data.isNull("access_token")) {
						p.setAccessToken(data.getString("access_token"));
					}
					if (data.has("refresh_token")
							&& !data.isNull("refresh_token")) {
						p.setRefreshToken(data.getString("refresh_token"));
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Maps each search hit in result.data to a ListItem typed "merchant", keyed by merchant_id.
	 * The logo handling gives the same three states as the other merchant and branch lists.
	 */
	public static ResponseMerchantCategoryChildList parseMerchantSearch(
			JSONObject json) {
		ArrayList<ListItem> cList = new ArrayList<>();
		ResponseMerchantCategoryChildList b = new ResponseMerchantCategoryChildList();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject result = json.getJSONObject("result");
				if (result.has("success") && !result.isNull("success"))
					b.setSuccess(result.getBoolean("success"));
				if (result.has("message") && !result.isNull("message"))
					b.setMessage(result.getString("message"));
				if (result.has("data") && !result.isNull("data")) {
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject index = jsonArray.getJSONObject(i);

						ListItem l = new ListItem();

						l.setType("merchant");

						if ((index.has("merchant_id"))
								&& (!index.isNull("merchant_id")))
							l.setId(index.getInt("merchant_id"));
						if ((index.has("name")) && (!index.isNull("name")))
							l.setName(index.getString("name"));
						if ((index.has("logo"))) {
							l.setSelected(true);
							if (!index.isNull("logo")) {
								l.setKey(index.getString("logo"));
								l.setEnabled(true);
							}
						}

						cList.add(l);

					}
					b.setArrayList(cList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b;
	}

	/**
	 * Reads a flat balance reply. The three amounts pass through AmountUtils.roundAmount before
	 * being stored, while status, errorDesc and expiredDate are copied as they are.
	 */
	public static MyBalance parseMyBalance(JSONObject json) {
		MyBalance rcp = new MyBalance();
		try {
			if (json.has("currentBalance") && !json.isNull("currentBalance")) {
				rcp.setCurrentBalance(AmountUtils.roundAmount(json
						.getDouble("currentBalance")));
			}
			if (json.has("redeemableBalance")
					&& !json.isNull("redeemableBalance")) {
				rcp.setRedeemableBalance(AmountUtils.roundAmount(json
						.getDouble("redeemableBalance")));
			}
			if (json.has("expiredAmount") && !json.isNull("expiredAmount")) {
				rcp.setExpiredAmount(AmountUtils.roundAmount(json
						.getDouble("expiredAmount")));
			}
			if (json.has("status") && !json.isNull("status")) {
				rcp.setStatus(json.getInt("status"));
			}
			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				rcp.setErrorDesc(json.getString("errorDesc"));
			}
			if (json.has("expiredDate") && !json.isNull("expiredDate")) {
				rcp.setExpiredDate(json.getString("expiredDate"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rcp;

	}

	/**
	 * Reads the flat statusCode and errorDescription keys. parseResponseDonatePoints,
	 * parseResponseTransferPoints, parseUpdateProfile and UpDateProfileResponceObjects follow the
	 * same two-key pattern.
	 */
	public static ResponsePinValidation parsePinCode(JSONObject json) {
		ResponsePinValidation rpv = new ResponsePinValidation();
		try {
			if (json.has("statusCode") && !json.isNull("statusCode")) {
				rpv.setStatusCode(json.getInt("statusCode"));
			}
			if (json.has("errorDescription")
					&& !json.isNull("errorDescription")) {
				rpv.setErrorDescription(json.getString("errorDescription"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rpv;

	}

	/**
	 * Copies a flat profile object, reading every key as a string. Unlike parseGetProfile,
	 * dateOfBirth is kept exactly as received, with no date parsing.
	 */
	public static ProfileUpdate parseProfileUpdatec(JSONObject json) {
		ProfileUpdate profileUpdate = new ProfileUpdate();
		try {
			if (json.has("counterAuth") && !json.isNull("counterAuth")) {
				profileUpdate.setCounterAuth(json.getString("counterAuth"));
			}
			if (json.has("counterAlias") && !json.isNull("counterAlias")) {
				profileUpdate.setCounterAlias(json.getString("counterAlias"));
			}
			if (json.has("subscriberType") && !json.isNull("subscriberType")) {
				profileUpdate.setSubscriberType(json.getString("subscriberType"));
			}
			if (json.has("subscriberValue") && !json.isNull("subscriberValue")) {
				profileUpdate
						.setSubscriberValue(json.getString("subscriberValue"));
			}
			if (json.has("cxName") && !json.isNull("cxName")) {
				profileUpdate.setCxName(json.getString("cxName"));
			}
			if (json.has("identificationType")
					&& !json.isNull("identificationType")) {
				profileUpdate.setIdentificationType(json
						.getString("identificationType"));
			}
			if (json.has("identificationValue")
					&& !json.isNull("identificationValue")) {
				profileUpdate.setIdentificationValue(json
						.getString("identificationValue"));
			}

			if (json.has("address") && !json.isNull("address")) {
				profileUpdate.setAddress(json.getString("address"));
			}

			if (json.has("email") && !json.isNull("email")) {
				profileUpdate.setEmail(json.getString("email"));
			}

			if (json.has("accessMode") && !json.isNull("accessMode")) {
				profileUpdate.setAccessMode(json.getString("accessMode"));
			}

			if (json.has("gender") && !json.isNull("gender")) {
				profileUpdate.setGender(json.getString("gender"));
			}

			if (json.has("dateOfBirth") && !json.isNull("dateOfBirth")) {
				profileUpdate.setDateOfBirth(json.getString("dateOfBirth"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return profileUpdate;

	}

	/**
	 * Reads the flat statusCode and errorDescription of a donate-points reply into a
	 * ResponsePinValidation.
	 */
	public static ResponsePinValidation parseResponseDonatePoints(
			JSONObject json) {
		ResponsePinValidation p = new ResponsePinValidation();
		try {
			if (json.has("statusCode") && !json.isNull("statusCode")) {
				p.setStatusCode(json.getInt("statusCode"));
			}
			if (json.has("errorDescription")
					&& !json.isNull("errorDescription")) {
				p.setErrorDescription(json.getString("errorDescription"));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Unlike the other parsers, this takes the array directly and wraps each element in its own
	 * try. A bad element is skipped and the rest are kept; for example, an array of object,
	 * number, object yields two items. length() runs outside any try, so a null array throws to
	 * the caller.
	 */
	public static ArrayList<DonationItem> parseResponseDonationList(
			JSONArray jsonArray) {
		ArrayList<DonationItem> incomeList = new ArrayList<>();

		// The length is read once. The list is built only from indexes below it.
		final int length = jsonArray.length();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				try {
					JSONObject income = jsonArray.getJSONObject(i);
					DonationItem item = new DonationItem();

					if ((income.has("donationID"))
							&& (!income.isNull("donationID"))) {
						item.setDonationId(income.getInt("donationID"));
					}
					if ((income.has("donationDisplayName"))
							&& (!income.isNull("donationDisplayName"))) {
						item.setDonationDisplayName(income
								.getString("donationDisplayName"));
					}

					if ((income.has("donationCounterAlias"))
							&& (!income.isNull("donationCounterAlias"))) {
						item.setDonationCounterAlias(income
								.getString("donationCounterAlias"));
					}
					if ((income.has("donationStatus"))
							&& (!income.isNull("donationStatus"))) {
						item.setDonationStatus(income.getInt("donationStatus"));
					}

					incomeList.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return incomeList;
	}

	/**
	 * Reads result.data.comments and maps each comment into a CardInfo: id into setCvvLength,
	 * branch_id into setType, is_anonymous (as an int) into setLength, and the text fields into
	 * card-named setters. Comments already added are returned if a later one throws.
	 */
	public static ArrayList<CardInfo> parseResponseMerchantBranchCommentList(
			JSONObject json) {
		ArrayList<CardInfo> arrayList = new ArrayList<>();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");

				if (results.has("data") && !results.isNull("data")) {
					JSONObject data = results.getJSONObject("data");

					if (data.has("comments") && !data.isNull("comments")) {
						JSONArray jsonArray = data.getJSONArray("comments");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject index = jsonArray.getJSONObject(i);
							CardInfo card = new CardInfo();
							if ((index.has("id")) && (!index.isNull("id")))
								card.setCvvLength(index.getInt("id"));
							if ((index.has("branch_id")) && (!index.isNull("branch_id")))
								card.setType(index.getInt("branch_id"));
							if ((index.has("is_anonymous")) && (!index.isNull("is_anonymous")))
								card.setLength(index.getInt("is_anonymous"));
							if ((index.has("name")) && (!index.isNull("name")))
								card.setCardNo(index.getString("name"));
							if ((index.has("mobile_number")) && (!index.isNull("mobile_number")))
								card.setLabel(index.getString("mobile_number"));
							// Only the comment text and the two timestamps are trimmed of leading
							// and trailing whitespace. The name and mobile number are stored
							// untrimmed.
							if ((index.has("comment")) && (!index.isNull("comment"))) {
								card.setHolderName(index.getString("comment").trim());
							}
							if ((index.has("created_at")) && (!index.isNull("created_at"))) {
								card.setExpiry(index.getString("created_at").trim());
							}
							if ((index.has("updated_at")) && (!index.isNull("updated_at"))) {
								card.setIssuer(index.getString("updated_at").trim());
							}

							arrayList.add(card);

						}
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return arrayList;
	}

	/**
	 * Reads a flat registration reply: transaction number, errorDesc as the message, status as the
	 * code, and the pin question and pinAvailable flag. pinAvailable must be a JSON boolean or a
	 * string getBoolean accepts.
	 */
	public static ResultRegistration parseResponseProfileRegistration(
			JSONObject json) {
		ResultRegistration rr = new ResultRegistration();
		try {

			if (json.has("transactionNumber")
					&& !json.isNull("transactionNumber")) {
				rr.setTransactionNumber(json.getString("transactionNumber"));
			}

			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				rr.setMessage(json.getString("errorDesc"));
			}
			if (json.has("status") && !json.isNull("status")) {
				rr.setStatus_code_mife(json.getInt("status"));
			}
			if (json.has("pinQuestion") && !json.isNull("pinQuestion")) {
				rr.setPinQuestion(json.getString("pinQuestion"));
			}
			if (json.has("pinAvailable") && !json.isNull("pinAvailable")) {
				rr.setPinAvailable(json.getBoolean("pinAvailable"));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rr;
	}

	/**
	 * Reads the result envelope and then the data array of redeem entries. The list is attached
	 * only after every entry parses, so one bad entry leaves redeems unset.
	 */
	public static ResponseRedeem parseResponseRedeem(JSONObject json) {
		ResponseRedeem p = new ResponseRedeem();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");
				if (results.has("success") && !results.isNull("success")) {
					p.setSuccess(results.getBoolean("success"));
				}
				if (results.has("message") && !results.isNull("message")) {
					p.setMessage(results.getString("message"));
				}

				if (results.has("data") && !results.isNull("data")) {
					JSONArray redeems = results.getJSONArray("data");

					ArrayList<RedeemArrayItem> redeemsList = new ArrayList<>();
					for (int j = 0; j < redeems.length(); j++) {
						JSONObject redeem = redeems.getJSONObject(j);
						if (redeem != null) {
							RedeemArrayItem ra = new RedeemArrayItem();

							if (redeem.has("mobile")
									&& !redeem.isNull("mobile")) {
								ra.setMobile(redeem.getString("mobile"));
							}
							if (redeem.has("noOfPoints")
									&& !redeem.isNull("noOfPoints")) {
								// noOfPoints is stored as read, with no rounding, unlike the
								// balance amounts in parseMyBalance.
								ra.setNoOfPoints(redeem.getDouble("noOfPoints"));
							}
							if (redeem.has("description")
									&& !redeem.isNull("description")) {
								ra.setDescription(redeem
										.getString("description"));
							}
							if (redeem.has("success")
									&& !redeem.isNull("success")) {
								ra.setSuccess(redeem.getBoolean("success"));
							}
							if (redeem.has("show_message")
									&& !redeem.isNull("show_message")) {
								ra.setShow_message(redeem
										.getBoolean("show_message"));
							}
							// Every entry built from this response is explicitly marked with
							// setAnRequestItem(false), whatever its JSON holds.
							ra.setAnRequestItem(false);

							redeemsList.add(ra);
						}

					}

					p.setRedeems(redeemsList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Reads the flat statusCode and errorDescription of a transfer-points reply.
	 */
	public static ResponsePinValidation parseResponseTransferPoints(
			JSONObject json) {
		ResponsePinValidation rpv = new ResponsePinValidation();
		try {
			if (json.has("statusCode") && !json.isNull("statusCode")) {
				rpv.setStatusCode(json.getInt("statusCode"));
			}
			if (json.has("errorDescription")
					&& !json.isNull("errorDescription")) {
				rpv.setErrorDescription(json.getString("errorDescription"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rpv;

	}

	/**
	 * Reuses ResponseLoginToken only for result.success and result.message. Its token fields are
	 * never set here. Only JSONException is caught, so a null argument raises NullPointerException
	 * in the caller.
	 */
	public static ResponseLoginToken parseResposeSendRatings(JSONObject json) {
		ResponseLoginToken p = new ResponseLoginToken();
		try {
			if (json.has("result") && !json.isNull("result")) {
				JSONObject results = json.getJSONObject("result");
				if (results.has("success") && !results.isNull("success")) {
					p.setSuccess(results.getBoolean("success"));
				}
				if (results.has("message") && !results.isNull("message")) {
					p.setMessage(results.getString("message"));
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return p;

	}

	/**
	 * Reads errorCode as a double, then the error message, random question and pinSend flag from a
	 * flat reply.
	 */
	public static ResponseSendAuthCode parseSendAuthCode(JSONObject json) {
		ResponseSendAuthCode rsid = new ResponseSendAuthCode();
		try {

			if (json.has("errorCode") && !json.isNull("errorCode")) {
				rsid.setErrorCode(json.getDouble("errorCode"));
			}
			// The message read has its own try. A failure there is printed and parsing goes on to
			// randomQuestion and pinSend. A failure on errorCode, randomQuestion or pinSend ends
			// parsing through the outer catch instead.
			try {
				if (json.has("errorMessage") && !json.isNull("errorMessage")) {
					rsid.setErrorMessage(json.getString("errorMessage"));
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			if (json.has("randomQuestion") && !json.isNull("randomQuestion")) {
				rsid.setRandomQuestion(json.getString("randomQuestion"));
			}
			if (json.has("pinSend") && !json.isNull("pinSend")) {
				rsid.setPinSend(json.getBoolean("pinSend"));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rsid;

	}

	/**
	 * Reads a flat QR payment reply. totalPoints is kept as a string, and the transactionReferance
	 * key is matched exactly as spelled.
	 */
	public static ResultSendQR parseSendQRPayment(JSONObject json) {
		ResultSendQR rsq = new ResultSendQR();
		try {
			if (json.has("totalPoints") && !json.isNull("totalPoints")) {
				rsq.setTotalPoints(json.getString("totalPoints"));
			}
			if (json.has("transactionReferance")
					&& !json.isNull("transactionReferance")) {
				rsq.setTransactionReferance(json
						.getString("transactionReferance"));
			}
			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				rsq.setMessage(json.getString("errorDesc"));
			}
			if (json.has("status") && !json.isNull("status")) {
				rsq.setStatus_code_mife(json.getInt("status"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rsq;

	}

	/**
	 * Reads status and errorDesc, then builds the transaction list from transactionDetails. Only
	 * entries that pass the validity rules below are kept, in array order.
	 */
	public static ResponseTransactionList parseTransactionList(JSONObject json) {

		ResponseTransactionList responseList = new ResponseTransactionList();
		ArrayList<TransactionListItem> list = new ArrayList<>();
		try {
			if (json.has("status") && !json.isNull("status")) {
				responseList.setStatus_code_mife(json.getInt("status"));
			}
			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				responseList.setMessage(json.getString("errorDesc"));
			}
			if (json.has("transactionDetails")
					&& !json.isNull("transactionDetails")) {
				JSONArray transactionList = json
						.getJSONArray("transactionDetails");
				if (transactionList.length() > 0) {

					for (int i = 0; i < transactionList.length(); i++) {
						// Reset per entry. An entry is kept only if amount, txDate, merchant and
						// one of the four known transaction types are all present. billNumber is
						// optional.
						boolean isValid = true;
						JSONObject transactionItem = transactionList
								.getJSONObject(i);

						TransactionListItem t = new TransactionListItem();

						if ((transactionItem.has("amount"))
								&& (!transactionItem.isNull("amount"))) {
							t.setAmount(AmountUtils.roundAmount(transactionItem
									.getDouble("amount")));
						} else {
							isValid = false;
						}

						if ((transactionItem.has("txDate"))
								&& (!transactionItem.isNull("txDate"))) {
							t.setTxDate(transactionItem.getString("txDate"));
							// The validity check ignores the date format. A txDate that does not
							// match "dd-MM-yyyy kk:mm:ss" still counts as valid, but its display
							// date becomes an empty string and its Date becomes the current time.
							t.setDisplayDate(convertDate(transactionItem
									.getString("txDate")));
							t.setDate(getDate(transactionItem.getString("txDate")));
						} else {
							isValid = false;
						}

						if ((transactionItem.has("billNumber"))
								&& (!transactionItem.isNull("billNumber"))) {
							t.setBillNumber(transactionItem
									.getString("billNumber"));

						}

						if ((transactionItem.has("transactionType"))
								&& (!transactionItem.isNull("transactionType"))) {
							t.setTransactionType(transactionItem
									.getString("transactionType"));
							
							// Upper-casing lets "burn" or "Earn" match. The display labels keep
							// their trailing space. Any other type, such as "ADJUST", falls to
							// default and drops the entry.
							switch (transactionItem.getString("transactionType").toUpperCase()) {
						      case "BURN":
						    	  t.setDisplayTransactionType("Redeemed ");
						        break;
						      case "EARN":
						    	  t.setDisplayTransactionType("Earned ");
						        break;
						      case "BURN-REVERSAL":
						    	  t.setDisplayTransactionType("Burned reversal ");
						        break;
						      case "EARN-REVERSAL":
						    	  t.setDisplayTransactionType("Earned reversal ");
						        break;
						      default:
						    	  isValid = false;
						        break;
						    }

						} else {
							isValid = false;
						}

						if ((transactionItem.has("merchant"))
								&& (!transactionItem.isNull("merchant"))) {
							t.setMerchant(transactionItem.getString("merchant"));

						} else {
							isValid = false;
						}
						// Every setter has already run, so an invalid entry is fully built and
						// then discarded rather than cut short.
						if (isValid)
							list.add(t);

					}
					// The list is attached only for a non-empty array. An array whose entries are
					// all invalid yields an empty list, while an entry that throws skips this line
					// and leaves the items unset.
					responseList.setItems(list);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return responseList;

	}

	/**
	 * Converts "dd-MM-yyyy kk:mm:ss" (hours 1 to 24) into "dd MMM yyyy", with the month
	 * abbreviated in the default locale. It returns an empty string when parsing fails. A null
	 * input makes parse throw NullPointerException, which is not caught.
	 */
	public static String convertDate(String date) {
		String dt = "";
		try {
			Date d = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss").parse(date);
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
			dt = sdf2.format(d);

		} catch (ParseException ex) {

		}
		return dt;
	}
	/**
	 * Converts "yyyy-MM-dd kk:mm:ss" into "dd MMM yyyy | hh:mm aa", a 12-hour clock with an AM or
	 * PM marker. For example, a time of 14:05:00 is shown as 02:05 PM. It returns an empty string
	 * when parsing fails.
	 */
	public static String convertDate2(String date) {
		String dt = "";
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(date);
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy | hh:mm aa");
			dt = sdf2.format(d);

		} catch (ParseException ex) {

		}
		return dt;
	}

	/**
	 * Parses "dd-MM-yyyy kk:mm:ss" into a Date. Because the result starts as the current time, a
	 * parse failure returns now instead of null.
	 */
	public static Date getDate(String date) {
		Date dt = new Date();
		try {
			dt = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss").parse(date);

		} catch (ParseException ex) {

		}
		return dt;
	}

	/**
	 * Reads the flat statusCode and errorDescription of a profile update into a
	 * ResponseUpdateProfile.
	 */
	public static ResponseUpdateProfile parseUpdateProfile(JSONObject json) {
		ResponseUpdateProfile rpv = new ResponseUpdateProfile();
		try {
			if (json.has("statusCode") && !json.isNull("statusCode")) {
				rpv.setStatusCode(json.getInt("statusCode"));
			}
			if (json.has("errorDescription")
					&& !json.isNull("errorDescription")) {
				rpv.setErrorDescription(json.getString("errorDescription"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rpv;

	}

	/**
	 * Reads a flat QR validation reply: the counter, branch and merchant aliases as strings,
	 * errorDesc as the message, and status as the int code.
	 */
	public static ResultValidateQR parseValidateQR(JSONObject json) {
		ResultValidateQR rvq = new ResultValidateQR();
		try {
			if (json.has("counterAlias") && !json.isNull("counterAlias")) {
				rvq.setCounterAlias(json.getString("counterAlias"));
			}

			if (json.has("branchAlias") && !json.isNull("branchAlias")) {
				rvq.setBranchAlias(json.getString("branchAlias"));
			}

			if (json.has("merchantAlias") && !json.isNull("merchantAlias")) {
				rvq.setMerchantAlias(json.getString("merchantAlias"));
			}

			if (json.has("errorDesc") && !json.isNull("errorDesc")) {
				rvq.setMessage(json.getString("errorDesc"));
			}
			if (json.has("status") && !json.isNull("status")) {
				rvq.setStatus_code_mife(json.getInt("status"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rvq;

	}

}
