// Backend: a stand-in for the Star Points loyalty backend, which can't be had here. It serves the REST API the app
// calls (/api/customer_app/v2/... and /api/customer_app/games/...) on the JDK's HTTP server, with state held in memory
// and seeded from backend-data.json beside this class. It does the real work: issues OTPs and PINs ("sent" by SMS:
// printed on the console and kept in an outbox), issues and checks tokens, moves points, records and lists
// transactions, filters searches, stores comments and ratings, compares versions.
// Tests: Backend b = Backend.start(0); System.setProperty("starpoint.server", b.origin()); ... b.stop();
// By hand: java -cp <classes>:<android-all jar> standin.Backend 8765
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    static final String V2 = "/api/customer_app/v2/";
    static final String GAMES = "/api/customer_app/games/";

    static final DateTimeFormatter TX_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    // Status codes put in data.status (their English texts are the error codes of backend-data.json)
    static final int OK = 200, WRONG_CODE = 226, ALREADY_REGISTERED = 230, WRONG_PIN = 231, NO_REGISTRATION = 232,
            INSUFFICIENT = 233, BAD_AMOUNT = 234, UNKNOWN_TYPE = 235, RECIPIENT_UNKNOWN = 236, SELF_TRANSFER = 237,
            BAD_QR = 238, NO_ACCOUNT = 239, UNKNOWN_DONATION = 240, BAD_MOBILE = 241, MISSING = 242;

    static final String EXPIRED = "Your session has expired. Please sign in again.";

    // method + route name (path after /api/customer_app/v2/, games as "games/..."; "/*" takes one path argument)
    static final Map<String, String> ROUTES = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("getErrorCodes", "checkVersion", "mobileLogin", "register"));

    static {
        for (String route : new String[] {
                "GET getErrorCodes", "POST checkVersion", "GET tokenCheck", "POST mobileLogin", "POST verifyMobileLogin",
                "POST register", "POST registerCommit", "POST subscribeToStarPoints", "GET mobileLogout",
                "* profile/get", "POST profile/update", "POST profile/transactions",
                "GET points/balance", "POST points/transfer", "POST points/redeem", "GET points/donationList",
                "POST points/donate", "POST QR/validate", "POST QR/burnPoints",
                "GET getAvailableOfferTypes", "POST getAvailableOffersByCategories",
                "POST getAvailableOffersByMerchants", "GET getAllAvailableOffers",
                "POST getSortedActiveMerchantCategories", "GET getActiveChildCategories/*",
                "POST getSortedActiveMerchantsByCategoryId", "POST searchMerchantsByCommercialName",
                "GET getMerchantById/*", "GET getActiveBranchesByMerchantId/*", "GET getBranchById/*",
                "GET getCommentsByBranchId/*", "POST createComment", "POST addBranchRating", "POST getUserRating",
                "POST games/getToken", "POST games/loadGame" }) {
            String[] parts = route.split(" ");
            ROUTES.put(parts[1], parts[0]);
        }
    }

    enum Kind { LOGIN, REGISTER, ACCESS }

    static class Session {
        String token, msisdn, code, name, nic, email;
        Kind kind;
        int reference;
    }

    static class Subscriber {
        String mobile, nic, name, email, address, gender, dateOfBirth;
        long current, redeemable, expired; // cents of a point
        LocalDate expiry;
        boolean smsAlerts, emailAlerts;
    }

    static class Tx {
        String mobile, type, merchant, billNumber;
        long amount;
        LocalDateTime at;
    }

    static class Reply {
        final int http;
        final JSONObject body;

        Reply(int http, JSONObject body) {
            this.http = http;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // path prefix -> handler. The SOAP part is to be added here, at "/axis2/services/StarpointService".
    private final Map<String, HttpHandler> parts = new LinkedHashMap<>();

    private final List<JSONObject> errorCodes = new ArrayList<>();
    private final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Tx> transactions = new ArrayList<>();
    private final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> merchants = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> branches = new LinkedHashMap<>();
    private final Map<Integer, Integer> branchMerchant = new HashMap<>();
    private final Map<Integer, List<JSONObject>> comments = new HashMap<>();
    private final Map<Integer, Map<String, Double>> ratings = new HashMap<>();
    private final List<JSONObject> offerTypes = new ArrayList<>();
    private final List<JSONObject> offers = new ArrayList<>();
    private final Map<String, JSONObject> donations = new LinkedHashMap<>();
    private final Map<String, String> redeemCounters = new HashMap<>();
    private final Map<String, JSONObject> qrCodes = new HashMap<>();
    private final Map<Integer, JSONObject> games = new HashMap<>();
    private final Map<String, String> gameTokens = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private String latestVersion, minimumVersion;
    private int sequence = 500000, commentSequence = 0;

    // ---- life cycle ------------------------------------------------------------------------------------------------

    private Backend(int port) throws IOException, JSONException {
        load();
        parts.put(V2, this::rest);
        parts.put(GAMES, this::rest);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on the port (0 = a free one). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in backend did not start: " + e.getMessage(), e);
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(backend.origin());
    }

    // ---- what tests may read or change -----------------------------------------------------------------------------

    /** The text of the last SMS "sent" to the number (9 digits, e.g. 771234567), or null. */
    public synchronized String lastSms(String msisdn) {
        return outbox.get(msisdn(msisdn));
    }

    /** Sets the latest app version and the minimum one still allowed (checkVersion). */
    public synchronized void setVersions(String latest, String minimum) {
        latestVersion = latest;
        minimumVersion = minimum;
    }

    /** Ends every token of the number, as a session timing out on the server would. */
    public synchronized void expireSessions(String msisdn) {
        sessions.values().removeIf(s -> s.msisdn.equals(msisdn(msisdn)));
    }

    // ---- seed ------------------------------------------------------------------------------------------------------

    private void load() throws IOException, JSONException {
        JSONObject seed;
        try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
            if (in == null) throw new IOException("backend-data.json is not beside standin.Backend");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JSONObject versions = seed.getJSONObject("versions");
        setVersions(versions.getString("latest"), versions.getString("minimum"));
        errorCodes.addAll(list(seed, "error_codes"));
        for (JSONObject o : list(seed, "subscribers")) {
            Subscriber s = new Subscriber();
            s.mobile = o.getString("mobile");
            s.nic = o.getString("nic");
            s.name = o.getString("name");
            s.email = o.optString("email");
            s.address = o.optString("address");
            s.gender = o.optString("gender");
            s.dateOfBirth = o.optString("date_of_birth");
            s.current = cents(o.get("current_balance"));
            s.redeemable = cents(o.get("redeemable_balance"));
            s.expired = cents(o.get("expired_amount"));
            s.expiry = now.toLocalDate().plusDays(o.getInt("expiry_in_days"));
            subscribers.put(s.mobile, s);
        }
        for (JSONObject o : list(seed, "transactions")) {
            record(o.getString("mobile"), o.getString("type"), cents(o.get("amount")), o.getString("merchant"),
                    o.getString("bill_number"), now.minusDays(o.getInt("days_ago")));
        }
        for (JSONObject o : list(seed, "categories")) categories.put(o.getInt("id"), o);
        for (JSONObject m : list(seed, "merchants")) {
            merchants.put(m.getInt("merchant_id"), m);
            for (JSONObject b : list(m, "branches")) {
                int id = b.getInt("branch_id");
                branches.put(id, b);
                branchMerchant.put(id, m.getInt("merchant_id"));
                comments.put(id, new ArrayList<>());
                for (JSONObject c : list(b, "comments")) {
                    comment(id, c.getInt("is_anonymous"), c.getString("name"), c.getString("mobile_number"),
                            c.getString("comment"), now.minusDays(c.getInt("days_ago")));
                }
                ratings.put(id, new HashMap<>());
                for (JSONObject r : list(b, "ratings")) {
                    ratings.get(id).put(r.getString("mobile_number"), r.getDouble("rating"));
                }
            }
        }
        offerTypes.addAll(list(seed, "offer_types"));
        offers.addAll(list(seed, "offers"));
        for (JSONObject o : list(seed, "donations")) donations.put(o.getString("donationCounterAlias"), o);
        for (JSONObject o : list(seed, "redeem_counters")) redeemCounters.put(o.getString("alias"), o.getString("name"));
        for (JSONObject o : list(seed, "qr_codes")) qrCodes.put(o.getString("code"), o);
        for (JSONObject o : list(seed, "games")) games.put(o.getInt("id"), o);
    }

    // ---- HTTP ------------------------------------------------------------------------------------------------------

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, HttpHandler> part : parts.entrySet()) {
                if (path.startsWith(part.getKey())) {
                    part.getValue().handle(exchange);
                    return;
                }
            }
            send(exchange, reply(404, false, "There is no service at " + path, null));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, reply(500, false, "The server could not complete the request.", null));
            } catch (Exception ignored) {
                // the response had already begun
            }
        } finally {
            exchange.close();
        }
    }

    private void rest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(GAMES) ? "games/" + path.substring(GAMES.length()) : path.substring(V2.length());
        String arg = null;
        int cut = name.lastIndexOf('/');
        if (!ROUTES.containsKey(name) && cut > 0) {
            arg = name.substring(cut + 1);
            name = name.substring(0, cut) + "/*";
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject body;
        try {
            body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            send(exchange, reply(400, false, "The request body is not valid JSON.", null));
            return;
        }
        try {
            send(exchange, answer(exchange.getRequestMethod(), name, arg, exchange.getRequestHeaders(), body));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.http, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // ---- REST ------------------------------------------------------------------------------------------------------

    private synchronized Reply answer(String method, String name, String arg, Headers headers, JSONObject body)
            throws JSONException {
        String allowed = ROUTES.get(name);
        if (allowed == null) return reply(404, false, "There is no service named " + name, null);
        if (!allowed.equals("*") && !allowed.equals(method)) {
            return reply(405, false, name + " takes " + allowed + ", not " + method, null);
        }
        Session session = null;
        if (!OPEN.contains(name)) {
            Kind kind = name.equals("verifyMobileLogin") ? Kind.LOGIN
                    : name.equals("registerCommit") ? Kind.REGISTER : Kind.ACCESS;
            session = session(headers.getFirst("Authorization"), kind);
            if (session == null) return reply(401, false, EXPIRED, null);
        }
        Subscriber me = session == null ? null : subscribers.get(session.msisdn);
        switch (name) {
            case "getErrorCodes": return reply(200, true, "Success", new JSONArray(errorCodes));
            case "checkVersion": return checkVersion(body);
            case "tokenCheck": return reply(200, true, "Your session is valid.", obj("msisdn", me.mobile));
            case "mobileLogin": return mobileLogin(body);
            case "verifyMobileLogin": return verifyMobileLogin(session, body);
            case "register": return register(body);
            case "registerCommit": return registerCommit(session, body);
            case "subscribeToStarPoints": return subscribe(me, body);
            case "mobileLogout":
                sessions.remove(session.token);
                return reply(200, true, "You have signed out of Star Points.", null);
            case "profile/get": return profile(me);
            case "profile/update": return updateProfile(me, body);
            case "profile/transactions": return transactions(me, body);
            case "points/balance": return done(true, OK, "Success", balance(me));
            case "points/transfer": return transfer(me, body);
            case "points/redeem": return redeem(me, body);
            case "points/donationList": return done(true, OK, "Success", obj("donations", new JSONArray(donations.values())));
            case "points/donate": return donate(me, body);
            case "QR/validate": return validateQr(body);
            case "QR/burnPoints": return burnQr(me, body);
            case "getAvailableOfferTypes": return offerTypes();
            case "getAvailableOffersByCategories": return offersGrouped(body.optInt("offer_type_id"), true);
            case "getAvailableOffersByMerchants": return offersGrouped(body.optInt("offer_type_id"), false);
            case "getAllAvailableOffers": return allOffers();
            case "getSortedActiveMerchantCategories": return reply(200, true, "Success", childCategories(0));
            case "getActiveChildCategories/*": return reply(200, true, "Success", childCategories(number(arg)));
            case "getSortedActiveMerchantsByCategoryId": return merchantsOf(number(body.opt("category_id")));
            case "searchMerchantsByCommercialName": return search(body.optString("commercial_name"));
            case "getMerchantById/*": return merchant(number(arg));
            case "getActiveBranchesByMerchantId/*": return branchesOf(number(arg));
            case "getBranchById/*": return branch(number(arg));
            case "getCommentsByBranchId/*": return commentsOf(number(arg));
            case "createComment": return createComment(me, body);
            case "addBranchRating": return addRating(me, body);
            case "getUserRating": return userRating(me, body);
            case "games/getToken": return gameToken(me, headers);
            case "games/loadGame": return loadGame(me, headers, body);
            default: return reply(404, false, "There is no service named " + name, null);
        }
    }

    // -- app version

    private Reply checkVersion(JSONObject body) throws JSONException {
        String current = body.optString("current_version");
        boolean available = compareVersions(current, latestVersion) < 0;
        boolean required = compareVersions(current, minimumVersion) < 0;
        return reply(200, true, available ? "Version " + latestVersion + " is available." : "Your app is up to date.",
                obj("update_available", available ? 1 : 0, "update_required", required ? 1 : 0,
                        "latest_version", latestVersion, "minimum_version", minimumVersion));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? leadingNumber(x[i]) : 0, i < y.length ? leadingNumber(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        String digits = part.replaceAll("^([0-9]*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // -- sign in and registration

    private Reply mobileLogin(JSONObject body) throws JSONException {
        String m = msisdn(body.optString("msisdn"));
        if (!validMsisdn(m)) return done(false, BAD_MOBILE, "Please enter a valid mobile number.", null);
        if (!subscribers.containsKey(m)) {
            return done(true, NO_ACCOUNT, "The number 0" + m + " is not registered with Star Points. Please sign up to continue.",
                    obj("user_exist", false));
        }
        endSessions(m, Kind.LOGIN);
        Session pre = newSession(Kind.LOGIN, m);
        pre.code = digits(6);
        sms(m, pre.code + " is your Star Points verification code. Do not share it with anyone.");
        return done(true, OK, "Enter the 6-digit verification code sent to 0" + m + " by SMS.",
                obj("user_exist", true, "pre_token", pre.token));
    }

    private Reply verifyMobileLogin(Session pre, JSONObject body) throws JSONException {
        String m = msisdn(body.optString("msisdn"));
        if (!m.isEmpty() && !m.equals(pre.msisdn)) {
            return done(false, BAD_MOBILE, "This verification code was not sent to 0" + m + ".", null);
        }
        if (!pre.code.equals(text(body, "code"))) {
            return done(false, WRONG_CODE, "The verification code is incorrect. Please check the SMS and try again.", null);
        }
        sessions.remove(pre.token);
        Session access = newSession(Kind.ACCESS, pre.msisdn);
        return done(true, OK, "Welcome back, " + subscribers.get(pre.msisdn).name + ".", obj("token", access.token));
    }

    private Reply register(JSONObject body) throws JSONException {
        String m = msisdn(body.optString("subscriberValue"));
        String nic = body.optString("identificationValue").trim();
        if (!validMsisdn(m)) return done(false, BAD_MOBILE, "Please enter a valid mobile number.", null);
        if (nic.isEmpty()) return done(false, MISSING, "Please enter your NIC number.", null);
        if (subscribers.containsKey(m)) {
            return done(false, ALREADY_REGISTERED, "The number 0" + m + " is already registered with Star Points. Please sign in.", null);
        }
        endSessions(m, Kind.REGISTER);
        Session pre = newSession(Kind.REGISTER, m);
        pre.code = digits(4);
        pre.reference = ++sequence;
        pre.name = body.optString("cxName").trim();
        pre.nic = nic;
        pre.email = body.optString("email").trim();
        sms(m, pre.code + " is your Star Points registration PIN.");
        return done(true, OK, "Enter the PIN sent to 0" + m + " to complete your registration.",
                obj("pre_token", pre.token, "transactionNumber", pre.reference, "pinAvailable", true,
                        "pinQuestion", "Enter the 4-digit PIN sent to 0" + m + " by SMS."));
    }

    private Reply registerCommit(Session pre, JSONObject body) throws JSONException {
        String m = msisdn(body.optString("msisdn"));
        if (!m.isEmpty() && !m.equals(pre.msisdn)) {
            return done(false, BAD_MOBILE, "This registration was started for another mobile number.", null);
        }
        if (!text(body, "referenceNumber").equals(String.valueOf(pre.reference))) {
            return done(false, NO_REGISTRATION, "Your registration request was not found. Please register again.", null);
        }
        if (!pre.code.equals(text(body, "customerPin"))) {
            return done(false, WRONG_PIN, "The PIN you entered is incorrect. Please check the SMS and try again.", null);
        }
        sessions.remove(pre.token);
        if (subscribers.containsKey(pre.msisdn)) {
            return done(false, ALREADY_REGISTERED, "The number 0" + pre.msisdn + " is already registered with Star Points.", null);
        }
        Subscriber s = new Subscriber();
        s.mobile = pre.msisdn;
        s.nic = pre.nic;
        s.name = pre.name;
        s.email = pre.email;
        s.address = "";
        s.gender = "";
        s.dateOfBirth = "";
        s.expiry = LocalDate.now().plusYears(1);
        subscribers.put(s.mobile, s);
        Session access = newSession(Kind.ACCESS, s.mobile);
        return done(true, OK, "Welcome to Star Points" + (s.name.isEmpty() ? "" : ", " + s.name) + ".",
                obj("token", access.token));
    }

    private Reply subscribe(Subscriber me, JSONObject body) throws JSONException {
        me.smsAlerts = body.optInt("sms_subscribe") == 1;
        me.emailAlerts = body.optInt("email_subscribe") == 1;
        String email = body.optString("email").trim();
        if (me.emailAlerts && email.isEmpty() && me.email.isEmpty()) {
            return done(false, MISSING, "Please enter an email address for email alerts.", null);
        }
        if (!email.isEmpty()) me.email = email;
        return done(true, OK, "Your alert preferences were saved.",
                obj("sms_subscribe", me.smsAlerts ? 1 : 0, "email_subscribe", me.emailAlerts ? 1 : 0, "email", me.email));
    }

    // -- profile

    private Reply profile(Subscriber me) throws JSONException {
        JSONObject data = obj("cxName", me.name, "identificationType", "NIC", "identificationValue", me.nic,
                "address", me.address, "email", me.email, "gender", me.gender,
                "subscriberAccess", new JSONArray().put(obj("idType", "MOBILE", "idValue", me.mobile)));
        if (!me.dateOfBirth.isEmpty()) data.put("dateOfBirth", me.dateOfBirth + " 00:00:00");
        return done(true, OK, "Success", data);
    }

    private Reply updateProfile(Subscriber me, JSONObject body) throws JSONException {
        String email = body.optString("email", me.email).trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return done(false, MISSING, "Please enter a valid email address.", null);
        }
        String dob = body.optString("dateOfBirth", me.dateOfBirth).trim();
        if (!dob.isEmpty()) {
            try {
                dob = LocalDate.parse(dob.split(" ")[0], DAY).format(DAY);
            } catch (Exception e) {
                return done(false, MISSING, "Please enter the date of birth as dd-MM-yyyy.", null);
            }
        }
        me.email = email;
        me.dateOfBirth = dob;
        me.name = body.optString("cxName", me.name).trim();
        me.address = body.optString("address", me.address).trim();
        me.gender = body.optString("gender", me.gender).trim();
        return done(true, OK, "Your profile was updated.", null);
    }

    private Reply transactions(Subscriber me, JSONObject body) throws JSONException {
        String type = body.optString("transactionType").trim().toUpperCase(Locale.ROOT);
        int size = number(body.opt("listSize"));
        List<Tx> mine = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) { // newest recorded first among equal times
            Tx t = transactions.get(i);
            if (t.mobile.equals(me.mobile) && (type.isEmpty() || t.type.equals(type) || t.type.startsWith(type + "-"))) {
                mine.add(t);
            }
        }
        mine.sort(Comparator.comparing((Tx t) -> t.at).reversed());
        JSONArray list = new JSONArray();
        for (Tx t : mine.subList(0, size < 0 ? mine.size() : Math.min(size, mine.size()))) {
            list.put(obj("amount", points(t.amount), "txDate", t.at.format(TX_DATE), "billNumber", t.billNumber,
                    "transactionType", t.type, "merchant", t.merchant));
        }
        return done(true, OK, "Success", obj("transactionDetails", list));
    }

    // -- points

    private JSONObject balance(Subscriber me) throws JSONException {
        return obj("currentBalance", points(me.current), "redeemableBalance", points(me.redeemable),
                "expiredAmount", points(me.expired), "expiredDate", me.expiry.format(EXPIRY));
    }

    /** The refusal when the amount is not a positive number or the redeemable balance does not cover it, else null. */
    private Reply uncovered(Subscriber me, long amount) throws JSONException {
        if (amount <= 0) return done(false, BAD_AMOUNT, "Please enter a valid number of points.", null);
        if (amount > me.redeemable) return done(false, INSUFFICIENT, shortOf(me, amount), null);
        return null;
    }

    private static String shortOf(Subscriber me, long amount) {
        return "You have " + format(me.redeemable) + " redeemable Star Points, not enough for " + format(amount) + ".";
    }

    private void burn(Subscriber me, long amount, String merchant, String billNumber) {
        me.current -= amount;
        me.redeemable -= amount;
        record(me.mobile, "BURN", amount, merchant, billNumber, LocalDateTime.now().withNano(0));
    }

    private Reply transfer(Subscriber me, JSONObject body) throws JSONException {
        String to = msisdn(body.optString("toSubscriberValue"));
        long amount = cents(body.opt("amount"));
        if (!validMsisdn(to)) return done(false, BAD_MOBILE, "Please enter a valid mobile number.", null);
        if (to.equals(me.mobile)) return done(false, SELF_TRANSFER, "You cannot transfer Star Points to your own number.", null);
        Subscriber recipient = subscribers.get(to);
        if (recipient == null) {
            return done(false, RECIPIENT_UNKNOWN, "The number 0" + to + " is not registered with Star Points, so it cannot receive points.", null);
        }
        Reply refused = uncovered(me, amount);
        if (refused != null) return refused;
        String reference = reference("TRF");
        burn(me, amount, "Points transfer to 0" + to, reference);
        recipient.current += amount;
        recipient.redeemable += amount;
        record(to, "EARN", amount, "Points transfer from 0" + me.mobile, reference, LocalDateTime.now().withNano(0));
        sms(to, "You have received " + format(amount) + " Star Points from 0" + me.mobile + ".");
        return done(true, OK, format(amount) + " Star Points were transferred to 0" + to + ".",
                obj("transactionReference", reference, "redeemableBalance", points(me.redeemable)));
    }

    private Reply redeem(Subscriber me, JSONObject body) throws JSONException {
        JSONArray items = body.optJSONArray("redemption_data");
        if (items == null || items.length() == 0) {
            return reply(200, false, "No redemption details were sent.", new JSONArray());
        }
        JSONArray results = new JSONArray();
        int completed = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i) == null ? new JSONObject() : items.optJSONObject(i);
            String account = text(item, "mobile");
            long amount = cents(item.opt("noOfPoints"));
            String counter = redeemCounters.get(text(item, "domainID"));
            int status = OK;
            String description;
            if (counter == null) {
                status = UNKNOWN_TYPE;
                description = "The redemption type \"" + text(item, "domainID") + "\" is not available.";
            } else if (account.isEmpty()) {
                status = MISSING;
                description = "Please enter the account number to pay.";
            } else if (amount <= 0) {
                status = BAD_AMOUNT;
                description = "Please enter a valid number of points for " + account + ".";
            } else if (amount > me.redeemable) {
                status = INSUFFICIENT;
                description = "Not paid to " + account + ": " + shortOf(me, amount);
            } else {
                String reference = reference("RDM");
                burn(me, amount, counter, account);
                description = format(amount) + " Star Points were redeemed for the " + counter + " of " + account
                        + ". Reference " + reference + ".";
                completed++;
            }
            results.put(obj("mobile", account, "noOfPoints", points(Math.max(amount, 0)), "description", description,
                    "success", status == OK, "show_message", true, "status", status));
        }
        String message = items.length() == 1 ? results.getJSONObject(0).getString("description")
                : completed + " of " + items.length() + " redemptions were completed.";
        return reply(200, completed > 0, message, results);
    }

    private Reply donate(Subscriber me, JSONObject body) throws JSONException {
        JSONObject donation = donations.get(text(body, "donationAlias"));
        if (donation == null || donation.optInt("donationStatus") != 1) {
            return done(false, UNKNOWN_DONATION, "The selected donation is not available.", null);
        }
        long amount = cents(body.opt("amount"));
        Reply refused = uncovered(me, amount);
        if (refused != null) return refused;
        String reference = reference("DON");
        String name = donation.getString("donationDisplayName");
        burn(me, amount, name, reference);
        return done(true, OK, "Thank you! " + format(amount) + " Star Points were donated to " + name + ".",
                obj("transactionReference", reference));
    }

    private Reply validateQr(JSONObject body) throws JSONException {
        JSONObject qr = qrCodes.get(text(body, "qrCodeID"));
        if (qr == null) {
            return done(false, BAD_QR, "This QR code is not a valid Star Points merchant code.", obj("validation", false));
        }
        return done(true, OK, "Success", obj("validation", true,
                "merchantAlias", merchants.get(qr.getInt("merchant_id")).getString("commercial_name"),
                "branchAlias", branches.get(qr.getInt("branch_id")).getString("branch_alias"),
                "counterAlias", qr.getString("counter")));
    }

    private Reply burnQr(Subscriber me, JSONObject body) throws JSONException {
        JSONObject qr = qrCodes.get(text(body, "qrCode"));
        if (qr == null) return done(false, BAD_QR, "This QR code is not a valid Star Points merchant code.", null);
        long amount = cents(body.opt("noOfPoints"));
        Reply refused = uncovered(me, amount);
        if (refused != null) return refused;
        String reference = reference("QR");
        String merchant = merchants.get(qr.getInt("merchant_id")).getString("commercial_name");
        String bill = text(body, "billNumber");
        burn(me, amount, merchant, bill.isEmpty() ? reference : bill);
        return done(true, OK, format(amount) + " Star Points were redeemed at " + merchant + ".",
                obj("totalPoints", format(me.redeemable), "transactionReferance", reference));
    }

    // -- offers

    private JSONObject offer(JSONObject o, boolean numbersAsText) throws JSONException {
        String created = o.getString("start_date") + " 00:00:00";
        Object type = o.getInt("offer_type_id"), merchant = o.getInt("merchant_id"), status = 1;
        if (numbersAsText) {
            type = String.valueOf(type);
            merchant = String.valueOf(merchant);
            status = "1";
        }
        return obj("id", o.getInt("id"), "name", o.getString("name"), "description", o.getString("description"),
                "offer_type_id", type, "merchant_id", merchant, "start_date", o.getString("start_date"),
                "end_date", o.getString("end_date"), "status", status, "created_at", created, "updated_at", created,
                "offer_image", o.opt("offer_image"));
    }

    private Reply offerTypes() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject type : offerTypes) {
            int count = 0;
            for (JSONObject o : offers) if (o.getInt("offer_type_id") == type.getInt("id")) count++;
            list.put(obj("id", type.getInt("id"), "name", type.getString("name"), "offer_count", count));
        }
        return reply(200, true, "Success", list);
    }

    private Reply offersGrouped(int typeId, boolean byCategory) throws JSONException {
        Map<Integer, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject o : offers) {
            if (o.getInt("offer_type_id") != typeId) continue;
            JSONObject m = merchants.get(o.getInt("merchant_id"));
            int key = byCategory ? m.getInt("category_id") : m.getInt("merchant_id");
            JSONObject group = groups.get(key);
            if (group == null) {
                group = byCategory ? obj("id", key, "name", categories.get(key).getString("name"))
                        : obj("merchant_id", key, "name", m.getString("commercial_name"));
                group.put("offers", new JSONArray());
                groups.put(key, group);
            }
            group.getJSONArray("offers").put(offer(o, false));
        }
        for (JSONObject group : groups.values()) group.put("offer_count", group.getJSONArray("offers").length());
        return reply(200, true, "Success", new JSONArray(groups.values()));
    }

    private Reply allOffers() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject o : offers) list.put(offer(o, true));
        return reply(200, true, "Success", list);
    }

    // -- merchants

    private JSONArray childCategories(int parent) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : categories.values()) {
            if (c.getInt("parent_id") != parent) continue;
            int children = 0;
            for (JSONObject d : categories.values()) if (d.getInt("parent_id") == c.getInt("id")) children++;
            list.put(obj("id", c.getInt("id"), "name", c.getString("name"), "has_child", children));
        }
        return list;
    }

    private boolean within(int category, int ancestor) throws JSONException {
        for (int c = category; c > 0 && categories.containsKey(c); c = categories.get(c).getInt("parent_id")) {
            if (c == ancestor) return true;
        }
        return false;
    }

    private Reply merchantList(List<JSONObject> found) throws JSONException {
        found.sort(Comparator.comparing(m -> m.optString("commercial_name").toLowerCase(Locale.ROOT)));
        JSONArray list = new JSONArray();
        for (JSONObject m : found) {
            list.put(obj("merchant_id", m.getInt("merchant_id"), "name", m.getString("commercial_name"), "logo", m.opt("logo")));
        }
        return reply(200, true, "Success", list);
    }

    private Reply merchantsOf(int category) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : merchants.values()) if (within(m.getInt("category_id"), category)) found.add(m);
        return merchantList(found);
    }

    private Reply search(String name) throws JSONException {
        String wanted = name.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : merchants.values()) {
            if (m.getString("commercial_name").toLowerCase(Locale.ROOT).contains(wanted)) found.add(m);
        }
        return merchantList(found);
    }

    private double averageRating(Iterable<Integer> branchIds) {
        double sum = 0;
        int count = 0;
        for (int id : branchIds) {
            for (double r : ratings.get(id).values()) {
                sum += r;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    private List<Integer> branchIds(JSONObject merchant) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject b : list(merchant, "branches")) ids.add(b.getInt("branch_id"));
        return ids;
    }

    /** The fields of getBranchById (and, for the merchant's first branch, of getMerchantById). */
    private JSONObject branchDetails(JSONObject b, JSONObject m) throws JSONException {
        int id = b.getInt("branch_id");
        return obj("branch_id", id, "merchant_id", m.getInt("merchant_id"), "name", b.getString("name"),
                "address", b.getString("address"), "contact_person", b.getString("contact_person"),
                "contact_tel", b.getString("contact_tel"), "contact_email", b.getString("contact_email"), "status", 1,
                "added_by", "admin", "added_date", "2024-01-15 09:00:00", "added_reason", "Partner outlet",
                "password", "", "branch_alias", b.getString("branch_alias"), "contact_id", String.valueOf(id),
                "mnth_point_alloc_limit", "100000.00", "mnth_used_alloc_limit", "0.00", "alloc_limit_auto_update", "1",
                "mnth_point_redeem_limit", "100000.00", "mnth_used_redeem_limit", "0.00", "redeem_limit_auto_update", "1",
                "earn_counter_cap", "10000.00", "burn_counter_cap", "10000.00", "point_percentage_old", "5.00",
                "point_percentage", "5.00", "region", b.getString("region"), "district", b.getString("district"),
                "service_person", b.getString("contact_person"), "new_nic", "", "old_nic", "",
                "longitude", String.valueOf(b.getDouble("longitude")), "latitude", String.valueOf(b.getDouble("latitude")),
                "comment_count", comments.get(id).size(), "average_rating", averageRating(Arrays.asList(id)),
                "merchant_details", obj("merchant_id", m.getInt("merchant_id"), "logo", m.opt("logo"),
                        "commercial_name", m.getString("commercial_name")));
    }

    private Reply merchant(int id) throws JSONException {
        JSONObject m = merchants.get(id);
        if (m == null) return reply(404, false, "Merchant " + id + " was not found.", null);
        JSONObject data = branchDetails(list(m, "branches").get(0), m);
        int commentCount = 0;
        for (int b : branchIds(m)) commentCount += comments.get(b).size();
        JSONArray seasonal = new JSONArray();
        for (JSONObject o : list(m, "seasonal_offers")) {
            seasonal.put(offer(new JSONObject(o.toString()).put("merchant_id", id), false));
        }
        data.remove("average_rating");
        data.put("name", m.getString("commercial_name")).put("contact_tel", m.getString("phone"))
                .put("contact_email", m.getString("email")).put("contact_person", m.getString("contact_person"))
                .put("comment_count", commentCount).put("merchant_average_ratings", averageRating(branchIds(m)))
                .put("display_description", m.getString("description")).put("logo", m.opt("logo"))
                .put("offers", seasonal);
        return reply(200, true, "Success", data);
    }

    private Reply branchesOf(int merchantId) throws JSONException {
        JSONObject m = merchants.get(merchantId);
        if (m == null) return reply(404, false, "Merchant " + merchantId + " was not found.", null);
        JSONArray list = new JSONArray();
        for (JSONObject b : list(m, "branches")) {
            int id = b.getInt("branch_id");
            list.put(obj("branch_id", id, "name", b.getString("name"), "address", b.getString("address"),
                    "contact_person", b.getString("contact_person"), "contact_tel", b.getString("contact_tel"),
                    "contact_email", b.getString("contact_email"), "comment_count", comments.get(id).size(),
                    "average_rating", averageRating(Arrays.asList(id)),
                    "latitude", b.getDouble("latitude"), "longitude", b.getDouble("longitude")));
        }
        return reply(200, true, "Success", list);
    }

    private Reply branch(int id) throws JSONException {
        JSONObject b = branches.get(id);
        if (b == null) return reply(404, false, "Outlet " + id + " was not found.", null);
        return reply(200, true, "Success", branchDetails(b, merchants.get(branchMerchant.get(id))));
    }

    // -- comments and ratings

    private void comment(int branchId, int anonymous, String name, String mobile, String text, LocalDateTime at) {
        try {
            String stamp = at.format(STAMP);
            comments.get(branchId).add(obj("id", ++commentSequence, "branch_id", branchId, "is_anonymous", anonymous,
                    "name", name, "mobile_number", mobile, "comment", text, "created_at", stamp, "updated_at", stamp));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply commentsOf(int branchId) throws JSONException {
        if (!branches.containsKey(branchId)) return reply(404, false, "Outlet " + branchId + " was not found.", null);
        List<JSONObject> list = comments.get(branchId);
        if (list.isEmpty()) return reply(404, false, "There are no comments for this outlet yet.", null);
        return reply(200, true, "Success", obj("comments", new JSONArray(list)));
    }

    private Reply createComment(Subscriber me, JSONObject body) throws JSONException {
        int branchId = number(body.opt("branch_id"));
        String text = body.optString("comment").trim();
        boolean anonymous = number(body.opt("is_anonymous")) == 1;
        String name = anonymous ? "Anonymous" : body.optString("name").trim();
        if (!branches.containsKey(branchId)) return reply(200, false, "This outlet was not found.", null);
        if (text.isEmpty()) return reply(200, false, "Please enter your comment.", null);
        if (name.isEmpty()) return reply(200, false, "Please enter your name or comment anonymously.", null);
        comment(branchId, anonymous ? 1 : 0, name, me.mobile, text, LocalDateTime.now().withNano(0));
        List<JSONObject> list = comments.get(branchId);
        return reply(200, true, "Thank you, your comment was posted.", list.get(list.size() - 1));
    }

    private Reply addRating(Subscriber me, JSONObject body) throws JSONException {
        int branchId = number(body.opt("branch_id"));
        double rating = body.optDouble("rating", Double.NaN);
        if (!branches.containsKey(branchId)) return reply(200, false, "This outlet was not found.", null);
        if (!(rating >= 1 && rating <= 5)) return reply(200, false, "Please choose a rating from 1 to 5 stars.", null);
        ratings.get(branchId).put(me.mobile, rating);
        return reply(200, true, "Thank you for rating " + branches.get(branchId).getString("name") + ".",
                obj("rating", rating, "average_rating", averageRating(Arrays.asList(branchId))));
    }

    private Reply userRating(Subscriber me, JSONObject body) throws JSONException {
        int branchId = number(body.opt("branch_id"));
        if (!branches.containsKey(branchId)) return reply(200, false, "This outlet was not found.", null);
        Double rating = ratings.get(branchId).get(me.mobile);
        if (rating == null) return reply(200, false, "You have not rated this outlet yet.", null);
        return reply(200, true, "Success", obj("branch_id", branchId, "rating", rating));
    }

    // -- games

    private static boolean gameClient(Headers headers) {
        String key = headers.getFirst("X-Game-Key"), secret = headers.getFirst("X-Game-Secret");
        return key != null && !key.trim().isEmpty() && secret != null && !secret.trim().isEmpty();
    }

    private Reply gameToken(Subscriber me, Headers headers) throws JSONException {
        if (!gameClient(headers)) return reply(403, false, "This app is not allowed to open games.", null);
        String token = "GT" + hex(16);
        gameTokens.put(token, me.mobile);
        return reply(200, true, "Success", obj("token", token));
    }

    private Reply loadGame(Subscriber me, Headers headers, JSONObject body) throws JSONException {
        if (!gameClient(headers)) return reply(403, false, "This app is not allowed to open games.", null);
        String token = text(body, "token");
        if (!me.mobile.equals(gameTokens.get(token))) {
            return reply(200, false, "Your game session has expired. Please open the game again.", null);
        }
        JSONObject game = games.get(number(body.opt("game_id")));
        if (game == null) return reply(200, false, "This game is not available right now.", null);
        gameTokens.remove(token);
        return reply(200, true, "Success", obj("game_id", game.getInt("id"), "name", game.getString("name"),
                "link", game.getString("link") + "?token=" + token));
    }

    // ---- state helpers ---------------------------------------------------------------------------------------------

    private Session session(String authorization, Kind kind) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Session s = sessions.get(authorization.substring(7).trim());
        if (s == null || s.kind != kind) return null;
        if (kind == Kind.ACCESS && !subscribers.containsKey(s.msisdn)) return null;
        return s;
    }

    private Session newSession(Kind kind, String msisdn) {
        Session s = new Session();
        s.kind = kind;
        s.msisdn = msisdn;
        s.token = hex(24);
        sessions.put(s.token, s);
        return s;
    }

    private void endSessions(String msisdn, Kind kind) {
        sessions.values().removeIf(s -> s.kind == kind && s.msisdn.equals(msisdn));
    }

    private void record(String mobile, String type, long amount, String merchant, String billNumber, LocalDateTime at) {
        Tx t = new Tx();
        t.mobile = mobile;
        t.type = type;
        t.amount = amount;
        t.merchant = merchant;
        t.billNumber = billNumber;
        t.at = at;
        transactions.add(t);
    }

    private void sms(String msisdn, String text) {
        outbox.put(msisdn, text);
        System.out.println("SMS to " + msisdn + ": " + text);
    }

    private String reference(String prefix) {
        return prefix + (++sequence);
    }

    private String digits(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- JSON and value helpers ------------------------------------------------------------------------------------

    static Reply reply(int http, boolean success, String message, Object data) {
        try {
            JSONObject result = new JSONObject().put("success", success).put("message", message)
                    .put("data", data == null ? JSONObject.NULL : data);
            return new Reply(http, new JSONObject().put("result", result));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer whose data carries status and description (the description is also the message). */
    static Reply done(boolean success, int status, String description, JSONObject data) throws JSONException {
        JSONObject d = data == null ? new JSONObject() : data;
        d.put("status", status).put("description", description);
        return reply(200, success, description, d);
    }

    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.put((String) keysAndValues[i], value == null ? JSONObject.NULL : value);
        }
        return o;
    }

    static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) items.add(a.getJSONObject(i));
        return items;
    }

    /** A value as text, whether the app sent it as a string or a number ("" when absent). */
    static String text(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v).trim();
    }

    /** A whole number sent as a number or as text, or -1. */
    static int number(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim()).intValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Points (a number, or text such as "12.50" or "12,50") as hundredths of a point; -1 when not a number. */
    static long cents(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim().replace(',', '.'))
                    .movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    static double points(long cents) {
        return cents / 100.0;
    }

    static String format(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** A mobile number as 9 digits: separators, a leading 0 or the 94 country code dropped. */
    static String msisdn(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        if (d.length() == 11 && d.startsWith("94")) d = d.substring(2);
        if (d.length() == 10 && d.startsWith("0")) d = d.substring(1);
        return d;
    }

    static boolean validMsisdn(String m) {
        return m.matches("7[0-9]{8}");
    }
}
