/*
 * Builds the server addresses the app calls as compile-time string constants, plus three fixed
 * headers for the games service. Most endpoints are HOST, a slash, LOCAL_API_PATH and a route. The
 * terms and game-info pages sit directly under HOST, and the games token and load routes use
 * GAMES_HOST, which lacks the version segment. Entries ending in a slash expect the caller to
 * append an id.
 */
package com.brivetro.starpointapp.api.v2;

import app.network.HttpHeader;

import com.brivetro.starpointapp.utils.AmountUtils;

public class API {

    private static final String HOST_LIVE = "https://loyalty-app.example";
    /**
     * Every URL below is derived from this, so changing it moves all endpoints at once. Because
     * these strings are compile-time constants, the compiler copies them into calling classes,
     * which must be rebuilt after a change.
     */
    protected static final String HOST = HOST_LIVE;

    private static final String LOCAL_API_PATH = "api/customer_app/v2";
    /**
     * Example: PROFILE_GET becomes HOST followed by "/api/customer_app/v2/profile/get".
     */
    public static final String PROFILE_GET = HOST + "/" + LOCAL_API_PATH + "/profile/get";
    public static final String PROFILE_UPDATE = HOST + "/" + LOCAL_API_PATH + "/profile/update";
    public static final String GET_BALANCE = HOST + "/" + LOCAL_API_PATH + "/points/balance";
    public static final String GET_TRANSACTIONS = HOST + "/" + LOCAL_API_PATH + "/profile/transactions";
    public static final String TRANSFER = HOST + "/" + LOCAL_API_PATH + "/points/transfer";
    public static final String REDEEM = HOST + "/" + LOCAL_API_PATH + "/points/redeem";
    public static final String QR_VALIDATE = HOST + "/" + LOCAL_API_PATH + "/QR/validate";
    public static final String QR_BURN = HOST + "/" + LOCAL_API_PATH + "/QR/burnPoints";
    public static final String LOG_OUT = HOST + "/" + LOCAL_API_PATH + "/mobileLogout";
    public static final String VERIFY_OTP = HOST + "/" + LOCAL_API_PATH + "/verifyMobileLogin";
    public static final String MOBILE_LOGIN = HOST + "/" + LOCAL_API_PATH + "/mobileLogin";
    public static final String MOBILE_REGISTER = HOST + "/" + LOCAL_API_PATH + "/register";
    public static final String COMMIT_REGISTER = HOST + "/" + LOCAL_API_PATH + "/registerCommit";
    public static final String DONATE = HOST + "/" + LOCAL_API_PATH + "/points/donate";
    public static final String GET_DONATION_LIST = HOST + "/" + LOCAL_API_PATH + "/points/donationList";
    public static final String GET_OFFERS_TYPE = HOST + "/" + LOCAL_API_PATH + "/getAvailableOfferTypes";
    public static final String GET_OFFERS_AVAILABLE_OFFERS = HOST + "/" + LOCAL_API_PATH + "/getAllAvailableOffers";
    public static final String GET__OFFERS_BY_MERCHANT = HOST + "/" + LOCAL_API_PATH + "/getAvailableOffersByMerchants";
    public static final String GET__OFFERS_BY_CATEGORY = HOST + "/" + LOCAL_API_PATH + "/getAvailableOffersByCategories";
    /**
     * Static pages outside the API path, built from HOST alone.
     */
    public static final String GET_TC_OLD = HOST + "/star_point_tc/index.html";
    public static final String GET_TC_NEW = HOST + "/star_point_tc/first.html";
    public static final String GET_ERROR_CODES = HOST + "/" + LOCAL_API_PATH + "/getErrorCodes";
    public static final String SUBSCRIBE_MAIL_ALERTS = HOST + "/" + LOCAL_API_PATH + "/subscribeToStarPoints";

    public static final String CHECK_VERSION = HOST + "/" + LOCAL_API_PATH + "/checkVersion";
    public static final String CHECK_TOKEN = HOST + "/" + LOCAL_API_PATH + "/tokenCheck";

    public static final String MERCHANT_CATEGORY = HOST + "/" + LOCAL_API_PATH + "/getSortedActiveMerchantCategories";
    public static final String MERCHANT_CATEGORY_NODE = HOST + "/" + LOCAL_API_PATH + "/getSortedActiveMerchantsByCategoryId";
    /**
     * Trailing slash: callers append an id directly, giving .../getActiveChildCategories/ followed
     * by the id with no extra separator; the merchant, branches, branch and comments routes below
     * work the same way.
     */
    public static final String MERCHANT_CATEGORY_CHILDREN = HOST + "/" + LOCAL_API_PATH + "/getActiveChildCategories/";
    public static final String MERCHANT_SEARCH = HOST + "/" + LOCAL_API_PATH + "/searchMerchantsByCommercialName";
    public static final String MERCHANT_BY_ID = HOST + "/" + LOCAL_API_PATH + "/getMerchantById/";
    public static final String MERCHANT_BRANCHES = HOST + "/" + LOCAL_API_PATH + "/getActiveBranchesByMerchantId/";
    public static final String MERCHANT_BRANCH_DETAILS = HOST + "/" + LOCAL_API_PATH + "/getBranchById/";
    public static final String MERCHANT_GET_BRANCH_COMMENTS = HOST + "/" + LOCAL_API_PATH + "/getCommentsByBranchId/";
    public static final String MERCHANT_BRANCH_ADD_RATING = HOST + "/" + LOCAL_API_PATH + "/addBranchRating";
    public static final String MERCHANT_BRANCH_GET_AVERAGE_RATING = HOST + "/" + LOCAL_API_PATH + "/getAverageRatingOfBranch";
    public static final String MERCHANT_BRANCH_GET_USER_RATING = HOST + "/" + LOCAL_API_PATH + "/getUserRating";
    public static final String MERCHANT_CREATE_BRANCH_COMMENT = HOST + "/" + LOCAL_API_PATH + "/createComment";

    /**
     * Omits the /v2 segment, so games routes are HOST/api/customer_app/games/..., unlike the
     * endpoints above.
     */
    private static final String GAMES_HOST = HOST + "/api/customer_app";
    /**
     * Unlike the URL strings, these headers are created during class initialisation, which runs
     * the first time one of them is read and reads AmountUtils.GAME_KEY and GAME_SECRET at that
     * point. Reading only the URL constants does not trigger that initialisation.
     */
    public static final HttpHeader GAMES_HEADER_1 = new HttpHeader("X-Game-Key", new String(AmountUtils.GAME_KEY));
    public static final HttpHeader GAMES_HEADER_2 = new HttpHeader("X-Game-Secret", new String(AmountUtils.GAME_SECRET));
    public static final HttpHeader GAMES_HEADER_3 = new HttpHeader("X-Game-Version", "1");
    public static final String GAMES_GET_TOKEN = GAMES_HOST + "/games/getToken";
    public static final String GAMES_INFO = HOST + "/star_point_tc/information.html";
    public static final String GAMES_LOAD_GAME = GAMES_HOST + "/games/loadGame";

}
