/*
 * Turns the JSON bodies of API responses into the app's result objects, with one static parser per
 * call and no shared state. Every parser except parseError first checks response.isSuccessful().
 * On success it reads "success" and "message" from the top-level "result" object, then
 * call-specific fields from "result.data", where a later "description" usually replaces the
 * message. When the status is not successful, or the body fails to parse, the parser falls back to
 * parseError, which takes the server's message when it can, else the localized R.string.sww text,
 * and flags a 401 as an expired token. Every field is read only when its key is present and
 * non-null, so absent keys leave the object's defaults in place.
 */
package com.brivetro.starpointapp.api.v2;

import android.content.Context;

import app.network.ApiResponse;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.api.ResponceObjects.RedeemArrayItem;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseGetProfile;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseRedeem;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseSubscriber;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseTransactionList;
import com.brivetro.starpointapp.api.ResponceObjects.ResultCustomerPin;
import com.brivetro.starpointapp.api.ResponceObjects.ResultRegistration;
import com.brivetro.starpointapp.api.ResponceObjects.ResultSendQR;
import com.brivetro.starpointapp.api.ResponceObjects.ResultValidateQR;
import com.brivetro.starpointapp.api.ResponceObjects.TransactionListItem;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.api.v2.Responses.ResultDonationList;
import com.brivetro.starpointapp.api.v2.Responses.ResultMobileLogin;
import com.brivetro.starpointapp.api.v2.Responses.ResultTransfer;
import com.brivetro.starpointapp.api.v2.Responses.ResultVerifyOTP;
import com.brivetro.starpointapp.utils.AmountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods. Each one takes the Context, used for the fallback string resource, and
 * the raw ApiResponse, and builds a new result object, so calls carry nothing over from one to the
 * next.
 */
public class ResponseParser {

    // Reads the "result" block of a failed response; a 401 status marks the token as expired
    public static Result parseError(Context ctx, ApiResponse response) {
        Result result = new Result();
        try {
            // The whole body is parsed before the status is looked at. A 401 with an empty or
            // non-JSON body therefore still ends with the R.string.sww message and the
            // token-expired flag.
            JSONObject jsonObj = new JSONObject(response.getBody());
            if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                JSONObject result_obj = jsonObj.getJSONObject("result");
                // When "result" exists but lacks "success" or "message", those values stay at
                // whatever a new Result holds. Only a missing "result" or a parse failure forces
                // success to false here.
                if (result_obj.has("success") && !result_obj.isNull("success"))
                    result.setSuccess(result_obj.getBoolean("success"));
                if (result_obj.has("message") && !result_obj.isNull("message"))
                    result.setMessage(result_obj.getString("message"));
            } else {
                result.setSuccess(false);
                // The Context is used only for this resource lookup, here and in the catch below.
                result.setMessage(ctx.getResources().getString(R.string.sww));
            }
        } catch (JSONException e) {
            result.setSuccess(false);
            result.setMessage(ctx.getResources().getString(R.string.sww));
        }
        // Checked after parsing and outside the try, so the flag is set for any 401 whatever the
        // body holds. Other statuses never set it true here.
        if (response.getStatusCode() == 401)
            result.setTokenExpired(true);

        return result;
    }

    public static ResponseGetProfile parseGetProfile(Context ctx, ApiResponse response) {
        ResponseGetProfile result = new ResponseGetProfile();
        // Only a successful status reaches the JSON path. The else branch copies the message, a
        // false success and the token-expired flag from parseError, and the parsers below repeat
        // this, except parseMobileLogin.
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        // result_obj is reassigned to the nested "data" object, so every read from
                        // here on is against result.data, not result.
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            // The data block's own integer "status" goes into status_code_mife,
                            // kept apart from the HTTP status code and from the boolean "success".
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        // Read after "message" above, so a present "description" replaces it. For
                        // example, message "OK" with description "Profile not found" leaves
                        // "Profile not found" as the message. The other parsers that use
                        // setMessage for description behave the same way.
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));

                        if (result_obj.has("cxName") && !result_obj.isNull("cxName"))
                            result.setCxName(result_obj.getString("cxName"));
                        if (result_obj.has("identificationType") && !result_obj.isNull("identificationType"))
                            result.setIdentificationType(result_obj.getString("identificationType"));
                        if (result_obj.has("identificationValue") && !result_obj.isNull("identificationValue"))
                            result.setIdentificationValue(result_obj.getString("identificationValue"));
                        if (result_obj.has("address") && !result_obj.isNull("address"))
                            result.setAddress(result_obj.getString("address"));
                        if (result_obj.has("email") && !result_obj.isNull("email"))
                            result.setEmail(result_obj.getString("email"));
                        if (result_obj.has("gender") && !result_obj.isNull("gender"))
                            result.setGender(result_obj.getString("gender"));
                        if (result_obj.has("dateOfBirth") && !result_obj.isNull("dateOfBirth")) {
                            String tempDate = result_obj.getString("dateOfBirth");
                            Date dtTmp = new Date();
                            try {
                                // Parsed with pattern dd-MM-yyyy hh:mm:ss in the default locale
                                // and time zone. For example, "15-03-1990 10:20:30" gives a Date
                                // for that moment, and the line below yields the display string
                                // "15-03-1990".
                                dtTmp = (new SimpleDateFormat("dd-MM-yyyy hh:mm:ss")).parse(tempDate);
                                result.setDob(dtTmp);
                            } catch (ParseException e) {
                                // If the text doesn't match the pattern, dob becomes the current
                                // time and dtTmp keeps the new Date() from above. So dateOfBirth
                                // also shows today's date rather than staying unset.
                                result.setDob(new Date());
                            }
                            // This runs after both branches of the try, so dateOfBirth is filled
                            // whenever the key is present.
                            result.setDateOfBirth((new SimpleDateFormat("dd-MM-yyyy")).format(dtTmp));
                        }

                        if (result_obj.has("subscriberAccess") && !result_obj.isNull("subscriberAccess")) {
                            JSONArray sb_arr = result_obj.getJSONArray("subscriberAccess");
                            // An empty array leaves the subscriber list unset rather than setting
                            // an empty list.
                            if (sb_arr.length() > 0) {
                                ArrayList<ResponseSubscriber> subscriberlist = new ArrayList<>();
                                for (int i = 0; i < sb_arr.length(); i++) {
                                    try {
                                        ResponseSubscriber subscriberEntity = new ResponseSubscriber();
                                        // An element that isn't an object throws here and is
                                        // skipped by the empty catch, so the list keeps only
                                        // readable entries. An object without "idValue" is still
                                        // added, with no id set.
                                        JSONObject subSubObj = sb_arr.getJSONObject(i);
                                        if (subSubObj.has("idValue") && !subSubObj.isNull("idValue"))
                                            subscriberEntity.setIdValue(subSubObj.getString("idValue"));

                                        subscriberlist.add(subscriberEntity);
                                    } catch (JSONException e) {

                                    }

                                }
                                result.setSubscriberAccessList(subscriberlist);
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // A parse failure on a successful status makes parseError reparse the same body.
                // If the body itself is malformed, that fails too and gives the R.string.sww text.
                // If only a nested value had the wrong type, the server's "result.message" comes
                // back. Fields set before the failure remain on result, and the token-expired flag
                // is not copied.
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            // Only this branch copies the token-expired flag, because parseError sets it from the
            // HTTP status code.
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static Result parseMobileLogin(Context ctx, ApiResponse response) {

        // Built as the subtype so user_exist and pre_token can be set, but the method's declared
        // return type is Result, so callers must cast to reach those fields.
        ResultMobileLogin result = new ResultMobileLogin();

        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        // user_exist and pre_token come only from result.data. If "data" is
                        // absent, the object carries just success and message.
                        if (result_obj.has("user_exist") && !result_obj.isNull("user_exist"))
                            result.setUser_exist(result_obj.getBoolean("user_exist"));
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                        if (result_obj.has("pre_token") && !result_obj.isNull("pre_token"))
                            result.setPre_token(result_obj.getString("pre_token"));

                    }
                }
            } catch (JSONException e) {
                // Unlike the other parsers, a parse failure returns parseError's own Result
                // instead of this object. A caller then gets no ResultMobileLogin fields, and any
                // values already read are dropped.
                return parseError(ctx, response);
            }
        } else {
            // A non-successful status likewise returns parseError's Result unchanged, with its
            // token-expired flag as set there for a 401.
            return parseError(ctx, response);
        }
        return result;
    }

    public static ResultVerifyOTP parseVerifyOTP(Context ctx, ApiResponse response) {
        ResultVerifyOTP result = new ResultVerifyOTP();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        // The token comes only from result.data. When "data" is missing or null,
                        // the token stays unset even if "success" was true.
                        if (result_obj.has("token") && !result_obj.isNull("token"))
                            result.setToken(result_obj.getString("token"));
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                // As in the other parsers, only the message is taken from the reparse. Any token
                // already read stays set, while success is forced to false.
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResultRegistration parseRegister(Context ctx, ApiResponse response) {
        ResultRegistration result = new ResultRegistration();
        JSONObject result_obj = null;
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        // pre_token, status, description, transactionNumber, pinQuestion and
                        // pinAvailable are all optional reads from result.data. None of them is
                        // required for the object to be returned.
                        if (result_obj.has("pre_token") && !result_obj.isNull("pre_token"))
                            result.setPre_token(result_obj.getString("pre_token"));
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                        if (result_obj.has("transactionNumber") && !result_obj.isNull("transactionNumber")) {
                            // The transaction number may come as a number or as a string
                            result.setTransactionNumber(result_obj.getString("transactionNumber"));
                        }
                        if (result_obj.has("pinQuestion") && !result_obj.isNull("pinQuestion"))
                            result.setPinQuestion(result_obj.getString("pinQuestion"));
                        // org.json's getBoolean also accepts the strings "true" and "false" in any
                        // case. Any other value throws and sends the whole parse to the catch
                        // below, discarding nothing already set but marking the result
                        // unsuccessful.
                        if (result_obj.has("pinAvailable") && !result_obj.isNull("pinAvailable"))
                            result.setPinAvailable(result_obj.getBoolean("pinAvailable"));

                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResultCustomerPin parseCommitRegister(Context ctx, ApiResponse response) {
        ResultCustomerPin result = new ResultCustomerPin();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        // The token is read from result.data in the same way as in parseVerifyOTP,
                        // and stays unset when "data" is absent.
                        if (result_obj.has("token") && !result_obj.isNull("token"))
                            result.setToken(result_obj.getString("token"));
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));

                    }
                }
            } catch (JSONException e) {
                // Any JSONException from the nested reads lands here, so a wrong type in one field
                // turns the whole reply into a failure.
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResultValidateQR parseValidatQR(Context ctx, ApiResponse response) {
        ResultValidateQR result = new ResultValidateQR();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                        // "validation" is a boolean separate from "success", so the object can
                        // hold success true alongside validation false.
                        if (result_obj.has("validation") && !result_obj.isNull("validation"))
                            result.setValidation(result_obj.getBoolean("validation"));
                        // The three alias strings are filled independently. Any one that is
                        // missing stays unset while the others are still read.
                        if (result_obj.has("counterAlias") && !result_obj.isNull("counterAlias"))
                            result.setCounterAlias(result_obj.getString("counterAlias"));
                        if (result_obj.has("branchAlias") && !result_obj.isNull("branchAlias"))
                            result.setBranchAlias(result_obj.getString("branchAlias"));
                        if (result_obj.has("merchantAlias") && !result_obj.isNull("merchantAlias"))
                            result.setMerchantAlias(result_obj.getString("merchantAlias"));


                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResultSendQR parseSendQRPayment(Context ctx, ApiResponse response) {
        ResultSendQR result = new ResultSendQR();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        // totalPoints is kept as text via getString, so a numeric 150 in the JSON
                        // is stored as "150". Unlike the balance amounts, no rounding is applied.
                        if (result_obj.has("totalPoints") && !result_obj.isNull("totalPoints"))
                            result.setTotalPoints(result_obj.getString("totalPoints"));
                        if (result_obj.has("transactionReferance") && !result_obj.isNull("transactionReferance"))
                            result.setTransactionReferance(result_obj.getString("transactionReferance"));
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        // Read last, so a description replaces the message even when the points
                        // and reference were present.
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResultDonationList parseDonationList(Context ctx, ApiResponse response) {
        ResultDonationList result = new ResultDonationList();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));

                        // Each element becomes one DonationItem appended to the list returned by
                        // result.getItems(), in the array's order. A missing or null "donations"
                        // key adds nothing.
                        if (result_obj.has("donations") && !result_obj.isNull("donations")) {
                            JSONArray donationsArray = result_obj.getJSONArray("donations");

                            int len = donationsArray.length();
                            if (len > 0) {
                                for (int i = 0; i < len; i++) {
                                    try {
                                        // A bad element throws inside this per-item try and is
                                        // printed and skipped, so the remaining donations still
                                        // load. Examples are a non-object or a donationID that
                                        // isn't a number.
                                        JSONObject subSubObj = donationsArray.getJSONObject(i);
                                        DonationItem d = new DonationItem();
                                        if (subSubObj.has("donationID") && !subSubObj.isNull("donationID"))
                                            d.setDonationId(subSubObj.getInt("donationID"));
                                        if (subSubObj.has("donationDisplayName") && !subSubObj.isNull("donationDisplayName"))
                                            d.setDonationDisplayName(subSubObj.getString("donationDisplayName"));
                                        if (subSubObj.has("donationCounterAlias") && !subSubObj.isNull("donationCounterAlias"))
                                            d.setDonationCounterAlias(subSubObj.getString("donationCounterAlias"));
                                        // donationStatus is stored as the raw integer. Items are
                                        // added whatever its value, with no filtering on status.
                                        if (subSubObj.has("donationStatus") && !subSubObj.isNull("donationStatus"))
                                            d.setDonationStatus(subSubObj.getInt("donationStatus"));

                                        result.getItems().add(d);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static Result parseUpdateProfile(Context ctx, ApiResponse response) {
        Result result = new Result();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    // No payload beyond status and description is read. The outcome is carried by
                    // success, message and status_code_mife alone.
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static Result parseDonate(Context ctx, ApiResponse response) {
        Result result = new Result();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        // Reads the same three values as parseUpdateProfile, and no donation
                        // details are taken from result.data.
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static MyBalance parseMyBalance(Context ctx, ApiResponse response) {
        MyBalance result = new MyBalance();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");

                        if (result_obj.has("currentBalance") && !result_obj.isNull("currentBalance")) {
                            // The three amounts go through AmountUtils.roundAmount before storage.
                            // org.json's getDouble also accepts a numeric string such as "12.345",
                            // while a non-numeric value throws into the catch below.
                            result.setCurrentBalance(AmountUtils.roundAmount(result_obj.getDouble("currentBalance")));
                        }
                        if (result_obj.has("redeemableBalance") && !result_obj.isNull("redeemableBalance"))
                            result.setRedeemableBalance(AmountUtils.roundAmount(result_obj.getDouble("redeemableBalance")));
                        if (result_obj.has("expiredAmount") && !result_obj.isNull("expiredAmount"))
                            result.setExpiredAmount(AmountUtils.roundAmount(result_obj.getDouble("expiredAmount")));
                        // expiredDate is kept as the raw string, with no date parsing or
                        // formatting.
                        if (result_obj.has("expiredDate") && !result_obj.isNull("expiredDate"))
                            result.setExpiredDate(result_obj.getString("expiredDate"));


                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            // Here status and description go to setStatus and setErrorDesc instead
                            // of the fields the other parsers use, so description does not replace
                            // the message. For example, message "OK" with description "Low
                            // balance" keeps "OK" as the message and "Low balance" as the error
                            // description.
                            result.setStatus(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setErrorDesc(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResponseRedeem parseRedeem(Context ctx, ApiResponse response) {
        ResponseRedeem result = new ResponseRedeem();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        // Here "data" must be an array. An object in that place makes getJSONArray
                        // throw, and the catch below reports failure with success set to false.
                        JSONArray data_obj = result_obj.getJSONArray("data");
                        ArrayList<RedeemArrayItem> redeemObjs = new ArrayList<>();
                        for (int i = 0; i < data_obj.length(); i++) {
                            // result_obj is reused for each element. A non-object element throws
                            // out of the loop into the outer catch, so one bad entry fails the
                            // whole reply, unlike the per-item handling in parseDonationList.
                            result_obj = data_obj.getJSONObject(i);
                            if (result_obj != null) {
                                RedeemArrayItem redeemObj = new RedeemArrayItem();

                                if (result_obj.has("mobile") && !result_obj.isNull("mobile"))
                                    redeemObj.setMobile(result_obj.getString("mobile"));

                                if (result_obj.has("noOfPoints") && !result_obj.isNull("noOfPoints"))
                                    redeemObj.setNoOfPoints(result_obj.getDouble("noOfPoints"));

                                if (result_obj.has("description") && !result_obj.isNull("description"))
                                    redeemObj.setDescription(result_obj.getString("description"));

                                // Each item carries its own success and show_message flags, read
                                // from the element and separate from the reply's top-level
                                // success.
                                if (result_obj.has("success") && !result_obj.isNull("success"))
                                    redeemObj.setSuccess(result_obj.getBoolean("success"));

                                if (result_obj.has("show_message") && !result_obj.isNull("show_message"))
                                    redeemObj.setShow_message(result_obj.getBoolean("show_message"));

                                // Every item built here gets setAnRequestItem(false), whatever the
                                // element contains.
                                redeemObj.setAnRequestItem(false);

                                redeemObjs.add(redeemObj);
                            }
                        }
                        // The list is set even when the array is empty, so callers then get an
                        // empty list rather than none.
                        result.setRedeems(redeemObjs);
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }


    public static ResultTransfer parseTransfer(Context ctx, ApiResponse response) {
        ResultTransfer result = new ResultTransfer();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        // Only status and description are read, as in parseUpdateProfile. No
                        // transfer details are taken from result.data.
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));
                    }
                }
            } catch (JSONException e) {
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }

    public static ResponseTransactionList parseTransactionList(Context ctx, ApiResponse response) {
        ResponseTransactionList result = new ResponseTransactionList();
        if (response.isSuccessful()) {
            JSONObject result_obj = null;
            try {
                JSONObject jsonObj = new JSONObject(response.getBody());
                if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                    result_obj = jsonObj.getJSONObject("result");
                    if (result_obj.has("success") && !result_obj.isNull("success"))
                        result.setSuccess(result_obj.getBoolean("success"));
                    if (result_obj.has("message") && !result_obj.isNull("message"))
                        result.setMessage(result_obj.getString("message"));
                    if (result_obj.has("data") && !result_obj.isNull("data")) {
                        result_obj = result_obj.getJSONObject("data");
                        if (result_obj.has("status") && !result_obj.isNull("status")) {
                            result.setStatus_code_mife(result_obj.getInt("status"));
                        }
                        if (result_obj.has("description") && !result_obj.isNull("description"))
                            result.setMessage(result_obj.getString("description"));

                        if (result_obj.has("transactionDetails") && !result_obj.isNull("transactionDetails")) {
                            JSONArray transactionArr = result_obj.getJSONArray("transactionDetails");
                            // This length check governs the for loop, which has no braces. An
                            // empty array adds nothing, and the items list stays as the result
                            // object created it.
                            if (transactionArr.length() > 0)
                                for (int i = 0; i < transactionArr.length(); i++) {
                                    try {
                                        // Each element has its own try, and the empty catch drops
                                        // an element whose values can't be read, such as a
                                        // non-numeric amount, while the loop goes on to the next
                                        // one.
                                        JSONObject transactObj = transactionArr.getJSONObject(i);
                                        TransactionListItem item = new TransactionListItem();
                                        // Items missing a required field or with an unknown type are skipped
                                        boolean isOk = true;

                                        if (transactObj.has("amount") && !transactObj.isNull("amount")) {
                                            // Rounded with AmountUtils.roundAmount, the same
                                            // helper used for the balance amounts.
                                            item.setAmount(AmountUtils.roundAmount(transactObj.getDouble("amount")));
                                        } else
                                            isOk = false;

                                        if (transactObj.has("txDate") && !transactObj.isNull("txDate")) {
                                            item.setTxDate(transactObj.getString("txDate"));
                                            // txDate is stored three ways from the same text: raw,
                                            // as a display string from JSONParser.convertDate, and
                                            // as the value from JSONParser.getDate.
                                            item.setDisplayDate(JSONParser.convertDate(transactObj.getString("txDate")));
                                            item.setDate(JSONParser.getDate(transactObj.getString("txDate")));

                                        } else
                                            isOk = false;

                                        // billNumber is the only optional field here. Without it
                                        // the item is still kept if the other checks pass.
                                        if (transactObj.has("billNumber") && !transactObj.isNull("billNumber")) {
                                            item.setBillNumber(transactObj.getString("billNumber"));
                                        }

                                        if (transactObj.has("transactionType") && !transactObj.isNull("transactionType")) {
                                            item.setTransactionType(transactObj.getString("transactionType"));
                                            // Matching is on the upper-cased type, so "burn" and
                                            // "Burn" both show as "Redeemed ". Each label keeps
                                            // its trailing space as written.
                                            switch (transactObj.getString("transactionType").toUpperCase()) {
                                                case "BURN":
                                                    item.setDisplayTransactionType("Redeemed ");
                                                    break;
                                                case "EARN":
                                                    item.setDisplayTransactionType("Earned ");
                                                    break;
                                                case "BURN-REVERSAL":
                                                    item.setDisplayTransactionType("Burned reversal ");
                                                    break;
                                                case "EARN-REVERSAL":
                                                    item.setDisplayTransactionType("Earned reversal ");
                                                    break;
                                                default:
                                                    // Any other type, for example "REFUND", marks the
                                                    // item for rejection even though the raw
                                                    // transactionType was already set on it.
                                                    isOk = false;
                                            }


                                        } else
                                            isOk = false;

                                        if (transactObj.has("merchant") && !transactObj.isNull("merchant")) {
                                            item.setMerchant(transactObj.getString("merchant"));
                                        } else
                                            isOk = false;

                                        // The setters ran for every field found, but the item
                                        // reaches the list only when amount, txDate, a known
                                        // transactionType and merchant were all present. For
                                        // example, an entry with type "EARN" but no "merchant" is
                                        // dropped.
                                        if (isOk)
                                            result.getItems().add(item);


                                    } catch (JSONException e) {
                                    }
                                }
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure outside the per-item try, such as "transactionDetails" not being an
                // array, ends here. Items already appended remain in the list while success is set
                // to false.
                result.setMessage(parseError(ctx,response).getMessage());
                result.setSuccess(false);
            }
        } else {
            Result error = parseError(ctx,response);
            result.setMessage(error.getMessage());
            result.setSuccess(false);
            result.setTokenExpired(error.isTokenExpired());
        }
        return result;
    }
}
