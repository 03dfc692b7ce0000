// Stand-in of the payments JSON API that ApiClient calls: an in-memory HTTP server for local runs and tests.
package com.privetec.standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every endpoint ApiClient calls under the context path {@value #BASE}. Each server started
 * by {@link #start} owns fresh state; all requests are handled under one lock. Time-based rules
 * read {@link #now()}, which {@link #advanceClock} moves forward.
 */
public final class PaymentsApiStandIn {

    static final String BASE = "/api/v1";
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");

    // Pay configuration the server owns.
    static final String UPI_ID = "paydesk.collect@upi", PAYEE = "Payments Desk", QR_PREFIX = "PAYMEMBER:";
    static final double MIN_DEPOSIT = 100, MAX_DEPOSIT = 100_000, MIN_WITHDRAW = 100, MAX_WITHDRAW = 50_000;
    static final double LOAN_WITHDRAW_FEE = 199, ACTIVATE_CHARGE = 99, DAILY_BONUS = 5;
    static final double QR_REWARD_PCT = 2, QR_REWARD_MAX = 15;
    static final double LOAN_MIN = 1000, LOAN_MAX = 30_000, LOAN_INTEREST = 10;
    static final int LOAN_REQUIRED_DAYS = 5, CYCLE_DAYS = 7, MAX_UPLOAD = 6 * 1024 * 1024;
    static final long LOAN_WINDOW = 5 * MIN, DEPOSIT_REVIEW = 2 * MIN, WITHDRAW_REVIEW = 10 * MIN,
            UTR_REVIEW = 30 * MIN, RESET_COOLDOWN = 15 * MIN;
    static final double[] LEVEL_PCT = {10, 5, 3};
    static final String[] DOCS = {"aadhaar", "pan", "selfie", "home", "signature"};
    static final String[] DOC_LABELS = {"Aadhaar Card", "PAN Card", "Live Selfie", "Home Photo", "Signature"};
    static final Set<String> INCOME_TYPES = Set.of("income", "referral_bonus", "bonus", "scan_reward");
    static final Set<String> DEPOSIT_METHODS = Set.of("upi", "gpay", "phonepe", "paytm", "bank");
    static final Set<Integer> TENURES = Set.of(1, 2, 3, 6), WEEKLY_PLANS = Set.of(100, 150, 300);

    /** Fixed catalogue; daily income includes the principal, so daily × days is the total return. */
    record Plan(int id, String name, String category, String accent, String tier, String vip,
                double price, double daily15, double daily30) {
        double daily(int days) { return days <= 15 ? daily15 : daily30; }
        double total(int days) { return r2(daily(days) * days); }
        double percent(int days) { return r2(total(days) / price * 100); }
    }

    static final List<Plan> PLANS = List.of(
            new Plan(1, "Starter", "starter", "pink", "Best Seller", "SILVER VIP", 500, 36, 20),
            new Plan(2, "Smart Saver", "starter", "purple", "Popular Plan", "SILVER VIP", 1000, 74, 42),
            new Plan(3, "Gold Growth", "royal", "amber", "High Profit VIP", "GOLD VIP", 2500, 190, 110),
            new Plan(4, "Royal Diamond", "royal", "dark", "Supreme VIP", "DIAMOND VIP", 5000, 390, 230));

    static final class User {
        int id; Integer referrerId; long createdAt, lastBonusAt = -1; double balance;
        String uid, username, name, mobile, district, salt, hash, code, upi, bankName, bankHolder, bankAccount, bankIfsc, photoId;
    }
    static final class Entry { int id, userId, dir; String type, desc, status; double amount; long at, reviewAt; }
    static final class UserPlan { int id, userId, days, claimedDays; Plan plan; long at; }
    static final class Earning { int earnerId, fromId, level; double amount; long at; boolean claimed; }
    static final class Inst { int no; double amount, paid, submitted; long dueAt, paidAt, submittedAt; String method, ref; }
    static final class Loan {
        int id, userId, tenure, weekly; double amount; long appliedAt, disbursedAt, feeAt;
        String purpose, occupation, city, rejectNote, feeUpi, feeTxn, feeUtr;
        final Map<String, String> docs = new LinkedHashMap<>(); final List<Inst> insts = new ArrayList<>();
    }

    /** Held in the system properties so each Robolectric sandbox's copy of this class moves the one clock. */
    private static final AtomicLong CLOCK_OFFSET =
            (AtomicLong) System.getProperties().computeIfAbsent("privetec.standin.clock", k -> new AtomicLong());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<UserPlan> userPlans = new ArrayList<>();
    private final List<Earning> earnings = new ArrayList<>();
    private final List<Loan> loans = new ArrayList<>();
    private final Set<String> usedUtrs = new HashSet<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, String> scanRewardDay = new HashMap<>();
    private final List<JSONObject> supportRequests = new ArrayList<>(), resetRequests = new ArrayList<>();
    private int seq = 1000;

    // ------------------------------------------------------------------ lifecycle

    /** Starts a server with fresh state on 127.0.0.1 (port 0 = any free port); the clock offset is reset too. */
    public static HttpServer start(int port) throws IOException {
        CLOCK_OFFSET.set(0);
        PaymentsApiStandIn api = new PaymentsApiStandIn();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(BASE, api::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer s = start(port);
        System.out.println("Payments API stand-in: http://127.0.0.1:" + s.getAddress().getPort() + BASE);
        Thread.currentThread().join();
    }

    /** Moves the server's "now" forward (plan income days, reviews, loan due dates, bonus cooldown). */
    public static void advanceClock(long millis) {
        if (millis < 0) throw new IllegalArgumentException("The clock only moves forward.");
        CLOCK_OFFSET.addAndGet(millis);
    }

    static long now() { return System.currentTimeMillis() + CLOCK_OFFSET.get(); }

    // ------------------------------------------------------------------ transport

    record Resp(int status, String type, byte[] body) {}

    static final class ApiError extends RuntimeException {
        final int status; final JSONObject errors;
        ApiError(int status, String message) { this(status, message, (JSONObject) null); }
        ApiError(int status, String message, String field) {
            this(status, message, field == null ? null : obj(field, new JSONArray().put(message)));
        }
        ApiError(int status, String message, JSONObject errors) { super(message); this.status = status; this.errors = errors; }
    }

    /** Collects field errors; done() throws a 422 whose message is the first error. */
    static final class Checks {
        final JSONObject errors = new JSONObject(); String first;
        Checks check(boolean ok, String field, String message) {
            if (!ok && !errors.has(field)) {
                put(errors, field, new JSONArray().put(message));
                if (first == null) first = message;
            }
            return this;
        }
        void done() { if (first != null) throw new ApiError(422, first, errors); }
    }

    /** One request: query, JSON body or multipart fields and files. */
    static final class Req {
        final HttpExchange ex; final String method, path;
        final Map<String, String> query = new HashMap<>(), fields = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JSONObject json = new JSONObject();

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex; this.method = ex.getRequestMethod(); this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) parseMultipart(body, b.group(1));
            else if (body.length > 0) {
                try { json = new JSONObject(new String(body, UTF_8)); }
                catch (Exception e) { throw new ApiError(400, "The request body is not a JSON object."); }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (name != null && filename != null) { if (data.length > 0) files.put(name, data); }
                else if (name != null) fields.put(name, new String(data, UTF_8));
                pos = next;
            }
        }

        /** Raw (untrimmed) value from the JSON body or multipart fields; null when absent. */
        String raw(String key) {
            if (fields.containsKey(key)) return fields.get(key);
            Object v = json.opt(key);
            return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
        }
        /** Trimmed value, null when absent or blank. */
        String str(String key) {
            String v = raw(key);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }
        /** Number, null when absent, NaN when not numeric. */
        Double num(String key) {
            String v = str(key);
            if (v == null) return null;
            try { return Double.parseDouble(v); } catch (NumberFormatException e) { return Double.NaN; }
        }
        String origin() { return "http://" + ex.getRequestHeaders().getFirst("Host"); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            Req r = new Req(ex, path.isEmpty() ? "/" : path);
            synchronized (this) {
                settle();
                resp = route(r);
            }
        } catch (ApiError e) {
            resp = envelope(e.status, e.getMessage(), null, e.errors);
        } catch (Exception e) {
            resp = envelope(500, "Server error: " + e.getMessage(), null, null);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type());
        ex.sendResponseHeaders(resp.status(), resp.body().length == 0 ? -1 : resp.body().length);
        if (resp.body().length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(resp.body()); }
        ex.close();
    }

    static Resp envelope(int status, String message, JSONObject data, JSONObject errors) {
        JSONObject env = obj("success", status < 400, "message", message, "data", data);
        if (errors != null) put(env, "errors", errors);
        return new Resp(status, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
    }
    static Resp ok(String message, JSONObject data) { return envelope(200, message, data, null); }
    static Resp created(String message, JSONObject data) { return envelope(201, message, data, null); }

    private Resp route(Req r) throws Exception {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST /login": return login(r);
            case "POST /register": return register(r);
            case "POST /support-request": return supportRequest(r);
            case "POST /password/reset-request": return resetRequest(r);
            default: break;
        }
        Matcher m;
        if ("GET".equals(r.method) && (m = Pattern.compile("/media/([0-9a-f]{32})").matcher(r.path)).matches()) return mediaFile(m.group(1));
        if ("GET /qr/pay.png".equals(key)) return payQr(r);
        if ("GET".equals(r.method) && (m = Pattern.compile("/qr/member/(\\w+)\\.png").matcher(r.path)).matches()) return memberQr(m.group(1));
        if ("GET".equals(r.method) && (m = Pattern.compile("/join/(\\w+)").matcher(r.path)).matches()) return join(m.group(1));

        User u = auth(r);
        switch (key) {
            case "POST /logout": return logout(r);
            case "GET /me": return ok("OK", obj("user", userJson(r, u)));
            case "GET /dashboard": return dashboard(r, u);
            case "GET /plans": return plans(r);
            case "GET /my-plans": return myPlans(u);
            case "GET /referral": return referral(r, u);
            case "POST /referral/claim": return claimReferral(u);
            case "GET /wallet": return wallet(r, u);
            case "GET /pay/config": return payConfig(r, u);
            case "POST /deposits": return deposit(r, u);
            case "POST /withdrawals": return withdraw(r, u);
            case "POST /pay": return pay(r, u);
            case "POST /bonus/claim": return claimBonus(u);
            case "GET /loans/status": return ok("OK", obj("loan", loanView(r, u)));
            case "POST /loans": return applyLoan(r, u);
            case "POST /loans/activate": return activateLoan(r, u);
            case "POST /loans/repay": return repayLoan(r, u);
            case "POST /pay/scan/lookup": return scanLookup(r, u);
            case "POST /pay/scan": return scanPay(r, u);
            case "POST /pay/find": return findRecipient(r, u);
            case "POST /income/claim": return claimIncome(u);
            case "POST /profile": return updateProfile(r, u);
            case "POST /profile/photo": return uploadPhoto(r, u);
            case "GET /profile/card": return card(r, u);
            default: break;
        }
        if ("POST".equals(r.method) && (m = Pattern.compile("/plans/(\\d{1,9})/activate").matcher(r.path)).matches())
            return activatePlan(r, u, Integer.parseInt(m.group(1)));
        throw new ApiError(404, "No such endpoint: " + key);
    }

    private User auth(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) throw new ApiError(401, "Your session has expired. Please log in again.");
        return users.get(id);
    }

    /** Applies reviews whose time has come: deposits credit, withdrawals complete, UPI installments settle. */
    private void settle() {
        long now = now();
        for (Entry e : ledger) {
            if (!"pending".equals(e.status) || e.reviewAt == 0 || e.reviewAt > now) continue;
            e.status = "success";
            if (e.dir > 0) { User u = users.get(e.userId); u.balance = r2(u.balance + e.amount); }
        }
        for (Loan l : loans) for (Inst i : l.insts) {
            if (i.submittedAt == 0 || i.submittedAt + UTR_REVIEW > now) continue;
            i.paid = r2(i.paid + i.submitted); i.paidAt = i.submittedAt + UTR_REVIEW; i.method = "upi";
            i.submitted = 0; i.submittedAt = 0;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Resp login(Req r) {
        String id = r.str("username"), pw = r.raw("password");
        new Checks().check(id != null, "username", "Enter your username.")
                .check(pw != null && !pw.isEmpty(), "password", "Enter your password.").done();
        User u = byUsername(id);
        if (u == null) u = byMobile(id);
        // 422, not 401: ApiClient turns any 401 into "session expired".
        if (u == null || !u.hash.equals(hash(pw, u.salt))) throw new ApiError(422, "Invalid username or password.", "password");
        return ok("Welcome back, " + u.name + "!", obj("token", issueToken(u), "token_type", "Bearer", "user", userJson(r, u)));
    }

    private Resp register(Req r) {
        String username = r.str("username"), mobile = r.str("mobile"), district = r.str("district"),
                pw = r.raw("password"), ref = r.str("referral_code");
        User referrer = ref == null ? null : byCode(ref);
        new Checks()
                .check(username != null && username.matches("[A-Za-z0-9_.]{3,20}"), "username",
                        "Username must be 3-20 letters, digits, dots or underscores.")
                .check(byUsername(username) == null, "username", "That username is already taken.")
                .check(mobile != null && mobile.matches("[6-9]\\d{9}"), "mobile", "Enter a valid 10-digit mobile number.")
                .check(byMobile(mobile) == null, "mobile", "That mobile number is already registered.")
                .check(district == null || district.length() >= 3, "district", "Enter your full district name.")
                .check(pw != null && pw.length() >= 6, "password", "Password must be at least 6 characters.")
                .check(ref == null || referrer != null, "referral_code", "Referral code " + ref + " was not found.")
                .done();
        User u = new User();
        u.id = ++seq; u.uid = "U" + (4_000_000 + u.id * 37); u.username = username; u.name = username;
        u.mobile = mobile; u.district = district; u.salt = randomHex(8); u.hash = hash(pw, u.salt);
        u.referrerId = referrer == null ? null : referrer.id; u.createdAt = now();
        do { u.code = randomCode(); } while (byCode(u.code) != null);
        users.put(u.id, u);
        return created("Welcome, " + username + "! Your account is ready.",
                obj("token", issueToken(u), "token_type", "Bearer", "user", userJson(r, u)));
    }

    private Resp logout(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        tokens.remove(h.substring(7).trim());
        return ok("Logged out.", null);
    }

    private JSONObject userJson(Req r, User u) {
        long now = now();
        return obj("id", u.id, "uid", u.uid, "username", u.username, "name", u.name, "mobile", u.mobile,
                "district", u.district, "referral_code", u.code, "referral_link", link(r, u), "vip_label", vip(u),
                "balance", u.balance, "total_income", income(u, 0), "team_size", teamSize(u), "kyc_status", kyc(u, now),
                "photo_url", u.photoId == null ? null : r.origin() + BASE + "/media/" + u.photoId,
                "upi_id", u.upi, "bank_name", u.bankName, "bank_account", mask(u.bankAccount),
                "bank_account_holder", u.bankHolder, "bank_ifsc", u.bankIfsc, "joined_at", date(u.createdAt));
    }

    private Resp updateProfile(Req r, User u) {
        String name = r.str("name"), mobile = r.str("mobile"), district = r.str("district"), upi = r.str("upi_id"),
                bank = r.str("bank_name"), holder = r.str("bank_account_holder"), account = r.str("bank_account"),
                ifsc = r.str("bank_ifsc") == null ? null : r.str("bank_ifsc").toUpperCase(Locale.ROOT);
        User other = byMobile(mobile);
        if (name == null && mobile == null && district == null && upi == null && bank == null && holder == null
                && account == null && ifsc == null) throw new ApiError(422, "Nothing to update.");
        new Checks()
                .check(name == null || name.length() >= 2 && name.length() <= 40, "name", "Name must be 2-40 characters.")
                .check(mobile == null || mobile.matches("[6-9]\\d{9}"), "mobile", "Enter a valid 10-digit mobile number.")
                .check(other == null || other == u, "mobile", "That mobile number is already registered.")
                .check(district == null || district.length() >= 3, "district", "Enter your full district name.")
                .check(upi == null || validUpi(upi), "upi_id", "Enter a valid UPI ID (name@bank) or 10-digit UPI number.")
                .check(bank == null || bank.length() >= 2, "bank_name", "Enter your bank's name.")
                .check(holder == null || holder.length() >= 2, "bank_account_holder", "Enter the account holder's name.")
                .check(account == null || account.matches("\\d{9,18}"), "bank_account", "Bank account number must be 9-18 digits.")
                .check(ifsc == null || ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}"), "bank_ifsc", "Enter a valid 11-character IFSC code.")
                .done();
        if (name != null) u.name = name;
        if (mobile != null) u.mobile = mobile;
        if (district != null) u.district = district;
        if (upi != null) u.upi = upi;
        if (bank != null) u.bankName = bank;
        if (holder != null) u.bankHolder = holder;
        if (account != null) u.bankAccount = account;
        if (ifsc != null) u.bankIfsc = ifsc;
        return ok("Profile updated.", obj("user", userJson(r, u)));
    }

    private Resp uploadPhoto(Req r, User u) {
        byte[] photo = r.files.get("photo");
        if (photo == null) throw new ApiError(422, "Choose a photo to upload.", "photo");
        if (imageType(photo) == null) throw new ApiError(422, "The photo must be a JPEG, PNG or WebP image.", "photo");
        if (photo.length > MAX_UPLOAD) throw new ApiError(422, "That photo is too large (max 6 MB).", "photo");
        if (u.photoId != null) media.remove(u.photoId);
        u.photoId = randomHex(16);
        media.put(u.photoId, photo);
        String url = r.origin() + BASE + "/media/" + u.photoId;
        return ok("Profile photo updated!", obj("photo_url", url, "user", userJson(r, u)));
    }

    private Resp card(Req r, User u) {
        String scope = r.query.get("scope");
        List<String> scopes = List.of("today", "week", "month", "total");
        if (scope != null && !scope.isBlank() && !scopes.contains(scope))
            throw new ApiError(422, "Scope must be today, week, month or total.", "scope");
        String sc = scope == null || scope.isBlank() ? "today" : scope;
        long now = now();
        JSONObject amounts = obj("today", income(u, startOfDay(now)), "week", income(u, now - 7 * DAY),
                "month", income(u, now - 30 * DAY), "total", income(u, 0));
        JSONObject labels = obj("today", "Today's Income", "week", "This Week's Income",
                "month", "This Month's Income", "total", "Total Income");
        long running = plansOf(u).stream().filter(p -> running(p, now)).count();
        return ok("OK", obj("card", obj("enabled", true, "scope", sc, "default_scope", sc, "title", "CONGRATULATIONS",
                "name", u.name, "district", u.district, "vip_label", vip(u), "amount", amounts.opt(sc),
                "amount_label", labels.opt(sc), "amounts", amounts, "labels", labels,
                "message", "Team of " + teamSize(u) + " • " + running + " plan(s) running",
                "footer", "Join with my code " + u.code, "referral_code", u.code, "referral_link", link(r, u),
                "date", date(now), "photo_url", u.photoId == null ? null : r.origin() + BASE + "/media/" + u.photoId)));
    }

    private Resp supportRequest(Req r) {
        String mobile = r.str("mobile"), message = r.str("message");
        new Checks().check(mobile != null && mobile.matches("\\d{10}"), "mobile", "Enter your 10-digit mobile number.")
                .check(message != null, "message", "Describe your issue first.")
                .check(message == null || message.length() <= 2000, "message", "Keep the message under 2000 characters.")
                .done();
        String ticket = "S" + (5000 + supportRequests.size() + 1);
        User u = byMobile(mobile);
        supportRequests.add(obj("ticket", ticket, "mobile", mobile, "message", message,
                "user_id", u == null ? null : u.id, "at", now()));
        return created("Request received — ticket #" + ticket + ". Support will contact you on " + mask(mobile) + ".",
                obj("ticket_id", ticket));
    }

    private Resp resetRequest(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null || !mobile.matches("\\d{10}")) throw new ApiError(422, "Enter your 10-digit mobile number.", "mobile");
        User u = byMobile(mobile);
        if (u == null) throw new ApiError(404, "No account is registered with this mobile number.", "mobile");
        long now = now();
        for (JSONObject q : resetRequests)
            if (q.optInt("user_id") == u.id && now - q.optLong("at") < RESET_COOLDOWN)
                throw new ApiError(422, "A reset request for this number is already open — support will contact you soon.");
        String id = "R" + (7000 + resetRequests.size() + 1);
        resetRequests.add(obj("request_id", id, "user_id", u.id, "mobile", mobile, "at", now));
        return created("Reset request recorded — support will verify " + mask(mobile) + " and share a new password.",
                obj("request_id", id));
    }

    // ------------------------------------------------------------------ dashboard and plans

    private Resp dashboard(Req r, User u) {
        long now = now();
        UserPlan main = mainPlan(u, now);
        JSONObject cycle = null;
        if (main != null) {
            boolean run = running(main, now);
            long into = (now - main.at) % DAY;
            cycle = obj("percent", run ? (int) (into * 100 / DAY) : 100, "time_left", run ? span(DAY - into) : null);
        }
        JSONArray preview = new JSONArray();
        for (Plan p : PLANS) preview.put(planJson(r, p));
        double ready = 0;
        for (UserPlan up : plansOf(u)) ready = r2(ready + unclaimedIncome(up, now));
        return ok("OK", obj(
                "wallet", obj("balance", u.balance, "today_income", income(u, startOfDay(now)), "total_income", income(u, 0)),
                "loan", loanView(r, u),
                "quick_stats", obj("team_size", teamSize(u), "active_plans", plansOf(u).stream().filter(p -> running(p, now)).count(),
                        "unclaimed_bonus", unclaimed(u)),
                "referral", obj("code", u.code, "link", link(r, u)),
                "active_plan", main == null ? null : planView(main, now),
                "payout_cycle", cycle,
                "income_mode", "manual",
                "ticker", ticker(u),
                "announcement", ready > 0 ? "Your income of " + inr(ready) + " is ready — tap Claim Income." : null,
                "plans_preview", obj("items", preview)));
    }

    private JSONObject planJson(Req r, Plan p) {
        return obj("id", p.id(), "name", p.name(), "category", p.category(), "accent", p.accent(), "tier_label", p.tier(),
                "price", p.price(), "duration_days", 30, "durations", new JSONArray(List.of(15, 30)),
                "daily_income", p.daily30(), "total_return", p.total(30),
                "payout_15", p.total(15), "payout_30", p.total(30), "payout_daily_15", p.daily15(), "payout_daily_30", p.daily30(),
                "return_percent_15", p.percent(15), "return_percent_30", p.percent(30), "pay_upi_id", UPI_ID,
                "pay_qr_url", r.origin() + BASE + "/qr/pay.png?amount=" + amountText(p.price()) + "&note=" + enc("Plan " + p.name()));
    }

    private Resp plans(Req r) {
        JSONArray out = new JSONArray();
        for (Plan p : PLANS) out.put(planJson(r, p));
        return ok("OK", obj("plans", out));
    }

    private Resp myPlans(User u) {
        long now = now();
        JSONArray list = new JSONArray();
        int active = 0; double invested = 0, daily = 0, expected = 0;
        for (UserPlan up : plansOf(u)) {
            list.put(planView(up, now));
            if (!running(up, now)) continue;
            active++; invested += up.plan.price(); daily += up.plan.daily(up.days); expected += up.plan.total(up.days);
        }
        return ok("OK", obj("active_count", active, "total_invested", r2(invested), "daily_profit", r2(daily),
                "expected_return", r2(expected), "plans", list));
    }

    /** Income accrues per full day since activation (activation day is day 0) and is claimed manually. */
    private JSONObject planView(UserPlan up, long now) {
        int el = elapsed(up, now);
        boolean run = el < up.days;
        double daily = up.plan.daily(up.days), total = up.plan.total(up.days), received = r2(up.claimedDays * daily);
        return obj("id", up.id, "plan_id", up.plan.id(), "name", up.plan.name(), "price", up.plan.price(),
                "accent", up.plan.accent(), "duration_days", up.days, "daily_income", daily, "total_return", total,
                "return_percent", up.plan.percent(up.days), "is_running", run, "status", run ? "running" : "completed",
                "status_label", run ? "RUNNING" : "COMPLETED", "day_number", el, "days_paid", el, "days_left", up.days - el,
                "progress_percent", el * 100 / up.days, "payout_received", received, "payout_pending", r2(total - received),
                "unclaimed_income", unclaimedIncome(up, now), "activated_at", dateTime(up.at),
                "ends_at_text", date(up.at + up.days * DAY), "label", (run ? "Running • " : "Completed • ") + up.plan.name(),
                "roi_label", inr(daily) + "/day");
    }

    private Resp activatePlan(Req r, User u, int id) {
        Plan p = PLANS.stream().filter(x -> x.id() == id).findFirst()
                .orElseThrow(() -> new ApiError(404, "That plan does not exist."));
        Double d = r.num("duration");
        if (d != null && d != 15 && d != 30) throw new ApiError(422, "Choose a 15 or 30 day validity.", "duration");
        int days = d == null ? 30 : d.intValue();
        long now = now();
        for (UserPlan up : plansOf(u))
            if (up.plan == p && running(up, now))
                throw new ApiError(422, "Your " + p.name() + " plan is already running until " + date(up.at + up.days * DAY) + ".", "plan");
        // PlanCardHelper opens its top-up dialog when the message contains "insufficient".
        if (u.balance < p.price())
            throw new ApiError(422, "Insufficient wallet balance: " + p.name() + " costs " + inr(p.price()) + " and you have "
                    + inr(u.balance) + ". Add " + inr(r2(p.price() - u.balance)) + " to activate it.", "balance");
        post(u, "plan_purchase", -1, p.price(), "Activated " + p.name() + " (" + days + " days)", "success", 0);
        UserPlan up = new UserPlan();
        up.id = ++seq; up.userId = u.id; up.plan = p; up.days = days; up.at = now;
        userPlans.add(up);
        User upline = u;
        for (int level = 1; level <= 3 && upline.referrerId != null; level++) {
            upline = users.get(upline.referrerId);
            Earning e = new Earning();
            e.earnerId = upline.id; e.fromId = u.id; e.level = level; e.at = now;
            e.amount = r2(p.price() * LEVEL_PCT[level - 1] / 100);
            earnings.add(e);
        }
        return ok(p.name() + " activated for " + days + " days — " + inr(p.daily(days)) + " income every day.",
                obj("plan", planView(up, now), "balance", u.balance));
    }

    private Resp claimIncome(User u) {
        long now = now();
        double total = 0;
        long nextIn = Long.MAX_VALUE;
        for (UserPlan up : plansOf(u)) {
            int el = elapsed(up, now);
            if (running(up, now)) nextIn = Math.min(nextIn, DAY - (now - up.at) % DAY);
            if (el <= up.claimedDays) continue;
            double amount = unclaimedIncome(up, now);
            post(u, "income", 1, amount, up.plan.name() + " income • " + (el - up.claimedDays) + " day(s)", "success", 0);
            up.claimedDays = el;
            total += amount;
        }
        if (total <= 0) throw new ApiError(422, nextIn == Long.MAX_VALUE ? "You have no running plan to earn income from."
                : "No income to claim yet — the next payout is in " + span(nextIn) + ".");
        return ok(inr(r2(total)) + " income added to your wallet.", obj("claimed", r2(total), "balance", u.balance));
    }

    // ------------------------------------------------------------------ referral and bonus

    private Resp referral(Req r, User u) {
        List<List<User>> team = team(u);
        JSONArray levels = new JSONArray(), members = new JSONArray();
        for (int i = 0; i < 3; i++) {
            final int level = i + 1;
            levels.put(obj("level", level, "percent", LEVEL_PCT[i], "members", team.get(i).size(),
                    "earned", sumEarnings(u, e -> e.level == level)));
            for (User m : team.get(i)) {
                UserPlan last = null;
                for (UserPlan up : plansOf(m)) last = up;
                JSONObject row = obj("id", m.id, "name", m.name, "username", m.username, "level", level,
                        "joined_at", date(m.createdAt), "earned_from", sumEarnings(u, e -> e.fromId == m.id));
                if (last != null) put(row, "latest_purchase", last.plan.name() + " • " + inr(last.plan.price()));
                members.put(row);
            }
        }
        return ok("OK", obj("code", u.code, "link", link(r, u), "unclaimed_bonus", unclaimed(u),
                "total_team_bonus", sumEarnings(u, e -> true), "team_size", teamSize(u), "levels", levels, "members", members));
    }

    /** Uplines earn 10/5/3 % of each plan their level 1/2/3 members activate; it waits here until claimed. */
    private Resp claimReferral(User u) {
        double total = unclaimed(u);
        if (total <= 0) throw new ApiError(422, "No team bonus to claim yet — it grows when your team activates plans.");
        int count = 0;
        for (Earning e : earnings) if (e.earnerId == u.id && !e.claimed) { e.claimed = true; count++; }
        post(u, "referral_bonus", 1, total, "Team bonus claimed • " + count + " reward(s)", "success", 0);
        return ok(inr(total) + " team bonus added to your wallet.", obj("claimed", total, "balance", u.balance));
    }

    /** A fixed daily bonus, once per 24 h of server time, for members with a running plan. */
    private Resp claimBonus(User u) {
        long now = now();
        if (plansOf(u).stream().noneMatch(p -> running(p, now)))
            throw new ApiError(422, "Activate a plan to unlock the daily bonus.");
        if (u.lastBonusAt >= 0 && now < u.lastBonusAt + DAY)
            throw new ApiError(422, "Daily bonus already claimed — the next one is in " + span(u.lastBonusAt + DAY - now) + ".");
        u.lastBonusAt = now;
        post(u, "bonus", 1, DAILY_BONUS, "Daily bonus", "success", 0);
        return ok(inr(DAILY_BONUS) + " daily bonus added to your wallet.",
                obj("amount", DAILY_BONUS, "balance", u.balance, "next_claim_at", dateTime(now + DAY)));
    }

    private Resp join(String code) {
        User u = byCode(code);
        if (u == null) throw new ApiError(404, "Referral code " + code + " was not found.");
        return ok("Register in the app with referral code " + u.code + ".", obj("referral_code", u.code, "referrer", u.username));
    }

    // ------------------------------------------------------------------ wallet and payments

    private Resp wallet(Req r, User u) {
        String filter = r.query.getOrDefault("filter", "all");
        if (!Set.of("all", "credit", "debit").contains(filter))
            throw new ApiError(422, "Unknown filter — use all, credit or debit.", "filter");
        JSONArray tx = new JSONArray();
        double referralTotal = 0, withdrawn = 0;
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry e = ledger.get(i);
            if (e.userId != u.id) continue;
            boolean ok = "success".equals(e.status);
            if (ok && "referral_bonus".equals(e.type)) referralTotal += e.amount;
            if (ok && "withdrawal".equals(e.type)) withdrawn += e.amount;
            if ("credit".equals(filter) && e.dir < 0 || "debit".equals(filter) && e.dir > 0) continue;
            tx.put(obj("id", e.id, "type", e.type, "direction", e.dir > 0 ? "credit" : "debit", "amount", e.amount,
                    "description", e.desc, "status", e.status, "created_at", dateTime(e.at)));
        }
        String bankLabel = u.bankName != null && u.bankAccount != null ? u.bankName + " " + mask(u.bankAccount)
                : u.upi != null ? "UPI " + u.upi : null;
        long now = now();
        return ok("OK", obj("wallet", obj("balance", u.balance, "today_income", income(u, startOfDay(now)),
                        "total_income", income(u, 0), "referral_bonus", r2(referralTotal), "total_withdrawn", r2(withdrawn),
                        "bank_label", bankLabel),
                "loan", loanView(r, u), "filter", filter, "transactions", tx));
    }

    private Resp payConfig(Req r, User u) {
        boolean loanRunning = loanRunning(u);
        return ok("OK", obj("upi_id", UPI_ID, "payee_name", PAYEE, "dynamic_qr_base", r.origin() + BASE + "/qr/pay.png",
                "deposit_methods", new JSONArray(List.of("upi", "bank")), "withdraw_methods", new JSONArray(List.of("upi", "bank")),
                "min_deposit", MIN_DEPOSIT, "max_deposit", MAX_DEPOSIT, "min_withdraw", MIN_WITHDRAW, "max_withdraw", MAX_WITHDRAW,
                "active_loan", loanRunning, "processing_fee", loanRunning ? LOAN_WITHDRAW_FEE : 0,
                "withdraw_upi_fee", loanRunning ? LOAN_WITHDRAW_FEE : 0, "daily_bonus", DAILY_BONUS,
                "qr_reward_enabled", true, "qr_reward_percent", QR_REWARD_PCT, "qr_reward_max", QR_REWARD_MAX,
                "my_qr_payload", memberPayload(u), "my_qr_url", r.origin() + BASE + "/qr/member/" + u.uid + ".png"));
    }

    /** Deposits stay pending until their UTR is verified; this stand-in verifies a fresh UTR after 2 minutes. */
    private Resp deposit(Req r, User u) {
        Double amount = r.num("amount");
        String method = lower(r.str("method")), utr = upper(r.str("utr"));
        new Checks()
                .check(amount != null && amount >= MIN_DEPOSIT, "amount", "Minimum deposit is " + inr(MIN_DEPOSIT) + ".")
                .check(amount == null || amount <= MAX_DEPOSIT, "amount", "Maximum deposit is " + inr(MAX_DEPOSIT) + ".")
                .check(method != null && DEPOSIT_METHODS.contains(method), "method", "Choose a payment method: UPI or bank.")
                .check(validUtr(utr), "utr", "Enter the UTR / transaction reference number of your payment.")
                .check(!usedUtrs.contains(utr), "utr", "This UTR has already been submitted.")
                .done();
        usedUtrs.add(utr);
        long now = now();
        Entry e = post(u, "deposit", 1, r2(amount), "Deposit via " + method.toUpperCase(Locale.ROOT) + " • UTR " + utr,
                "pending", now + DEPOSIT_REVIEW);
        return created("Deposit of " + inr(e.amount) + " submitted — it is credited once the UTR is verified (about 2 min).",
                obj("deposit", obj("id", e.id, "amount", e.amount, "method", method, "utr", utr, "status", e.status,
                        "created_at", dateTime(now), "credit_eta", dateTime(e.reviewAt)), "balance", u.balance));
    }

    /** The amount is held at once; the payout is released (status success) after a 10-minute desk review. */
    private Resp withdraw(Req r, User u) {
        Double amount = r.num("amount");
        String method = lower(r.str("method")), upi = r.str("upi_id"), txn = r.str("txn_no"), utr = upper(r.str("utr"));
        String bank = or(r.str("bank_name"), u.bankName), holder = or(r.str("bank_account_holder"), u.bankHolder),
                account = or(r.str("bank_account"), u.bankAccount), ifsc = upper(or(r.str("bank_ifsc"), u.bankIfsc));
        boolean loanRunning = loanRunning(u), isBank = "bank".equals(method);
        new Checks()
                .check(amount != null && amount >= MIN_WITHDRAW, "amount", "Minimum withdrawal is " + inr(MIN_WITHDRAW) + ".")
                .check(amount == null || amount <= MAX_WITHDRAW, "amount", "Maximum withdrawal is " + inr(MAX_WITHDRAW) + ".")
                .check("upi".equals(method) || isBank, "method", "Choose UPI or bank for the payout.")
                .check(isBank || upi != null && validUpi(upi), "upi_id", "Enter a valid UPI ID or UPI number for the payout.")
                .check(!isBank || account != null && account.matches("\\d{9,18}"), "bank_account", "Enter your bank account number (9-18 digits).")
                .check(!isBank || ifsc != null && ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}"), "bank_ifsc", "Enter a valid IFSC code.")
                .check(!isBank || holder != null, "bank_account_holder", "Enter the bank account holder's name.")
                .check(!loanRunning || upi != null && validUpi(upi), "upi_id", "Enter the UPI ID you paid the processing fee from.")
                .check(!loanRunning || txn != null, "txn_no", "Your loan is running: enter the processing fee's transaction number.")
                .check(!loanRunning || validUtr(utr), "utr", "Your loan is running: enter the processing fee's UTR.")
                .check(!loanRunning || !usedUtrs.contains(utr), "utr", "This UTR has already been submitted.")
                .done();
        double amt = r2(amount);
        if (amt > u.balance) throw new ApiError(422, "Insufficient wallet balance: you have " + inr(u.balance) + ".", "amount");
        if (loanRunning) usedUtrs.add(utr);
        String to = isBank ? bank == null ? "bank " + mask(account) : bank + " " + mask(account) : "UPI " + upi;
        long now = now();
        Entry e = post(u, "withdrawal", -1, amt, "Withdrawal to " + to, "pending", now + WITHDRAW_REVIEW);
        return created("Withdrawal of " + inr(amt) + " requested — released to " + to + " after the desk review.",
                obj("withdrawal", obj("id", e.id, "amount", amt, "method", method, "status", e.status,
                        "processing_fee", loanRunning ? LOAN_WITHDRAW_FEE : 0, "payout_eta", dateTime(e.reviewAt)),
                        "balance", u.balance));
    }

    private Resp pay(Req r, User u) {
        Double amount = r.num("amount");
        String to = r.str("recipient");
        new Checks().check(amount != null && amount >= 1, "amount", "Enter the amount you want to send (at least ₹1).")
                .check(to != null, "recipient", "Enter the recipient username or referral code.").done();
        User dest = lookup(to);
        if (dest == null) throw new ApiError(404, "No member found for " + to + ".", "recipient");
        if (dest == u) throw new ApiError(422, "You cannot send money to yourself.", "recipient");
        double amt = r2(amount);
        transfer(u, dest, amt, "");
        return ok(inr(amt) + " sent to @" + dest.username + ".",
                obj("amount", amt, "recipient", dest.username, "balance", u.balance));
    }

    private void transfer(User from, User to, double amt, String via) {
        if (amt > from.balance)
            throw new ApiError(422, "Insufficient wallet balance: you have " + inr(from.balance) + ".", "amount");
        post(from, "transfer_out", -1, amt, "Sent to @" + to.username + via, "success", 0);
        post(to, "transfer_in", 1, amt, "Received from @" + from.username + via, "success", 0);
    }

    /** The percent sent is the one this payment earns: none once today's reward for this recipient is paid. */
    private Resp scanLookup(Req r, User u) {
        User dest = scanTarget(r, u);
        return ok("OK", obj("recipient", recipientJson(dest), "qr_reward_enabled", true,
                "qr_reward_percent", rewardedToday(u, dest) ? 0 : QR_REWARD_PCT, "qr_reward_max", QR_REWARD_MAX));
    }

    /** Whether u's scan reward for paying dest was already paid today; the lookup and the payment share this rule. */
    private boolean rewardedToday(User u, User dest) {
        return ymd(now()).equals(scanRewardDay.get(u.id + ">" + dest.id));
    }

    /** The reward is paid on the first scan payment to each recipient per calendar day. */
    private Resp scanPay(Req r, User u) {
        User dest = scanTarget(r, u);
        Double amount = r.num("amount");
        if (amount == null || !(amount >= 1)) throw new ApiError(422, "Enter the amount you want to send (at least ₹1).", "amount");
        double amt = r2(amount), pct = Math.min(QR_REWARD_PCT, QR_REWARD_MAX), reward = 0;
        transfer(u, dest, amt, " • QR");
        if (!rewardedToday(u, dest)) {
            scanRewardDay.put(u.id + ">" + dest.id, ymd(now()));
            reward = r2(amt * pct / 100);
            if (reward > 0) post(u, "scan_reward", 1, reward, "QR pay reward • " + pct + "% of " + inr(amt), "success", 0);
        }
        return ok(inr(amt) + " sent to @" + dest.username + (reward > 0 ? " • " + inr(reward) + " reward credited." : "."),
                obj("amount", amt, "reward", reward, "reward_percent", reward > 0 ? pct : 0, "recipient", dest.username,
                        "balance", u.balance));
    }

    private User scanTarget(Req r, User u) {
        String payload = r.str("payload");
        if (payload == null) throw new ApiError(422, "Scan a member QR or type a username.", "payload");
        boolean qr = payload.startsWith(QR_PREFIX);
        User dest = qr ? byUid(payload.substring(QR_PREFIX.length()).split(":")[0]) : lookup(payload);
        if (dest == null) throw new ApiError(404, qr ? "That QR is not a member QR." : "No member found for " + payload + ".", "payload");
        if (dest == u) throw new ApiError(422, "This is your own QR — scan the other member's QR.", "payload");
        return dest;
    }

    private Resp findRecipient(Req r, User u) {
        String mobile = r.str("mobile"), username = r.str("username");
        if (mobile == null && username == null) throw new ApiError(422, "Enter a mobile number or username.", "mobile");
        User dest = mobile != null ? byMobile(mobile) : byUsername(username);
        if (dest == null) throw new ApiError(404, "No member found with that " + (mobile != null ? "mobile number." : "username."));
        if (dest == u) throw new ApiError(422, "That is your own account.");
        return ok("OK", obj("recipient", recipientJson(dest)));
    }

    private JSONObject recipientJson(User d) {
        return obj("id", d.id, "uid", d.uid, "name", d.name, "username", d.username, "referral_code", d.code,
                "mobile", mask(d.mobile), "photo_available", d.photoId != null);
    }

    // ------------------------------------------------------------------ loans

    /** Pending for the review window, then approved, or rejected when two documents are the same image. */
    private String loanStatus(Loan l, long now) {
        if (l.disbursedAt == 0) return now < l.appliedAt + LOAN_WINDOW ? "pending" : l.rejectNote != null ? "rejected" : "approved";
        return loanDue(l) > 0.004 ? "disbursed" : "closed";
    }

    private static double loanDue(Loan l) {
        double due = 0;
        for (Inst i : l.insts) due += i.amount - i.paid;
        return r2(due);
    }

    private boolean loanRunning(User u) {
        Loan l = loanOf(u);
        return l != null && "disbursed".equals(loanStatus(l, now()));
    }

    /** Eligible once a running plan has completed LOAN_REQUIRED_DAYS full days. */
    private JSONObject eligibility(User u, long now) {
        UserPlan best = null;
        for (UserPlan up : plansOf(u))
            if (running(up, now) && (best == null || up.at < best.at)) best = up;
        if (best == null) return obj("required_days", LOAN_REQUIRED_DAYS, "reason", "no_active_plan");
        int day = elapsed(best, now);
        return obj("required_days", LOAN_REQUIRED_DAYS, "reason", day >= LOAN_REQUIRED_DAYS ? "eligible" : "plan_too_young",
                "active_plan_name", best.plan.name(), "active_plan_day_number", day, "active_plan_duration_days", best.days,
                "unlock_date", date(best.at + LOAN_REQUIRED_DAYS * DAY));
    }

    private static String lockMessage(JSONObject el) {
        if ("no_active_plan".equals(el.optString("reason")))
            return "Loan is locked — activate a plan first. It unlocks after your plan has run " + LOAN_REQUIRED_DAYS + " full day(s).";
        return "Loan is locked — your plan \"" + el.optString("active_plan_name") + "\" is on Day "
                + el.optInt("active_plan_day_number") + " of " + el.optInt("active_plan_duration_days") + ". It unlocks after "
                + LOAN_REQUIRED_DAYS + " full day(s) — on " + el.optString("unlock_date") + ".";
    }

    private JSONObject loanView(Req r, User u) {
        long now = now();
        Loan l = loanOf(u);
        String st = l == null ? "not_applied" : loanStatus(l, now);
        JSONObject el = eligibility(u, now);
        boolean locked = !"eligible".equals(el.optString("reason")), running = "disbursed".equals(st);
        boolean open = Set.of("pending", "approved", "disbursed").contains(st);
        JSONObject o = obj("enabled", true, "status", st, "loan_locked", locked, "eligibility", el,
                "loan_required_days", LOAN_REQUIRED_DAYS, "window_minutes", LOAN_WINDOW / (double) MIN,
                "min_amount", LOAN_MIN, "max_amount", LOAN_MAX, "interest_percent", LOAN_INTEREST,
                "can_apply", !open, "can_activate", "approved".equals(st) && !locked, "can_repay", running,
                "documents_locked", open, "docs_required", new JSONArray(List.of(DOCS)), "payout_method", "wallet",
                "payout_options", obj("wallet", obj("fee", 0, "fee_label", "FREE", "eta_text", "instant")),
                "withdraw_rules", obj("processing_fee", running ? LOAN_WITHDRAW_FEE : 0), "repay_fee", 0, "repay_is_free", true,
                "activate_charge", ACTIVATE_CHARGE, "admin_upi", UPI_ID, "fee_qr_base", r.origin() + BASE + "/qr/pay.png",
                "kyc_status", kyc(u, now), "offered_amount", l != null ? l.amount : locked ? 0 : LOAN_MAX,
                "seconds_left", "pending".equals(st) ? (int) Math.ceil((l.appliedAt + LOAN_WINDOW - now) / 1000.0) : 0);
        if (l == null) return o;
        JSONObject docs = new JSONObject();
        l.docs.forEach((k, v) -> put(docs, k, v));
        putAll(o, "id", l.id, "applied_at", dateTime(l.appliedAt), "purpose", l.purpose, "occupation", l.occupation,
                "city", l.city, "tenure_months", l.tenure, "weekly_plan", l.weekly, "documents", docs,
                "admin_note", "rejected".equals(st) ? l.rejectNote : null);
        if ("rejected".equals(st)) return o;

        double total = r2(l.amount * (1 + LOAN_INTEREST / 100));
        int cycles = cycles(l, total);
        double inst = r2(total / cycles);
        long base = l.disbursedAt > 0 ? l.disbursedAt : now;
        JSONArray items = new JSONArray();
        for (int k = 1; k <= cycles; k++)
            items.put(obj("installment_no", k, "due_date", ymd(base + k * CYCLE_DAYS * DAY),
                    "amount", k == cycles ? r2(total - inst * (cycles - 1)) : inst));
        putAll(o, "approved_amount", "pending".equals(st) ? 0 : l.amount, "cycles", cycles, "cycle_days", CYCLE_DAYS,
                "total_payable", total, "installment_amount", inst,
                "schedule", obj("principal", l.amount, "interest_percent", LOAN_INTEREST, "total_payable", total,
                        "cycles", cycles, "cycle_days", CYCLE_DAYS, "installment_amount", inst, "weekly_payable", inst, "items", items));
        if (l.disbursedAt == 0) return putAll(o, "paid_amount", 0, "remaining_due", total, "wallet_amount", 0, "active_limit", 0);

        JSONArray rows = new JSONArray();
        JSONObject next = null;
        for (Inst i : l.insts) {
            boolean paid = i.paid >= i.amount - 0.004, overdue = !paid && now > i.dueAt;
            String state = paid ? "paid" : i.submittedAt > 0 ? "submitted" : overdue ? "overdue" : i.paid > 0 ? "partial" : "pending";
            double balance = r2(i.amount - i.paid);
            rows.put(obj("no", i.no, "due_date", ymd(i.dueAt), "due_text", date(i.dueAt), "weekday", fmt("EEE", i.dueAt),
                    "amount", i.amount, "paid_amount", i.paid, "balance_due", balance, "state", state, "overdue", overdue,
                    "paid_at", paid ? date(i.paidAt) + " • " + fmt("h:mm a", i.paidAt) : null, "method", i.method,
                    "reference", i.ref));
            if (next == null && !paid && i.submittedAt == 0)
                next = obj("no", i.no, "amount", balance, "due_text", date(i.dueAt), "due_date", ymd(i.dueAt), "overdue", overdue);
        }
        double due = loanDue(l);
        return putAll(o, "installments", rows, "paid_amount", r2(total - due), "remaining_due", due, "next_due", next,
                "wallet_amount", l.amount, "active_limit", running ? l.amount : 0, "disbursed_at", dateTime(l.disbursedAt),
                "loan_date_text", date(l.disbursedAt), "fee_charged", l.feeUtr == null ? 0 : ACTIVATE_CHARGE, "fee_utr", l.feeUtr,
                "fee_state", l.feeUtr == null ? "none" : now >= l.feeAt + UTR_REVIEW ? "paid" : "submitted");
    }

    /** Same rule as the app's planner: weekly plan → floor(total / weekly), else 4 cycles per month. */
    private static int cycles(Loan l, double total) {
        return l.weekly > 0 ? Math.max(1, (int) Math.floor(total / l.weekly)) : Math.max(1, l.tenure) * 4;
    }

    private Resp applyLoan(Req r, User u) {
        long now = now();
        Loan current = loanOf(u);
        if (current != null && Set.of("pending", "approved", "disbursed").contains(loanStatus(current, now)))
            throw new ApiError(422, "You already have a loan in progress — one loan at a time.");
        JSONObject el = eligibility(u, now);
        if (!"eligible".equals(el.optString("reason"))) throw new ApiError(422, lockMessage(el));
        Double amount = r.num("requested_amount"), tenure = r.num("tenure_months"), weekly = r.num("weekly_plan");
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < DOCS.length; i++) if (!r.files.containsKey(DOCS[i])) missing.add(DOC_LABELS[i]);
        Checks c = new Checks()
                .check(amount != null && amount >= LOAN_MIN && amount <= LOAN_MAX, "requested_amount",
                        "Enter a loan amount between " + inr(LOAN_MIN) + " and " + inr(LOAN_MAX) + ".")
                .check(weekly != null ? WEEKLY_PLANS.contains(weekly.intValue()) : tenure != null && TENURES.contains(tenure.intValue()),
                        "tenure_months", "Choose 1, 2, 3 or 6 months, or a ₹100 / ₹150 / ₹300 weekly plan.")
                .check(missing.isEmpty(), "documents", "Please attach: " + String.join(", ", missing) + ".");
        for (int i = 0; i < DOCS.length; i++) {
            byte[] f = r.files.get(DOCS[i]);
            if (f == null) continue;
            c.check(imageType(f) != null, DOCS[i], DOC_LABELS[i] + " must be a JPEG, PNG or WebP photo.")
                    .check(f.length <= MAX_UPLOAD, DOCS[i], DOC_LABELS[i] + " is too large (max 6 MB).");
        }
        c.done();
        Loan l = new Loan();
        l.id = ++seq; l.userId = u.id; l.amount = r2(amount); l.appliedAt = now;
        l.weekly = weekly != null ? weekly.intValue() : 0; l.tenure = weekly != null ? 0 : tenure.intValue();
        l.purpose = r.str("purpose"); l.occupation = r.str("occupation"); l.city = r.str("city");
        for (int i = 0; i < DOCS.length; i++) {
            byte[] f = r.files.get(DOCS[i]);
            l.docs.put(DOCS[i], DOCS[i] + "." + imageType(f) + " (" + f.length + " bytes)");
            for (int j = 0; j < i && l.rejectNote == null; j++)
                if (Arrays.equals(f, r.files.get(DOCS[j])))
                    l.rejectNote = DOC_LABELS[j] + " and " + DOC_LABELS[i] + " are the same photo — upload each document separately.";
        }
        loans.add(l);
        return created("Documents received — the automated review finishes in about " + LOAN_WINDOW / MIN + " min.",
                obj("loan", loanView(r, u)));
    }

    private Resp activateLoan(Req r, User u) {
        long now = now();
        Loan l = loanOf(u);
        String st = l == null ? "not_applied" : loanStatus(l, now);
        if ("pending".equals(st)) throw new ApiError(422, "Your loan is still under review — try again in a few minutes.");
        if (!"approved".equals(st)) throw new ApiError(422, "disbursed".equals(st) ? "This loan is already active." : "There is no approved loan to activate.");
        String method = lower(r.str("method"));
        if (method != null && !"wallet".equals(method)) throw new ApiError(422, "Approved loans are credited to the wallet only.", "method");
        JSONObject el = eligibility(u, now);
        if (!"eligible".equals(el.optString("reason"))) throw new ApiError(422, lockMessage(el));
        String upi = r.str("upi_id"), txn = r.str("txn_no"), utr = upper(r.str("utr"));
        if (ACTIVATE_CHARGE > 0) {
            new Checks().check(upi != null && validUpi(upi), "upi_id", "Enter the UPI ID you paid the activate charges from.")
                    .check(validUtr(utr), "utr", "Enter the UTR of the " + inr(ACTIVATE_CHARGE) + " activate charges payment.")
                    .check(!usedUtrs.contains(utr), "utr", "This UTR has already been submitted.")
                    .check(txn != null, "txn_no", "Enter the transaction number shown in your UPI app.").done();
            usedUtrs.add(utr);
            l.feeUpi = upi; l.feeTxn = txn; l.feeUtr = utr; l.feeAt = now;
        }
        l.disbursedAt = now;
        double total = r2(l.amount * (1 + LOAN_INTEREST / 100));
        int cycles = cycles(l, total);
        double inst = r2(total / cycles);
        for (int k = 1; k <= cycles; k++) {
            Inst i = new Inst();
            i.no = k; i.dueAt = now + k * CYCLE_DAYS * DAY; i.amount = k == cycles ? r2(total - inst * (cycles - 1)) : inst;
            l.insts.add(i);
        }
        post(u, "loan_credit", 1, l.amount, "Loan #" + l.id + " credited", "success", 0);
        return ok(inr(l.amount) + " loan credited to your wallet.", obj("credited", l.amount, "gross_amount", l.amount,
                "method", "wallet", "balance", u.balance, "loan", loanView(r, u)));
    }

    /** Wallet repayments settle at once; a UPI repayment waits 30 minutes for its UTR to be verified. */
    private Resp repayLoan(Req r, User u) {
        long now = now();
        Loan l = loanOf(u);
        if (l == null || !"disbursed".equals(loanStatus(l, now))) throw new ApiError(422, "You have no running loan to repay.");
        Double no = r.num("installment_no"), amount = r.num("amount");
        String method = lower(r.str("method")), utr = upper(r.str("utr"));
        Inst inst = no == null ? null : l.insts.stream().filter(i -> i.no == no).findFirst().orElse(null);
        if (inst == null) throw new ApiError(422, "Choose a valid installment.", "installment_no");
        double balance = r2(inst.amount - inst.paid);
        if (balance <= 0.004) throw new ApiError(422, "Installment " + inst.no + " is already paid.", "installment_no");
        if (inst.submittedAt > 0) throw new ApiError(422, "A UTR for installment " + inst.no + " is already awaiting verification.");
        double amt = amount == null ? balance : r2(amount);
        new Checks().check("wallet".equals(method) || "upi".equals(method), "method", "Pay from the wallet or by UPI.")
                .check(amt > 0 && amt <= balance + 0.004, "amount", "Pay between ₹1 and " + inr(balance) + " for this installment.")
                .check(!"upi".equals(method) || validUtr(utr), "utr", "Enter the UTR / transaction number of the UPI payment.")
                .check(!"upi".equals(method) || !usedUtrs.contains(utr), "utr", "This UTR has already been submitted.").done();
        amt = Math.min(amt, balance);
        String msg;
        if ("wallet".equals(method)) {
            if (amt > u.balance) throw new ApiError(422, "Insufficient wallet balance: installment " + inst.no + " needs "
                    + inr(amt) + " and you have " + inr(u.balance) + ".", "amount");
            post(u, "loan_repay", -1, amt, "Loan #" + l.id + " installment " + inst.no, "success", 0);
            inst.paid = r2(inst.paid + amt); inst.paidAt = now; inst.method = "wallet";
            msg = loanDue(l) <= 0.004 ? "Installment " + inst.no + " paid — the loan is fully repaid ✓"
                    : "Installment " + inst.no + " paid — ₹0 fee.";
        } else {
            usedUtrs.add(utr);
            inst.submitted = amt; inst.submittedAt = now; inst.ref = utr;
            msg = "UTR submitted — installment " + inst.no + " is marked paid once it is verified.";
        }
        return ok(msg, obj("loan", loanView(r, u), "balance", u.balance));
    }

    // ------------------------------------------------------------------ images

    private Resp mediaFile(String id) {
        byte[] data = media.get(id);
        if (data == null) throw new ApiError(404, "No such file.");
        return new Resp(200, "image/" + imageType(data), data);
    }

    /** UPI collect QR for the desk's UPI id; the app appends amount and note to dynamic_qr_base. */
    private Resp payQr(Req r) throws Exception {
        String amount = r.query.get("amount"), note = r.query.get("note");
        StringBuilder upi = new StringBuilder("upi://pay?pa=" + UPI_ID + "&pn=" + enc(PAYEE) + "&cu=INR");
        if (amount != null && amount.matches("\\d{1,7}(\\.\\d{1,2})?")) upi.append("&am=").append(amount);
        if (note != null && !note.isBlank()) upi.append("&tn=").append(enc(note.trim()));
        return new Resp(200, "image/png", qrPng(upi.toString()));
    }

    private Resp memberQr(String uid) throws Exception {
        User u = byUid(uid);
        if (u == null) throw new ApiError(404, "No such member.");
        return new Resp(200, "image/png", qrPng(memberPayload(u)));
    }

    static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                Map.of(EncodeHintType.MARGIN, 1, EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** "jpeg", "png" or "webp" from the file's magic bytes, else null. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) return "jpeg";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') return "webp";
        return null;
    }

    // ------------------------------------------------------------------ lookups and derived figures

    private User byUsername(String s) {
        if (s == null) return null;
        for (User u : users.values()) if (u.username.equalsIgnoreCase(s)) return u;
        return null;
    }
    private User byMobile(String s) {
        if (s == null) return null;
        for (User u : users.values()) if (u.mobile.equals(s)) return u;
        return null;
    }
    private User byCode(String s) {
        if (s == null) return null;
        for (User u : users.values()) if (u.code.equalsIgnoreCase(s)) return u;
        return null;
    }
    private User byUid(String s) {
        for (User u : users.values()) if (u.uid.equalsIgnoreCase(s)) return u;
        return null;
    }
    /** A recipient typed by hand: username, referral code or mobile number. */
    private User lookup(String s) {
        User u = byUsername(s.startsWith("@") ? s.substring(1) : s);
        if (u == null) u = byCode(s);
        return u != null ? u : byMobile(s);
    }

    private String issueToken(User u) {
        String t = randomHex(32);
        tokens.put(t, u.id);
        return t;
    }

    private Entry post(User u, String type, int dir, double amount, String desc, String status, long reviewAt) {
        Entry e = new Entry();
        e.id = ++seq; e.userId = u.id; e.type = type; e.dir = dir; e.amount = r2(amount); e.desc = desc;
        e.status = status; e.at = now(); e.reviewAt = reviewAt;
        // Success moves the balance now; a pending debit (withdrawal) is held at once, a pending credit waits for review.
        if ("success".equals(status) || dir < 0) u.balance = r2(u.balance + dir * e.amount);
        ledger.add(e);
        return e;
    }

    private List<UserPlan> plansOf(User u) {
        List<UserPlan> out = new ArrayList<>();
        for (UserPlan up : userPlans) if (up.userId == u.id) out.add(up);
        return out;
    }
    private static int elapsed(UserPlan up, long now) { return (int) Math.min(up.days, Math.max(0, (now - up.at) / DAY)); }
    /** Income of the full days since activation that are not claimed yet. */
    private static double unclaimedIncome(UserPlan up, long now) { return r2((elapsed(up, now) - up.claimedDays) * up.plan.daily(up.days)); }
    private static boolean running(UserPlan up, long now) { return elapsed(up, now) < up.days; }

    /** The plan on the dashboard: the oldest running one, else the newest with income left to claim. */
    private UserPlan mainPlan(User u, long now) {
        UserPlan pick = null;
        for (UserPlan up : plansOf(u)) if (running(up, now) && (pick == null || up.at < pick.at)) pick = up;
        if (pick != null) return pick;
        for (UserPlan up : plansOf(u)) if (elapsed(up, now) > up.claimedDays) pick = up;
        return pick;
    }

    private Loan loanOf(User u) {
        Loan last = null;
        for (Loan l : loans) if (l.userId == u.id) last = l;
        return last;
    }

    /** Verified once any loan's documents passed review; otherwise the latest review's state. */
    private String kyc(User u, long now) {
        String state = "pending";
        for (Loan l : loans) {
            if (l.userId != u.id) continue;
            String st = loanStatus(l, now);
            if (!"pending".equals(st) && !"rejected".equals(st)) return "verified";
            state = "pending".equals(st) ? "in_review" : "rejected";
        }
        return state;
    }

    private String vip(User u) {
        Plan best = null;
        for (UserPlan up : plansOf(u)) if (best == null || up.plan.price() > best.price()) best = up.plan;
        return best == null ? "NEW MEMBER" : best.vip();
    }

    private double income(User u, long from) {
        double sum = 0;
        for (Entry e : ledger)
            if (e.userId == u.id && e.dir > 0 && "success".equals(e.status) && e.at >= from && INCOME_TYPES.contains(e.type)) sum += e.amount;
        return r2(sum);
    }

    private List<List<User>> team(User u) {
        List<List<User>> levels = new ArrayList<>();
        Set<Integer> parents = Set.of(u.id);
        for (int level = 0; level < 3; level++) {
            List<User> members = new ArrayList<>();
            for (User m : users.values()) if (m.referrerId != null && parents.contains(m.referrerId)) members.add(m);
            levels.add(members);
            Set<Integer> ids = new HashSet<>();
            for (User m : members) ids.add(m.id);
            parents = ids;
        }
        return levels;
    }
    private int teamSize(User u) { return team(u).stream().mapToInt(List::size).sum(); }

    private double sumEarnings(User u, Predicate<Earning> filter) {
        double sum = 0;
        for (Earning e : earnings) if (e.earnerId == u.id && filter.test(e)) sum += e.amount;
        return r2(sum);
    }
    private double unclaimed(User u) { return sumEarnings(u, e -> !e.claimed); }

    /** Recent activity of the member and their team, usernames masked. */
    private JSONArray ticker(User u) {
        Set<Integer> circle = new HashSet<>(Set.of(u.id));
        for (List<User> level : team(u)) for (User m : level) circle.add(m.id);
        JSONArray out = new JSONArray();
        for (int i = ledger.size() - 1; i >= 0 && out.length() < 8; i--) {
            Entry e = ledger.get(i);
            if (!circle.contains(e.userId)) continue;
            String who = maskName(users.get(e.userId).username);
            if ("plan_purchase".equals(e.type)) out.put(who + " " + e.desc.replace("Activated", "activated"));
            else if ("withdrawal".equals(e.type) && "success".equals(e.status)) out.put(who + " withdrew " + inr(e.amount));
            else if ("income".equals(e.type)) out.put(who + " claimed " + inr(e.amount) + " income");
        }
        return out;
    }

    private String link(Req r, User u) { return r.origin() + BASE + "/join/" + u.code; }
    private static String memberPayload(User u) { return QR_PREFIX + u.uid + ":" + u.code; }

    // ------------------------------------------------------------------ small helpers

    static JSONObject obj(Object... kv) { return putAll(new JSONObject(), kv); }
    static JSONObject putAll(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }
    static void put(JSONObject o, String k, Object v) {
        try { o.put(k, v == null ? JSONObject.NULL : v); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static double r2(double v) { return Math.round(v * 100.0) / 100.0; }
    static String inr(double v) {
        return "₹" + (v == Math.floor(v) ? String.format(Locale.US, "%,d", (long) v) : String.format(Locale.US, "%,.2f", v));
    }
    static String amountText(double v) { return v == Math.floor(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v); }
    static String span(long ms) {
        long m = Math.max(1, (ms + MIN - 1) / MIN);
        return m >= 60 ? m / 60 + "h " + m % 60 + "m" : m + "m";
    }
    static String fmt(String pattern, long ms) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US).format(Instant.ofEpochMilli(ms).atZone(ZONE));
    }
    static String date(long ms) { return fmt("d MMM yyyy", ms); }
    static String dateTime(long ms) { return fmt("d MMM yyyy, h:mm a", ms); }
    static String ymd(long ms) { return fmt("yyyy-MM-dd", ms); }
    static long startOfDay(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }
    static String mask(String digits) {
        return digits == null ? null : digits.length() <= 4 ? digits : "X".repeat(digits.length() - 4) + digits.substring(digits.length() - 4);
    }
    static String maskName(String s) { return s.length() <= 3 ? s.charAt(0) + "**" : s.substring(0, 2) + "***" + s.charAt(s.length() - 1); }
    static boolean validUpi(String s) { return s.matches("[A-Za-z0-9._-]{2,64}@[A-Za-z]{2,32}") || s.matches("[6-9]\\d{9}"); }
    static boolean validUtr(String s) { return s != null && s.matches("[A-Z0-9]{4,30}"); }
    static String lower(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }
    static String upper(String s) { return s == null ? null : s.toUpperCase(Locale.ROOT); }
    static String or(String a, String b) { return a != null ? a : b; }
    static String enc(String s) { return URLEncoder.encode(s, UTF_8).replace("+", "%20"); }
    static String dec(String s) { return URLDecoder.decode(s, UTF_8); }
    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
    static String randomCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }
    static String hash(String password, String salt) {
        try {
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(UTF_8), 20_000, 256)).getEncoded();
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
