// Backend: a stand-in for the Star Points loyalty backend, which can't be had here. It serves the REST API the app
// calls (/api/customer_app/v2/... and /api/customer_app/games/...) on the JDK's HTTP server, with state held in memory
// and seeded from backend-data.json beside this class. It does the real work: issues OTPs and PINs ("sent" by SMS:
// printed on the console and kept in an outbox), issues and checks tokens, moves points, records and lists
// transactions, filters searches, stores comments and ratings, compares versions.
// It also serves the old screens' SOAP web service at /axis2/services/StarpointService (SOAP 1.1, dispatched on the
// local name of the Body's first element) on the same subscribers and balances: SIMs (IMSI) and their numbers,
// registration with a PIN by SMS and credential keys, Club Vision membership, points balance and bill redemption,
// paged events near a location, voucher purchase and gifts (Star Points, bill, or card through the payment page
// /mydeals2/pgrequest.jsp), and the AR games (play ability, draws, prizes, scenes) with their files under /mydeals2/.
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

    // path prefix -> handler: the REST API, the SOAP service and its files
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
        parts.put(SOAP, this::soap);
        parts.put(FILES, this::files);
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
        loadSoap(seed, now.toLocalDate());
    }

    // ---- HTTP ------------------------------------------------------------------------------------------------------

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // the server closes the connection after a request that asks for it (the SOAP client does): say so, or
            // the client keeps the socket for its next request and finds it reset
            if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
                exchange.getResponseHeaders().set("Connection", "close");
            }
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
                dob = LocalDate.parse(dob.split(" ")[0], DateTimeFormatter.ofPattern("d-M-yyyy")).format(DAY);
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

    // ==== SOAP: /axis2/services/StarpointService (dispatched on the body element's local name) ======================
    // The old screens' web service, on the same subscribers and balances as the REST side. Responses are SOAP 1.1
    // envelopes whose body element (<ns:OPResponse>) holds <ns:return> children: a scalar, an object with every field
    // its caller reads (xsi:nil where null), or one object per list item; an empty event list is one nil <return>.
    // Refusals the callers read as text come back as text; a request the service cannot take is a SOAP Fault.

    static final String SOAP = "/axis2/services/StarpointService";
    static final String FILES = "/mydeals2/";
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String SOAP_NAMESPACE = "http://ws.starpoint.brivetro.com";
    static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter GIFT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter GIFT_DATE = DateTimeFormatter.ofPattern("y-M-d H:m[:s]");
    static final String SUCCESS = "SUCCESS";
    static final String NO_PRIZE = "Sorry, no prize this time. Thanks for playing!";

    static final List<String> OPERATIONS = Arrays.asList("getAllSchemaInfo", "getUserMobileNumber_V2",
            "checkUserCredentialKey", "checkClubVisionUser", "validateProfileRegistrationRequest",
            "profileRegistrationRequestCommit", "getStarPointsForUser", "redeemStarPoints",
            "getNearestEventListForAUserByUserProfileMaxRowCountAndLocation_V2",
            "getClubVisionOffersForUserLocationAndProfile", "getGameOffersForAUser", "getBuyingMethodsByEventId",
            "checkStarPointsValidity", "reserveCoupon", "unreserveCoupon", "purchaseCoupon", "purchaseCouponAsGift",
            "getToken", "addGiftForCreditCardPurchase", "getPlayAbilityAndVersionCompatibilityForAGame",
            "getUserPlayAbility", "checkVersionCompatibility", "gerUserWinningOdds", "gerUserWinningOdds_V2",
            "getRewardsForEvent", "getRewardsForEvent_V2", "setGamePlayStatus", "getARSceneResourcesByARSceneId",
            "getAllMerchantWithNearestOutletByUserLocation",
            "getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory", "getAllMerchantNames",
            "getNearestMerchantLocationByMerchantName");

    static class Event {
        int id, schemaId, merchantId, startTime, endTime, stock, odds, playsPerDay, draws;
        String name, type, shortDescription, description, terms, thumbnail, image, contactNumber, contactEmail, url,
                buyUrl, reward;
        LocalDate start, end;
        boolean timeBased, clubVision;
        long price; // cents of a point
        Integer sceneId;
        final List<String> categories = new ArrayList<>();
        final List<Integer> buyingMethods = new ArrayList<>();
    }

    static class Scene {
        int id, winRepeat;
        String type3D, arType, howToPlay, imageDir, background, backImage, topImage, playSound, winSound, config,
                version, modelImage, targetImage, minAppVersion;
        final List<String[]> images = new ArrayList<>(); // file, "1" for the winning one else "0"
    }

    enum CouponState { RESERVED, WON, ISSUED }

    /** One voucher taken from an event's stock: reserved for a purchase, won in a game, or issued. */
    static class Coupon {
        String saveId, owner, serial;
        int eventId;
        CouponState state;
    }

    static class Registration {
        String mobile, imsi, secret, question;
        boolean dialog;
    }

    static class Gift {
        String to, sender, message, error;
        LocalDateTime at;
    }

    static class CardPayment {
        String pin, transactionId, mobile, saveId, appSaveId;
        int eventId;
        long amount;
        Gift gift;
        boolean paid;
    }

    static class Delivery {
        String to, text;
        LocalDateTime at;
    }

    /** An element of a response: a text (null = xsi:nil) or, when kids is set, an object. */
    static final class X {
        final String name, text;
        final List<X> kids;

        X(String name, String text, List<X> kids) {
            this.name = name;
            this.text = text;
            this.kids = kids;
        }
    }

    static final class SoapReply {
        final List<X> returns;
        final String faultCode, fault;

        SoapReply(List<X> returns, String faultCode, String fault) {
            this.returns = returns;
            this.faultCode = faultCode;
            this.fault = fault;
        }

        /** One <return> holding the value (null = nil). */
        static SoapReply of(Object value) {
            List<X> one = new ArrayList<>();
            one.add(v("return", value));
            return new SoapReply(one, null, null);
        }

        static SoapReply of(X object) {
            List<X> one = new ArrayList<>();
            one.add(object);
            return new SoapReply(one, null, null);
        }

        static SoapReply list(List<X> items) {
            return new SoapReply(items, null, null);
        }

        static SoapReply fault(String code, String message) {
            return new SoapReply(new ArrayList<>(), code, message);
        }
    }

    /** The parameters of a request, by name (the first of a name; null for xsi:nil). */
    static final class P {
        final Map<String, String> values = new HashMap<>();
        final Map<String, List<String>> all = new HashMap<>(); // every value of a name, for repeated parameters

        String s(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return values.containsKey(name);
        }
    }

    static X v(String name, Object value) {
        return new X(name, value == null ? null : String.valueOf(value), null);
    }

    static X o(String name, X... kids) {
        return new X(name, null, new ArrayList<>(Arrays.asList(kids)));
    }

    static X o(String name, List<X> kids) {
        return new X(name, null, new ArrayList<>(kids));
    }

    private final Map<String, Boolean> dialogFlags = new HashMap<>();
    private final Set<String> clubVisionMembers = new HashSet<>();
    private final List<String> dialogPrefixes = new ArrayList<>();
    private final Map<String, String> sims = new HashMap<>(); // IMSI -> mobile
    private final Map<String, String[]> credentialKeys = new HashMap<>(); // key -> {mobile, IMSI}
    private final Map<String, Registration> registrations = new HashMap<>(); // mobile -> pending registration
    private final List<JSONObject> schemas = new ArrayList<>();
    private final Map<Integer, String> paymentModes = new LinkedHashMap<>();
    private final Map<Integer, Event> events = new LinkedHashMap<>();
    private final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Map<String, List<LocalDate>> plays = new HashMap<>(); // "eventId:mobile" -> days played
    private final Map<String, CardPayment> cardPayments = new LinkedHashMap<>();
    private final List<Delivery> deliveries = new ArrayList<>();
    private final Map<String, byte[]> assetFiles = new HashMap<>(); // path under /mydeals2/ -> content

    private void loadSoap(JSONObject seed, LocalDate today) throws JSONException, IOException {
        for (JSONObject o : list(seed, "subscribers")) {
            String m = o.getString("mobile");
            if (o.has("dialog_customer")) dialogFlags.put(m, o.getBoolean("dialog_customer"));
            if (o.optBoolean("club_vision")) clubVisionMembers.add(m);
        }
        JSONArray prefixes = seed.optJSONArray("dialog_prefixes");
        for (int i = 0; prefixes != null && i < prefixes.length(); i++) dialogPrefixes.add(prefixes.getString(i));
        for (JSONObject o : list(seed, "sims")) sims.put(o.getString("imsi"), o.getString("mobile"));
        for (JSONObject o : list(seed, "credential_keys")) {
            credentialKeys.put(o.getString("key"), new String[] {o.getString("mobile"), o.getString("imsi")});
        }
        schemas.addAll(list(seed, "schemas"));
        for (JSONObject o : list(seed, "payment_modes")) paymentModes.put(o.getInt("paymentModeId"), o.getString("paymentMode"));
        for (JSONObject o : list(seed, "ar_scenes")) {
            Scene s = new Scene();
            s.id = o.getInt("arSceneId");
            s.type3D = o.getString("string3DType");
            s.arType = o.getString("arSceneType");
            s.howToPlay = o.getString("howToPlay");
            s.imageDir = o.getString("imageDir");
            s.background = o.getString("backgroundImage");
            s.backImage = nullable(o, "backImage");
            s.topImage = nullable(o, "topImage");
            for (JSONObject image : list(o, "images")) {
                s.images.add(new String[] {image.getString("file"), image.optInt("win") == 1 ? "1" : "0"});
            }
            s.playSound = nullable(o, "playSound");
            s.winSound = nullable(o, "winSound");
            s.winRepeat = o.optInt("winSoundRepeat", 1);
            s.targetImage = o.getString("targetImageName");
            s.config = o.getString("assetBundleConfig");
            s.version = o.getString("assetBundleVersion");
            s.modelImage = o.getString("modelImageFile");
            s.minAppVersion = o.getString("minAppVersion");
            scenes.put(s.id, s);
            sceneFiles(s);
        }
        for (JSONObject o : list(seed, "events")) {
            Event e = new Event();
            e.id = o.getInt("eventId");
            e.schemaId = o.getInt("schemaId");
            e.merchantId = o.getInt("merchantId");
            e.type = o.getString("type");
            e.name = o.getString("name");
            e.shortDescription = o.getString("shortDescription");
            e.description = o.getString("description");
            e.terms = nullable(o, "termsAndCondition");
            e.thumbnail = nullable(o, "thumbnailImage");
            e.image = o.getString("eventImage");
            JSONArray categories = o.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) e.categories.add(categories.getString(i));
            e.price = o.has("price") ? cents(o.get("price")) : 0;
            JSONArray methods = o.optJSONArray("buyingMethods");
            for (int i = 0; methods != null && i < methods.length(); i++) e.buyingMethods.add(methods.getInt(i));
            e.stock = o.optInt("stock");
            e.clubVision = o.optBoolean("clubVision");
            e.timeBased = o.optBoolean("timeBased");
            e.startTime = o.optInt("startTime");
            e.endTime = o.optInt("endTime");
            e.start = today.minusDays(o.getInt("starts_days_ago"));
            e.end = today.plusDays(o.getInt("ends_in_days"));
            e.contactNumber = nullable(o, "eventContactNumber");
            e.contactEmail = nullable(o, "eventContactEmail");
            e.url = nullable(o, "eventUrl");
            e.buyUrl = nullable(o, "buyUrl");
            e.sceneId = o.has("sceneId") ? o.getInt("sceneId") : null;
            e.reward = nullable(o, "reward");
            e.odds = o.optInt("odds");
            e.playsPerDay = o.optInt("playsPerDay");
            events.put(e.id, e);
            if (e.thumbnail != null) assetFiles.put(e.thumbnail, png(e.thumbnail, 48, 48));
            assetFiles.put(e.image, png(e.image, 96, 64));
        }
    }

    static String nullable(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key, null);
    }

    // -- HTTP

    private void soap(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendBytes(exchange, 200, "text/plain; charset=utf-8", ("StarpointService takes SOAP 1.1 requests by POST. "
                    + "Operations: " + String.join(", ", OPERATIONS) + "\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String namespace = SOAP_NAMESPACE, name = "";
        SoapReply reply;
        try {
            Element operation = bodyElement(body);
            name = operation.getLocalName() != null ? operation.getLocalName() : operation.getTagName();
            if (operation.getNamespaceURI() != null && !operation.getNamespaceURI().isEmpty()) {
                namespace = operation.getNamespaceURI();
            }
            P p = params(operation);
            synchronized (this) {
                deliverDue();
                reply = operation(name, p);
            }
        } catch (SAXException | ParserConfigurationException e) {
            reply = SoapReply.fault("Client", "The request is not a SOAP 1.1 envelope: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            reply = SoapReply.fault("Client", "The request cannot be served: " + e.getMessage() + ".");
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            reply = SoapReply.fault("Server", "The service could not complete " + name + ": " + e);
        }
        sendBytes(exchange, reply.fault != null ? 500 : 200, "text/xml; charset=utf-8",
                envelope(namespace, name, reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Element bodyElement(byte[] request) throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(null);
        Document document = builder.parse(new ByteArrayInputStream(request));
        Element body = child(document.getDocumentElement(), "Body");
        if (body == null) throw new IllegalArgumentException("the envelope has no Body");
        Element operation = child(body, null);
        if (operation == null) throw new IllegalArgumentException("the Body is empty");
        return operation;
    }

    /** The first child element with that local name (any when null). */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                if (localName == null || localName.equals(name)) return (Element) n;
            }
        }
        return null;
    }

    private static P params(Element operation) {
        P p = new P();
        for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String name = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
            boolean nil = "true".equals(e.getAttributeNS(XSI, "nil")) || "1".equals(e.getAttributeNS(XSI, "nil"));
            p.all.computeIfAbsent(name, k -> new ArrayList<>()).add(nil ? null : e.getTextContent());
            if (p.values.containsKey(name)) continue;
            p.values.put(name, nil ? null : e.getTextContent());
        }
        return p;
    }

    static String envelope(String namespace, String operation, SoapReply reply) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        b.append("<soapenv:Envelope xmlns:soapenv=\"").append(SOAP_ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\"><soapenv:Body>");
        if (reply.fault != null) {
            b.append("<soapenv:Fault><faultcode>soapenv:").append(reply.faultCode).append("</faultcode><faultstring>")
                    .append(xml(reply.fault)).append("</faultstring></soapenv:Fault>");
        } else {
            b.append("<ns:").append(operation).append("Response xmlns:ns=\"").append(xml(namespace)).append("\">");
            for (X x : reply.returns) write(b, x);
            b.append("</ns:").append(operation).append("Response>");
        }
        return b.append("</soapenv:Body></soapenv:Envelope>").toString();
    }

    private static void write(StringBuilder b, X x) {
        b.append("<ns:").append(x.name);
        if (x.kids == null && x.text == null) {
            b.append(" xsi:nil=\"true\"/>");
            return;
        }
        b.append('>');
        if (x.kids != null) {
            for (X kid : x.kids) write(b, kid);
        } else {
            b.append(xml(x.text));
        }
        b.append("</ns:").append(x.name).append('>');
    }

    static String xml(String text) {
        StringBuilder b = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private SoapReply operation(String name, P p) throws JSONException {
        switch (name) {
            case "getAllSchemaInfo": return schemaList();
            case "getUserMobileNumber_V2": return SoapReply.of(local(sims.get(p.s("imsi"))));
            case "checkUserCredentialKey": return credentialKey(p.s("userKey"), p.s("imsi"));
            case "checkClubVisionUser":
                return SoapReply.of(String.valueOf(clubVisionMembers.contains(msisdn(p.s("mobileNumber")))));
            case "validateProfileRegistrationRequest": return validateRegistration(p.s("mobileNumber"), p.s("imsi"));
            case "profileRegistrationRequestCommit": return commitRegistration(p);
            case "getStarPointsForUser": return starPoints(p.s("mobileNumber"), p.s("imsi"));
            case "redeemStarPoints": return redeemForBill(p.s("subscriberId"), p.s("billRupeeValue"), p.s("amount"));
            case "getNearestEventListForAUserByUserProfileMaxRowCountAndLocation_V2": return eventPage(p, false);
            case "getClubVisionOffersForUserLocationAndProfile": return eventPage(p, true);
            case "getGameOffersForAUser": return gameOffers(p);
            case "getBuyingMethodsByEventId": return buyingMethods(p.s("eventId"));
            case "checkStarPointsValidity": return pointsValidity(p.s("offerId"), p.s("mobileNumber"), p.s("paymentModeId"));
            case "reserveCoupon": return reserveCoupon(p.s("offerId"));
            case "unreserveCoupon": return unreserveCoupon(p.s("couponSaveId"));
            case "purchaseCoupon": return purchase(p, false);
            case "purchaseCouponAsGift": return purchase(p, true);
            case "getToken": return cardToken(p.s("eventId"), p.s("msisdn"), p.s("couponSaveId"));
            case "addGiftForCreditCardPurchase": return giftForCard(p);
            case "getPlayAbilityAndVersionCompatibilityForAGame": return playAbilityAndVersion(p);
            case "getUserPlayAbility": {
                Event e = game(p.s("eventId"));
                return SoapReply.of(String.valueOf(e != null && canPlay(e, sims.get(p.s("imei")))));
            }
            case "checkVersionCompatibility":
                return SoapReply.of(String.valueOf(compatible(scenes.get(number(p.s("sceneId"))), p.s("appVersion"))));
            case "gerUserWinningOdds": return draw(p.s("eventId"), false);
            case "gerUserWinningOdds_V2": return draw(p.s("eventId"), true);
            case "getRewardsForEvent": return reward(p, false);
            case "getRewardsForEvent_V2": return reward(p, true);
            case "setGamePlayStatus": return playStatus(p);
            case "getARSceneResourcesByARSceneId":
                return scene(p.has("arsceneId") ? p.s("arsceneId") : p.s("arSceneId"));
            case "getAllMerchantWithNearestOutletByUserLocation": return merchantPage(p, null);
            case "getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory":
                return merchantPage(p, new HashSet<>(p.all.getOrDefault("categoryIdArray", new ArrayList<>())));
            case "getAllMerchantNames": return merchantNames();
            case "getNearestMerchantLocationByMerchantName": return merchantsNamed(p);
            default:
                return SoapReply.fault("Client", "StarpointService has no operation named " + name + ".");
        }
    }

    // -- subscribers, SIMs and registration

    private boolean isDialog(String m) {
        Boolean flag = dialogFlags.get(m);
        if (flag != null) return flag;
        for (String prefix : dialogPrefixes) if (m.startsWith(prefix)) return true;
        return false;
    }

    /** A 9-digit number as the app shows it (0771234567), or null. */
    static String local(String m) {
        return m == null ? null : "0" + m;
    }

    private SoapReply schemaList() throws JSONException {
        List<X> items = new ArrayList<>();
        for (JSONObject s : schemas) {
            items.add(o("return", v("schemaId", s.getInt("schemaId")), v("dealProviderId", s.getInt("dealProviderId")),
                    v("dealProviderName", s.getString("dealProviderName")), v("schemaName", s.getString("schemaName")),
                    v("schemaType", s.getString("schemaType")), v("contactNumber", s.getString("contactNumber"))));
        }
        return SoapReply.list(items);
    }

    private SoapReply credentialKey(String key, String imsi) {
        String[] owner = credentialKeys.get(key);
        if (owner == null || !owner[1].equals(imsi) || !owner[0].equals(sims.get(imsi))) return SoapReply.of((Object) null);
        return SoapReply.of(local(owner[0]) + "," + isDialog(owner[0]));
    }

    private static SoapReply registrationStatus(String status, String subscriberType, String message) {
        return SoapReply.of(o("return", v("status", status), v("subscriberType", subscriberType),
                v("statusMessage", message)));
    }

    private SoapReply validateRegistration(String mobile, String imsi) {
        String m = msisdn(mobile);
        if (!validMsisdn(m)) return registrationStatus("fail", "unknown", "Please enter a valid mobile number.");
        boolean dialog = isDialog(m);
        String type = dialog ? "dialog" : "non-dialog";
        if (imsi.isEmpty()) return registrationStatus("fail", type, "The SIM in this phone could not be identified.");
        String bound = sims.get(imsi);
        if (bound != null && !bound.equals(m)) {
            return registrationStatus("fail", type, "The SIM in this phone belongs to another mobile number. "
                    + "Please enter the number of this SIM.");
        }
        Registration r = new Registration();
        r.mobile = m;
        r.imsi = imsi;
        r.dialog = dialog;
        if (dialog) {
            r.secret = digits(6);
            registrations.put(m, r);
            sms(m, "Your Star Points registration PIN is " + r.secret + ".");
            return registrationStatus("success", type, null);
        }
        Subscriber s = subscribers.get(m);
        if (s == null) {
            // a non-Dialog number must first be registered with Star Points: success without a question says so
            registrations.remove(m);
            return registrationStatus("success", type, null);
        }
        if (!s.dateOfBirth.isEmpty()) {
            r.question = "Please enter your date of birth (dd-MM-yyyy) as registered with Star Points.";
            r.secret = s.dateOfBirth;
        } else {
            r.question = "Please enter your NIC number as registered with Star Points.";
            r.secret = s.nic;
        }
        registrations.put(m, r);
        return registrationStatus("success", type, r.question);
    }

    private static boolean answers(Registration r, String answer) {
        if (r.secret.equalsIgnoreCase(answer.trim())) return true;
        if (r.question == null || !r.question.contains("date of birth")) return false;
        for (String pattern : new String[] {"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "d-M-yyyy", "d/M/yyyy"}) {
            try {
                if (LocalDate.parse(answer.trim(), DateTimeFormatter.ofPattern(pattern))
                        .equals(LocalDate.parse(r.secret, DAY))) return true;
            } catch (Exception ignored) {
                // another pattern may fit
            }
        }
        return false;
    }

    private SoapReply commitRegistration(P p) {
        String m = msisdn(p.s("mobileNumber")), imsi = p.s("imsi"), name = p.s("name"), nic = p.s("nic");
        Registration r = registrations.get(m);
        String type = isDialog(m) ? "dialog" : "non-dialog";
        if (r == null || !r.imsi.equals(imsi)) {
            return registrationStatus("fail", type, "Your registration request was not found. Please register again.");
        }
        if (name.isEmpty() || nic.isEmpty()) return registrationStatus("fail", type, "Please enter your name and NIC number.");
        if (!answers(r, p.s("answer"))) {
            return registrationStatus("fail", type, r.dialog ? "The PIN is incorrect. Please check the SMS and try again."
                    : "The answer is incorrect. Please try again.");
        }
        Subscriber s = subscribers.get(m);
        if (s != null && !s.nic.replace(" ", "").equalsIgnoreCase(nic.replace(" ", ""))) {
            return registrationStatus("fail", type, "The NIC number does not match the one registered for 0" + m + ".");
        }
        if (s == null) {
            s = new Subscriber();
            s.mobile = m;
            s.nic = nic.toUpperCase(Locale.ROOT);
            s.name = name;
            s.email = "";
            s.address = p.s("address");
            s.gender = "";
            s.dateOfBirth = "";
            s.expiry = LocalDate.now().plusYears(1);
            subscribers.put(m, s);
        }
        registrations.remove(m);
        sims.put(imsi, m);
        credentialKeys.values().removeIf(owner -> owner[1].equals(imsi));
        String key = hex(16);
        credentialKeys.put(key, new String[] {m, imsi});
        return registrationStatus("success", type, key);
    }

    // -- points

    private SoapReply starPoints(String mobile, String imsi) {
        String m = msisdn(mobile);
        if (!validMsisdn(m) && sims.containsKey(imsi)) m = sims.get(imsi);
        Subscriber s = subscribers.get(m);
        if (s == null) return SoapReply.fault("Client", "The number " + mobile + " is not registered with Star Points.");
        String bound = sims.get(imsi);
        if (bound != null && !bound.equals(m)) {
            return SoapReply.fault("Client", "The SIM in this phone does not belong to 0" + m + ".");
        }
        return SoapReply.of(format(s.current));
    }

    private SoapReply redeemForBill(String subscriberId, String billRupeeValue, String amount) {
        String m = msisdn(subscriberId);
        Subscriber s = subscribers.get(m);
        if (s == null) return SoapReply.of("The number 0" + m + " is not registered with Star Points.");
        if (!isDialog(m)) return SoapReply.of("Only Dialog customers can pay their bill with Star Points.");
        long points = cents(amount), rupees = cents(billRupeeValue);
        if (points <= 0 || rupees <= 0) return SoapReply.of("Please enter a valid number of points.");
        if (points > s.redeemable) return SoapReply.of(shortOf(s, points));
        String reference = reference("RDM");
        String counter = redeemCounters.containsKey("GSM") ? redeemCounters.get("GSM") : "Mobile bill";
        burn(s, points, counter, m);
        return SoapReply.of(o("return", v("status", SUCCESS), v("transactionId", reference), v("subscriberId", m),
                v("redeemedPoints", format(points)), v("billRupeeValue", format(rupees)),
                v("redeemableBalance", format(s.redeemable)), v("currentBalance", format(s.current))));
    }

    // -- events, vouchers and offers

    private boolean active(Event e) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(e.start) && !today.isAfter(e.end);
    }

    private Event activeEvent(String id) {
        Event e = events.get(number(id));
        return e != null && active(e) ? e : null;
    }

    private Event game(String id) {
        Event e = activeEvent(id);
        return e != null && e.sceneId != null && scenes.containsKey(e.sceneId) ? e : null;
    }

    private String merchantName(Event e) {
        JSONObject m = merchants.get(e.merchantId);
        return m == null ? "the merchant" : m.optString("commercial_name");
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An event with its merchant's locations within reach, nearest first. */
    static final class Hit {
        final Event event;
        final List<JSONObject> locations = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();

        Hit(Event event) {
            this.event = event;
        }
    }

    /** The events the filter takes that have a location within the distance, nearest first. */
    private List<Hit> near(P p, java.util.function.Predicate<Event> take) throws JSONException {
        double lat, lng, within;
        try {
            lat = Double.parseDouble(p.s("latitude"));
            lng = Double.parseDouble(p.s("longitude"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("the latitude and longitude are not numbers");
        }
        try {
            within = p.s("distance").isEmpty() ? 100 : Double.parseDouble(p.s("distance"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("the distance is not a number");
        }
        Set<Integer> schemaIds = new HashSet<>();
        for (String id : p.s("profileSchemaIds").split(",")) if (!id.trim().isEmpty()) schemaIds.add(number(id));
        List<Hit> hits = new ArrayList<>();
        for (Event e : events.values()) {
            if (!active(e) || !take.test(e) || (!schemaIds.isEmpty() && !schemaIds.contains(e.schemaId))) continue;
            JSONObject m = merchants.get(e.merchantId);
            if (m == null) continue;
            List<Object[]> found = new ArrayList<>();
            for (JSONObject b : list(m, "branches")) {
                double d = km(lat, lng, b.getDouble("latitude"), b.getDouble("longitude"));
                if (d <= within) found.add(new Object[] {b, d});
            }
            if (found.isEmpty()) continue;
            found.sort(Comparator.comparingDouble(x -> (Double) x[1]));
            Hit hit = new Hit(e);
            for (Object[] f : found) {
                hit.locations.add((JSONObject) f[0]);
                hit.distances.add((Double) f[1]);
            }
            hits.add(hit);
        }
        hits.sort(Comparator.comparingDouble((Hit h) -> h.distances.get(0)).thenComparingInt(h -> h.event.id));
        return hits;
    }

    private X eventXml(Hit hit) throws JSONException {
        Event e = hit.event;
        List<X> merchant = new ArrayList<>();
        merchant.add(v("merchantId", e.merchantId));
        merchant.add(v("merchantName", merchantName(e)));
        for (int i = 0; i < hit.locations.size(); i++) {
            JSONObject b = hit.locations.get(i);
            String phone = b.optString("contact_tel", "");
            merchant.add(o("merchantLocations", v("merchantLocationId", b.getInt("branch_id")),
                    v("merchantLocationName", b.getString("name")),
                    v("merchantLocationLatitude", b.getDouble("latitude")),
                    v("merchantLocationLongitude", b.getDouble("longitude")),
                    v("merchantLocationAddress", b.getString("address")),
                    v("merchantLocationPhoneNumber", phone.isEmpty() ? null : phone),
                    v("distanceToMerchantLocation", Math.round(hit.distances.get(i) * 1000) / 1000.0)));
        }
        Scene s = e.sceneId == null ? null : scenes.get(e.sceneId);
        return o("return", v("eventId", e.id), v("eventName", e.name), v("stringEventType", e.type),
                v("schemaId", e.schemaId), v("shortDescription", e.shortDescription), v("description", e.description),
                v("termsAndCondition", e.terms), v("thumbnailImage", e.thumbnail), v("eventImage", e.image),
                v("startDate", e.start.format(ISO_DAY)), v("endDate", e.end.format(ISO_DAY)),
                v("timeBased", e.timeBased), v("startTime", e.startTime), v("endTime", e.endTime),
                v("categoryNameList", String.join(",", e.categories)),
                v("couponPrice", e.price > 0 ? format(e.price) : null),
                v("availableCoupons", "COUPON".equals(e.type) ? e.stock : null),
                o("eventMerchats", merchant),
                s == null ? v("eventScene", null) : o("eventScene", v("bundleID", s.id), v("howToPlay", s.howToPlay),
                        v("targetImageName", s.targetImage)),
                v("eventContactNumber", e.contactNumber), v("eventContactEmail", e.contactEmail),
                v("eventUrl", e.url), v("buyUrl", e.buyUrl),
                e.reward == null ? v("eventRewardModel", null) : o("eventRewardModel", v("reward", e.reward)));
    }

    /** Vouchers and offers, or Club Vision offers: a page of the events nearest first; the last carries the trailer. */
    private SoapReply eventPage(P p, boolean clubVision) throws JSONException {
        if (clubVision) {
            String m = sims.get(p.s("imsi"));
            if (m == null || !clubVisionMembers.contains(m)) return SoapReply.of((Object) null);
        }
        List<Hit> hits = near(p, e -> e.clubVision == clubVision);
        int skip = Math.max(0, number(p.s("rowCountToSkip")));
        int max = number(p.s("maxRowCount"));
        if (max <= 0) max = 20;
        List<X> items = new ArrayList<>();
        for (int i = skip; i < hits.size() && items.size() < max; i++) items.add(eventXml(hits.get(i)));
        if (items.isEmpty()) return SoapReply.of((Object) null);
        int cursor = skip + items.size();
        X last = items.get(items.size() - 1);
        last.kids.add(v("endList", cursor >= hits.size()));
        last.kids.add(v("cursorPosition", cursor));
        return SoapReply.list(items);
    }

    private SoapReply gameOffers(P p) throws JSONException {
        String m = sims.get(p.s("imsi"));
        List<Hit> hits = near(p, e -> e.sceneId != null && (!e.clubVision || (m != null && clubVisionMembers.contains(m))));
        List<X> items = new ArrayList<>();
        for (Hit hit : hits) items.add(eventXml(hit));
        return items.isEmpty() ? SoapReply.of((Object) null) : SoapReply.list(items);
    }

    // -- the merchant directory: each merchant with its outlet nearest the user, nearest first

    /** The merchants the filter takes, each as {merchant, nearest branch or null, km to it}, nearest first. */
    private List<Object[]> nearestOutlets(P p, java.util.function.Predicate<JSONObject> take) throws JSONException {
        double lat, lng;
        try {
            lat = Double.parseDouble(p.s("latitude"));
            lng = Double.parseDouble(p.s("longitude"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("the latitude and longitude are not numbers");
        }
        List<Object[]> found = new ArrayList<>();
        for (JSONObject m : merchants.values()) {
            if (!take.test(m)) continue;
            Object[] f = {m, null, Double.MAX_VALUE};
            for (JSONObject b : list(m, "branches")) {
                double d = km(lat, lng, b.getDouble("latitude"), b.getDouble("longitude"));
                if (d < (Double) f[2]) f = new Object[] {m, b, d};
            }
            found.add(f);
        }
        found.sort(Comparator.comparingDouble(f -> (Double) f[2]));
        return found;
    }

    private static X merchantXml(Object[] f) throws JSONException {
        JSONObject m = (JSONObject) f[0], b = (JSONObject) f[1];
        String phone = b == null ? "" : b.optString("contact_tel", "");
        return o("return", v("merchantId", m.getInt("merchant_id")), v("merchantName", m.getString("commercial_name")),
                v("merchantDescription", nullable(m, "description")), v("merchantLogo", nullable(m, "logo")),
                b == null ? v("merchantLocations", null) : o("merchantLocations",
                        v("merchantLocationId", b.getInt("branch_id")), v("merchantLocationName", b.getString("name")),
                        v("merchantLocationAddress", b.getString("address")),
                        v("merchantLocationPhoneNumber", phone.isEmpty() ? null : phone),
                        v("merchantLocationLatitude", b.getDouble("latitude")),
                        v("merchantLocationLongitude", b.getDouble("longitude")),
                        v("distanceToMerchantLocation", Math.round((Double) f[2] * 1000) / 1000.0)));
    }

    /** A page of the merchants (itemLimit of them after the first lastItemIndex), of the categories when given. */
    private SoapReply merchantPage(P p, Set<String> categories) throws JSONException {
        List<Object[]> found = nearestOutlets(p, m -> {
            if (categories == null) return true;
            for (Event e : events.values()) {
                if (e.merchantId == m.optInt("merchant_id") && !java.util.Collections.disjoint(e.categories, categories)) {
                    return true; // a merchant is in the categories of its events
                }
            }
            return false;
        });
        int skip = Math.max(0, number(p.s("lastItemIndex")));
        int limit = number(p.s("itemLimit"));
        if (limit <= 0) limit = 20;
        List<X> items = new ArrayList<>();
        for (int i = skip; i < found.size() && items.size() < limit; i++) items.add(merchantXml(found.get(i)));
        return items.isEmpty() ? SoapReply.of((Object) null) : SoapReply.list(items);
    }

    /** The merchants whose name holds the text (any case), nearest first. */
    private SoapReply merchantsNamed(P p) throws JSONException {
        String name = p.s("merchantName").toLowerCase(Locale.ROOT);
        List<X> items = new ArrayList<>();
        for (Object[] f : nearestOutlets(p, m -> m.optString("commercial_name").toLowerCase(Locale.ROOT).contains(name))) {
            items.add(merchantXml(f));
        }
        return items.isEmpty() ? SoapReply.of((Object) null) : SoapReply.list(items);
    }

    private SoapReply merchantNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject m : merchants.values()) names.add(m.optString("commercial_name"));
        names.sort(String.CASE_INSENSITIVE_ORDER);
        List<X> items = new ArrayList<>();
        for (String name : names) items.add(v("return", name));
        return items.isEmpty() ? SoapReply.of((Object) null) : SoapReply.list(items);
    }

    private SoapReply buyingMethods(String eventId) {
        Event e = activeEvent(eventId);
        if (e == null) return SoapReply.fault("Client", "There is no current offer " + eventId + ".");
        List<X> items = new ArrayList<>();
        for (int id : e.buyingMethods) {
            items.add(o("return", v("paymentModeId", id), v("paymentMode", paymentModes.get(id))));
        }
        return SoapReply.list(items);
    }

    private static boolean onSale(Event e) {
        return e != null && "COUPON".equals(e.type) && e.price > 0;
    }

    /** Null when the voucher can be bought that way, else why not. */
    private String buyable(Event e, int mode) {
        if (!onSale(e)) return "This voucher is no longer on sale.";
        if (!e.buyingMethods.contains(mode)) return "This payment method is not available for this voucher.";
        return null;
    }

    private SoapReply pointsValidity(String offerId, String mobile, String paymentModeId) {
        Event e = activeEvent(offerId);
        int mode = number(paymentModeId);
        String refused = buyable(e, mode);
        if (refused != null) return SoapReply.of(refused);
        String m = msisdn(mobile);
        if (mode == 2) {
            Subscriber s = subscribers.get(m);
            if (s == null) return SoapReply.of("The number " + mobile + " is not registered with Star Points.");
            if (e.price > s.redeemable) return SoapReply.of(shortOf(s, e.price));
        } else if (mode == 1 && !(validMsisdn(m) && isDialog(m))) {
            return SoapReply.of("Add to bill is only for Dialog customers.");
        }
        return SoapReply.of(SUCCESS);
    }

    private Coupon reserve(Event e, String owner, CouponState state) {
        if (e.stock <= 0) return null;
        e.stock--;
        Coupon c = new Coupon();
        c.saveId = "CS" + (++sequence);
        c.eventId = e.id;
        c.owner = owner;
        c.state = state;
        coupons.put(c.saveId, c);
        return c;
    }

    private void release(Coupon c) {
        coupons.remove(c.saveId);
        Event e = events.get(c.eventId);
        if (e != null) e.stock++;
    }

    private static boolean blank(String id) {
        return id == null || id.trim().isEmpty() || id.trim().equalsIgnoreCase("null");
    }

    /** The buyer's reservation when one is named, else a new one; null when none can be had. */
    private Coupon couponFor(Event e, String saveId, String buyer) {
        if (blank(saveId)) return reserve(e, buyer, CouponState.RESERVED);
        Coupon c = coupons.get(saveId.trim());
        if (c == null || c.eventId != e.id || c.state != CouponState.RESERVED
                || (c.owner != null && !c.owner.equals(buyer))) return null;
        c.owner = buyer;
        return c;
    }

    private SoapReply reserveCoupon(String offerId) {
        Event e = activeEvent(offerId);
        if (!onSale(e)) return SoapReply.of((Object) null);
        Coupon c = reserve(e, null, CouponState.RESERVED);
        return SoapReply.of(c == null ? null : c.saveId);
    }

    private SoapReply unreserveCoupon(String saveId) {
        Coupon c = coupons.get(saveId);
        if (c == null || c.state != CouponState.RESERVED) return SoapReply.of("There is no reservation " + saveId + ".");
        for (CardPayment cp : cardPayments.values()) {
            if (!cp.paid && cp.saveId.equals(c.saveId)) return SoapReply.of("A card payment is open for this voucher.");
        }
        release(c);
        return SoapReply.of(SUCCESS);
    }

    private Gift gift(String recipient, String sender, String message, String date, Event e) {
        Gift g = new Gift();
        g.to = msisdn(recipient);
        g.sender = sender.trim();
        g.message = message.trim();
        if (!validMsisdn(g.to)) g.error = "Please enter a valid recipient mobile number.";
        else if (g.sender.isEmpty()) g.error = "Please enter the sender's name.";
        else if (g.message.isEmpty()) g.error = "Please enter a personal message.";
        else {
            try {
                g.at = LocalDateTime.parse(date.trim(), GIFT_DATE); // as the gift screen writes it: 2026-1-5 9:5
                if (g.at.toLocalDate().isAfter(e.end)) g.error = "The delivery date is after the voucher expires.";
            } catch (Exception ex) {
                g.error = "Please choose the delivery date and time.";
            }
        }
        return g;
    }

    /** Hands the voucher to its holder: the buyer, or the gift's recipient at its time. */
    private void issue(Coupon c, Event e, String buyer, Gift g) {
        c.state = CouponState.ISSUED;
        c.owner = buyer;
        c.serial = "SPV-" + digits(4) + "-" + digits(4);
        String where = " Show it at " + merchantName(e) + " by " + e.end.format(DAY) + ".";
        if (g == null) {
            sms(buyer, "Your voucher code for " + e.name + " is " + c.serial + "." + where);
        } else {
            sms(buyer, "Your gift of " + e.name + " will be sent to 0" + g.to + " on " + g.at.format(GIFT_TIME) + ".");
            Delivery d = new Delivery();
            d.to = g.to;
            d.at = g.at;
            d.text = g.sender + " sent you a gift: " + e.name + ". \"" + g.message + "\" Your voucher code is "
                    + c.serial + "." + where;
            deliveries.add(d);
            deliverDue();
        }
    }

    private void deliverDue() {
        LocalDateTime now = LocalDateTime.now();
        for (java.util.Iterator<Delivery> i = deliveries.iterator(); i.hasNext(); ) {
            Delivery d = i.next();
            if (!d.at.isAfter(now)) {
                sms(d.to, d.text);
                i.remove();
            }
        }
    }

    /** The buyer: the number sent, or the one the SIM belongs to; null when neither is known. */
    private String buyer(String mobile, String imsi) {
        String m = msisdn(mobile);
        if (!validMsisdn(m)) m = sims.get(imsi);
        return m != null && validMsisdn(m) ? m : null;
    }

    private SoapReply purchase(P p, boolean asGift) {
        Event e = activeEvent(p.s("couponId"));
        int mode = number(p.s("paymentMethodId"));
        String refused = buyable(e, mode);
        if (refused != null) return SoapReply.of(refused);
        if (mode == 3) return SoapReply.of("Card payments are made on the payment page.");
        String m = buyer(p.s("mobileNumber"), p.s("imsi"));
        if (m == null) return SoapReply.of("Please register your mobile number first.");
        String bound = sims.get(p.s("imsi"));
        if (bound != null && !bound.equals(m)) return SoapReply.of("The SIM in this phone does not belong to 0" + m + ".");
        Gift g = null;
        if (asGift) {
            g = gift(p.s("recipient"), p.s("sender"), p.s("message"), p.s("date"), e);
            if (g.error != null) return SoapReply.of(g.error);
        }
        Subscriber s = subscribers.get(m);
        if (mode == 2) {
            if (s == null) return SoapReply.of("The number 0" + m + " is not registered with Star Points.");
            if (e.price > s.redeemable) return SoapReply.of(shortOf(s, e.price));
        } else if (mode == 1 && !isDialog(m)) {
            return SoapReply.of("Add to bill is only for Dialog customers.");
        }
        Coupon c = couponFor(e, p.s("couponSaveId"), m);
        if (c == null) {
            return SoapReply.of(blank(p.s("couponSaveId")) ? "Sorry, this voucher is sold out."
                    : "Your reservation has expired. Please start again.");
        }
        if (mode == 2) burn(s, e.price, merchantName(e) + " - " + e.name, reference("VCH"));
        issue(c, e, m, g);
        if (mode == 1) sms(m, "Rs. " + format(e.price) + " for " + e.name + " will be added to your Dialog bill.");
        return SoapReply.of(SUCCESS);
    }

    private SoapReply cardToken(String eventId, String msisdn, String saveId) {
        Event e = activeEvent(eventId);
        String refused = buyable(e, 3);
        if (refused != null) return SoapReply.of(refused);
        String m = msisdn(msisdn);
        if (!validMsisdn(m)) return SoapReply.of("Please register your mobile number first.");
        Coupon c = couponFor(e, saveId, m);
        if (c == null) {
            return SoapReply.of(blank(saveId) ? "Sorry, this voucher is sold out." : "Your reservation has expired.");
        }
        CardPayment cp = new CardPayment();
        cp.pin = digits(6);
        cp.transactionId = "TX" + (++sequence);
        cp.mobile = m;
        cp.eventId = e.id;
        cp.amount = e.price;
        cp.saveId = c.saveId;
        cp.appSaveId = blank(saveId) ? "" : saveId.trim();
        cardPayments.put(cp.transactionId, cp);
        return SoapReply.of(cp.pin + ":" + cp.transactionId);
    }

    private SoapReply giftForCard(P p) {
        Event e = events.get(number(p.s("couponId")));
        String m = msisdn(p.s("mobileNumber"));
        String saveId = blank(p.s("couponSaveId")) ? "" : p.s("couponSaveId");
        CardPayment open = null;
        for (CardPayment cp : cardPayments.values()) {
            if (!cp.paid && e != null && cp.eventId == e.id && cp.mobile.equals(m) && cp.appSaveId.equals(saveId)) open = cp;
        }
        if (open == null) return SoapReply.of("Your card payment was not found. Please start again.");
        if (number(p.s("paymentMethodId")) != 3) return SoapReply.of("This gift is not paid by card.");
        Gift g = gift(p.s("recipient"), p.s("sender"), p.s("message"), p.s("date"), e);
        if (g.error != null) return SoapReply.of(g.error);
        open.gift = g;
        return SoapReply.of(SUCCESS);
    }

    // -- games

    private String playKey(Event e, String player) {
        return e.id + ":" + player;
    }

    private int playsToday(Event e, String player) {
        int count = 0;
        for (LocalDate day : plays.getOrDefault(playKey(e, player), new ArrayList<>())) {
            if (day.equals(LocalDate.now())) count++;
        }
        return count;
    }

    private boolean canPlay(Event e, String player) {
        return player != null && subscribers.containsKey(player) && playsToday(e, player) < e.playsPerDay;
    }

    private static boolean compatible(Scene s, String appVersion) {
        return s != null && !appVersion.trim().isEmpty() && compareVersions(appVersion, s.minAppVersion) >= 0;
    }

    private SoapReply playAbilityAndVersion(P p) {
        Event e = game(p.s("eventId"));
        Scene s = scenes.get(number(p.s("arSceneId")));
        String player = sims.get(p.s("imsi"));
        // each draw follows this check, the round's one call that names the player (the draw names only the game):
        // the player's prize of an earlier draw that was never played out goes back first
        Coupon unplayed = e == null || player == null ? null : wonPrize(e, player);
        if (unplayed != null && player.equals(unplayed.owner)) release(unplayed);
        boolean canPlay = e != null && canPlay(e, player);
        boolean compatible = e != null && s != null && e.sceneId == s.id && compatible(s, p.s("appVersion"));
        return SoapReply.of(canPlay + "-" + compatible);
    }

    /** The draw: the first and then every odds-th draw of the game wins while prizes are left. */
    private SoapReply draw(String eventId, boolean withCoupon) {
        Event e = game(eventId);
        if (e == null) return SoapReply.of("false");
        int n = e.draws++;
        Coupon c = e.odds > 0 && n % e.odds == 0 ? reserve(e, null, CouponState.WON) : null;
        if (c == null) return SoapReply.of("false");
        return SoapReply.of(withCoupon ? "true," + c.saveId : "true");
    }

    /** The player's won prize of the game not yet handed out, else one nobody has claimed yet (or null). */
    private Coupon wonPrize(Event e, String player) {
        Coupon unclaimed = null;
        for (Coupon c : coupons.values()) {
            if (c.eventId != e.id || c.state != CouponState.WON) continue;
            if (player.equals(c.owner)) return c;
            if (c.owner == null && unclaimed == null) unclaimed = c;
        }
        return unclaimed;
    }

    private String player(String phone, String imsi) {
        return buyer(phone, imsi);
    }

    private SoapReply reward(P p, boolean byCoupon) {
        Event e = events.get(number(p.s("eventId")));
        String player = player(p.s("phoneNumber"), p.s("imsi"));
        if (e == null || e.sceneId == null || player == null) return SoapReply.of(NO_PRIZE);
        Coupon c;
        if (byCoupon) {
            c = coupons.get(p.s("couponSaveId"));
            if (c != null && (c.eventId != e.id || c.state == CouponState.RESERVED
                    || (c.owner != null && !c.owner.equals(player)))) c = null;
        } else {
            c = wonPrize(e, player);
        }
        if (c == null) return SoapReply.of(NO_PRIZE);
        c.owner = player;
        return SoapReply.of("Congratulations! You won " + e.reward + ". Your voucher code will be sent to you by SMS.");
    }

    private SoapReply playStatus(P p) {
        Event e = events.get(number(p.s("eventId")));
        String player = player(p.s("phoneNumber"), p.s("imsi"));
        if (e == null || e.sceneId == null || player == null) return SoapReply.of("false");
        Coupon prize = wonPrize(e, player);
        boolean won = "true".equalsIgnoreCase(p.s("winLossStatus"));
        if (!active(e) || !canPlay(e, player)) {
            if (prize != null && player.equals(prize.owner)) release(prize);
            return SoapReply.of("false");
        }
        plays.computeIfAbsent(playKey(e, player), k -> new ArrayList<>()).add(LocalDate.now());
        if (prize == null) return SoapReply.of("true");
        if (!won) {
            if (player.equals(prize.owner)) release(prize);
            return SoapReply.of("true");
        }
        prize.state = CouponState.ISSUED;
        prize.owner = player;
        prize.serial = "SPG-" + digits(4) + "-" + digits(4);
        sms(player, "Congratulations! You won " + e.reward + ". Your voucher code is " + prize.serial + ". Show it at "
                + merchantName(e) + " by " + e.end.format(DAY) + ".");
        return SoapReply.of("true");
    }

    static String sceneData(Scene s) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARScene>");
        b.append("<ARSceneType>").append(xml(s.arType)).append("</ARSceneType>");
        b.append("<BackgroundImage path=\"").append(xml(s.imageDir)).append("\">").append(xml(s.background))
                .append("</BackgroundImage>");
        if (s.backImage != null) b.append("<BackImage>").append(xml(s.backImage)).append("</BackImage>");
        if (s.topImage != null) b.append("<TopImage>").append(xml(s.topImage)).append("</TopImage>");
        for (String[] image : s.images) {
            b.append("<Image win=\"").append(image[1]).append("\">").append(xml(image[0])).append("</Image>");
        }
        if (s.playSound != null) {
            b.append("<PlaySound path=\"").append(xml(s.imageDir)).append("\" repeat=\"0\">").append(xml(s.playSound))
                    .append("</PlaySound>");
        }
        if (s.winSound != null) {
            b.append("<WinSound path=\"").append(xml(s.imageDir)).append("\" repeat=\"").append(s.winRepeat).append("\">")
                    .append(xml(s.winSound)).append("</WinSound>");
        }
        return b.append("</ARScene>").toString();
    }

    static String dataFile(Scene s) {
        return s.config.substring(0, s.config.toLowerCase(Locale.ROOT).lastIndexOf(".xml")) + ".dat";
    }

    private SoapReply scene(String id) {
        Scene s = scenes.get(number(id));
        if (s == null) return SoapReply.of((Object) null);
        return SoapReply.of(o("return", v("arsceneId", s.id), v("string3DType", s.type3D), v("howToPlay", s.howToPlay),
                v("arsceneData", sceneData(s)), v("assetBundleConfig", s.config), v("assetBundleFile", dataFile(s)),
                v("assetBundleVersion", s.version), v("modelImageFile", s.modelImage),
                v("targetImageName", s.targetImage), v("minAppVersion", s.minAppVersion)));
    }

    // ==== files under /mydeals2/: the scenes' and events' files, and the card payment page ===========================

    private void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(FILES.length());
        if (path.equals("pgrequest.jsp")) {
            paymentPage(exchange);
            return;
        }
        byte[] file;
        synchronized (this) {
            deliverDue();
            file = assetFiles.get(path);
        }
        String method = exchange.getRequestMethod();
        if (file == null || !("GET".equals(method) || "HEAD".equals(method))) {
            sendBytes(exchange, file == null ? 404 : 405, "text/plain; charset=utf-8",
                    ("There is no file at " + FILES + path + "\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                : path.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream";
        sendBytes(exchange, 200, type, file);
    }

    /** The card payment gateway's page: takes the payment the token stands for and issues the voucher. */
    private void paymentPage(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int status;
        String message;
        synchronized (this) {
            deliverDue();
            String[] ref = q.getOrDefault("merchant_reference_no", "").split("_");
            CardPayment cp = ref.length == 5 ? cardPayments.get(ref[4]) : null;
            Event e = cp == null ? null : events.get(cp.eventId);
            Coupon c = cp == null ? null : coupons.get(cp.saveId);
            status = 402;
            if (cp == null || e == null || !cp.pin.equals(ref[3]) || !cp.mobile.equals(msisdn(ref[0]))) {
                message = "The payment reference is not valid.";
            } else if (cp.paid) {
                message = "This payment was already made.";
            } else if ("gift".equals(ref[2]) != (cp.gift != null)) {
                message = "The gift details of this payment were not found.";
            } else if (number(q.get("amount")) != cp.amount) {
                message = "The amount does not match the price of the voucher (Rs. " + format(cp.amount) + ").";
            } else if (c == null || c.state != CouponState.RESERVED) {
                message = "The voucher reservation has expired.";
            } else {
                cp.paid = true;
                issue(c, e, cp.mobile, cp.gift);
                status = 200;
                message = "Payment of Rs. " + format(cp.amount) + " for " + e.name + " was successful. Reference "
                        + cp.transactionId + ". The voucher code was sent by SMS.";
            }
        }
        String page = "<!DOCTYPE html><html><head><title>Star Points payment</title></head><body><h1>"
                + (status == 200 ? "Payment successful" : "Payment declined") + "</h1><p>" + xml(message)
                + "</p></body></html>";
        sendBytes(exchange, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void sceneFiles(Scene s) throws IOException {
        List<String> images = new ArrayList<>(Arrays.asList(s.background, s.backImage, s.topImage));
        for (String[] image : s.images) images.add(image[0]);
        for (String image : images) if (image != null) assetFiles.put(s.imageDir + image, png(s.imageDir + image, 64, 64));
        if (s.playSound != null) assetFiles.put(s.imageDir + s.playSound, wav(440));
        if (s.winSound != null) assetFiles.put(s.imageDir + s.winSound, wav(880));
        assetFiles.put(s.modelImage, png(s.modelImage, 64, 64));
        String config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QCARConfig xmlns:xsi=\""
                + XSI + "\" xsi:noNamespaceSchemaLocation=\"qcar_config.xsd\">\n  <Tracking>\n    <ImageTarget name=\""
                + xml(s.targetImage) + "\" size=\"247 173\" />\n  </Tracking>\n</QCARConfig>\n";
        assetFiles.put(s.config, config.getBytes(StandardCharsets.UTF_8));
        java.io.ByteArrayOutputStream dat = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(dat)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("config.info"));
            zip.write(config.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry(s.targetImage + ".png"));
            zip.write(png(s.targetImage, 32, 32));
            zip.closeEntry();
        }
        assetFiles.put(dataFile(s), dat.toByteArray());
    }

    /** A small PNG: a colour taken from the name, with a darker frame. */
    static byte[] png(String name, int width, int height) throws IOException {
        int rgb = (name.hashCode() & 0x7F7F7F) | 0x404040;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean frame = x < 2 || y < 2 || x >= width - 2 || y >= height - 2;
                int c = frame ? (rgb >> 1) & 0x7F7F7F : rgb;
                raw.write(c >> 16);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        java.io.ByteArrayOutputStream deflated = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
            out.write(raw.toByteArray());
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A short tone as an 8 kHz, 8-bit mono WAV file. */
    static byte[] wav(int hertz) {
        int samples = 1600;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / 8000.0)));
        return b.array();
    }

    // -- push ids: the app's GCM server (utils.ServerUtilities posts regId and imei to /gcm/register, regId to
    // /gcm/unregister); one push id per device (IMEI)

    private final Map<String, String> pushIds = new HashMap<>();

    {
        parts.put("/gcm/", this::gcm);
    }

    /** The push id the device (IMEI) registered, or null. */
    public synchronized String pushId(String imei) {
        return pushIds.get(imei);
    }

    private void gcm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(java.net.URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length < 2 ? "" : java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath(), regId = form.get("regId");
        synchronized (this) {
            if (path.equals("/gcm/register")) pushIds.put(form.get("imei"), regId);
            else if (path.equals("/gcm/unregister")) pushIds.values().removeIf(id -> id.equals(regId));
        }
        sendBytes(exchange, 200, "text/plain; charset=utf-8", "OK\n".getBytes(StandardCharsets.UTF_8));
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
