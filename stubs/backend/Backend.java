/*
 * Stand-in for the app's backend: the user-app API hosts and the postalpincode lookup, which
 * cannot be reached here. Run as `java stubs/backend/Backend.java <run dir>` (JDK only).
 * State is in memory, seeded from stubs/backend/data.txt; OTPs and new passwords are printed on
 * the console in place of SMS.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final String[] USER_FIELDS = {"UserId", "LoginCode", "mobile", "password", "UType", "KYC",
            "VerifyCheck", "name", "user_name", "upline", "main", "aeps", "payment_status", "email", "doj"};
    static final String[] BANK_FIELDS = {"UserId", "account_holder", "account_no", "bank_name", "branch_name",
            "ifsc", "Mobile", "Email", "panno", "accountStatus", "txnDateTime"};
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    static final List<Map<String, String>> banks = new ArrayList<>();
    static final Map<String, List<String[]>> records = new HashMap<>();
    static final Map<String, String> otps = new HashMap<>();
    static final Map<String, Map<String, String>> pending = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int nextId = 1000;

    public static void main(String[] args) throws Exception {
        Path run = Path.of(args.length > 0 ? args[0] : "stubs/backend/run");
        for (String line : Files.readAllLines(Path.of("stubs/backend/data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) users.put(f[1], record(USER_FIELDS, f));
            else if (f[0].equals("bank")) banks.add(record(BANK_FIELDS, f));
            else records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        char[] pass = "backend".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(run.resolve("backend.p12").toFile())) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", Backend::handle);
        http.start();
        System.out.println("backend ready");
    }

    static Map<String, String> record(String[] names, String[] f) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) m.put(names[i], i + 1 < f.length ? f[i + 1] : "");
        return m;
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = fields(ex);
        String name = path.substring(path.lastIndexOf('/') + 1);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + q.keySet());
        try {
            if (path.startsWith("/dashboard/images/app-banner/")) {
                send(ex, 200, "image/png", banner(name));
            } else if (path.startsWith("/api/pincode/")) {
                send(ex, 200, "application/json", pincode(name).toString().getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("cms-invoice")) {
                String txn = query(ex).getOrDefault("txnNo", "");
                send(ex, 200, "text/plain", ("CMS invoice\nTransaction: " + txn + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("buy_ins")) {
                Map<String, String> u = user(query(ex));
                String body = u == null ? "<html><body>Login expired</body></html>"
                        : "<html><body><h3>Insurance booking</h3><p>" + u.get("name") + "</p></body></html>";
                send(ex, u == null ? 401 : 200, "text/html", body.getBytes(StandardCharsets.UTF_8));
            } else {
                Json out = answer(name, q);
                send(ex, out == null ? 404 : 200, "application/json",
                        (out == null ? Json.of("status", "error", "message", "Unknown request") : out).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Json answer(String name, Map<String, String> q) {
        switch (name) {
            case "login": return login(q);
            case "get-usertype": return list("usertype", "value", "name");
            case "state-list": return list("state", "id", "name");
            case "district-list": {
                List<Json> rows = new ArrayList<>();
                for (String[] d : all("district"))
                    if (d[1].equals(q.get("stateId"))) rows.add(Json.of("id", d[2], "name", d[3]));
                return Json.of("status", "success", "main_array", rows);
            }
            case "signup-otp": case "rsignup-otp": return sendOtp(q.get("mobile"), name.equals("rsignup-otp") ? null : "3", 6);
            case "customer-signup": case "retailer-signup": return signup(q, name.equals("retailer-signup") ? q.getOrDefault("user_type", "") : "3");
            case "aadhar_signup": return aadharSignup(q);
            case "aadhar_signup_otp": return aadharSignupOtp(q);
            case "get-username": {
                for (Map<String, String> u : users.values())
                    if (u.get("user_name").equalsIgnoreCase(q.getOrDefault("refunm", "")))
                        return Json.of("status", "success", "user_id", u.get("UserId"), "fname", u.get("name"));
                return error("Referral id not found");
            }
        }
        Map<String, String> u = user(q);
        if (u == null) return error("Invalid login, please login again");
        switch (name) {
            case "login-check": case "user-active-status":
                return Json.of("status", "success", "payment_status", u.get("payment_status"), "FullKyc", u.get("KYC"));
            case "wallet-details":
                return Json.of("status", "success", "MainWallet", u.get("main"), "AepsWallet", u.get("aeps"));
            case "user-details":
                return Json.of("status", "success", "name", u.get("name"), "mobile", u.get("mobile"), "email", u.get("email"),
                        "user_name", u.get("user_name"), "payment_status", u.get("payment_status"));
            case "view-customer-charge": return Json.of("status", "success", "charge", charge("subscription"));
            case "view-news": return Json.of("status", "success", "msg", all("news").get(0)[1]);
            case "api-app-bnner": {
                List<Json> rows = new ArrayList<>();
                for (String[] b : all("banner")) rows.add(Json.of("id", b[1], "img", b[2]));
                return Json.of("status", "success", "main_array", rows);
            }
            case "my-upline": {
                Map<String, String> up = users.get(u.get("upline"));
                if (up == null) return error("No upline found");
                return Json.of("status", "success", "user_name", up.get("user_name"), "mobile", up.get("mobile"), "name", up.get("name"));
            }
            case "upigateway-transaction": {
                double amount = number(q.get("Amount"));
                if (amount <= 0) return Json.of("status", "failed", "custAlt", "Enter a valid amount");
                String txn = "TXN" + System.currentTimeMillis();
                return Json.of("status", "success", "req", "upi://pay?pa=bharatsmartpay@upi&pn=Bharat%20Smart%20Pay&am="
                        + money(amount) + "&tr=" + txn + "&tn=" + u.get("UserId"));
            }
            case "cms-url": case "pan-data":
                return Json.of("status", "success", "respData", "https://payments.example/dashboard/" + name + "?UserId=" + u.get("UserId"));
            case "microatm-to-aeps": {
                double aeps = number(u.get("aeps"));
                if (aeps <= 0) return Json.of("status", "error", "msg", "No Micro ATM balance to move");
                u.put("main", money(number(u.get("main")) + aeps));
                u.put("aeps", money(0));
                return Json.of("status", "success", "msg", "Moved " + money(aeps));
            }
            case "my-team": return q.containsKey("Level") ? levelMembers(u, q.get("Level")) : levels(u);
            case "my-upline-downline": {
                List<Json> rows = new ArrayList<>();
                for (Map<String, String> m : downline(q.getOrDefault("user_name", "")))
                    rows.add(Json.of("user_ids", m.get("UserId"), "doj", m.get("doj"), "fname", m.get("name"), "payment_status", m.get("payment_status")));
                return Json.of("status", "success", "data", rows);
            }
            case "my-team-earning": {
                List<Json> rows = new ArrayList<>();
                List<Map<String, String>> level = downline(u.get("UserId"));
                for (int l = 1; !level.isEmpty(); l++) {
                    int active = 0;
                    for (Map<String, String> m : level) if (m.get("payment_status").equals("1")) active++;
                    rows.add(Json.of("Level", "" + l, "Active", "" + active, "Earning", money(active * earning(l))));
                    level = nextLevel(level);
                }
                return Json.of("status", "success", "data", rows);
            }
            case "send_veri_otp": return sendOtp(u.get("mobile"), null, 4);
            case "check_veri_otp": {
                if (!otpMatches(u.get("mobile"), q.get("otp"))) return error("Wrong OTP");
                String ifsc = q.getOrDefault("IFSCCode", "").toUpperCase();
                String[] bank = null;
                for (String[] b : all("ifsc")) if (ifsc.length() == 11 && ifsc.startsWith(b[1])) bank = b;
                if (bank == null || q.getOrDefault("BankACNo", "").length() < 9) return error("Bank account not verified");
                return Json.of("status", "success", "message", "Bank account verified", "BankName", bank[2],
                        "BankACName", u.get("name"), "BranchName", bank[3], "resp", "ACV" + q.get("BankACNo"));
            }
            case "check_veri_otp_pan": {
                if (!otpMatches(u.get("mobile"), q.get("otp1"))) return error("Wrong OTP");
                if (!q.getOrDefault("panno", "").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) return error("Invalid PAN");
                return Json.of("status", "success", "message", "PAN verified", "resp", "PANV" + q.get("panno").toUpperCase(),
                        "pannono", q.get("panno").toUpperCase());
            }
            case "insert-settlement-bank-pan": {
                if (!q.getOrDefault("resp1", "").startsWith("PANV") || !q.getOrDefault("resp", "").startsWith("ACV"))
                    return Json.of("status", "failed", "custAlt", "Verify the account and PAN first");
                String[] f = {"", u.get("UserId"), q.get("BankACName"), q.get("BankACNo"), q.get("BankName"), q.get("BranchName"),
                        q.get("IFSCCode"), q.get("Mobile"), q.get("Email"), q.get("panno"), "Active",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))};
                banks.add(record(BANK_FIELDS, f));
                return Json.of("status", "success", "message", "Settlement bank added");
            }
            case "view-settlement-bank-details-view-pan": {
                List<Json> rows = new ArrayList<>();
                for (int i = 0; i < banks.size(); i++) {
                    Map<String, String> b = banks.get(i);
                    if (!b.get("UserId").equals(u.get("UserId"))) continue;
                    Json row = new Json();
                    b.forEach(row::put);
                    row.put("id", "" + (i + 1));
                    rows.add(row);
                }
                return Json.of("status", "success", "main_array", rows);
            }
            case "api-settlement-charge-check-cs": case "balance-settlement-request-cs": return settlement(u, q, name.startsWith("balance"));
        }
        return null;
    }

    static Json login(Map<String, String> q) {
        for (Map<String, String> u : users.values())
            if (u.get("mobile").equals(q.get("mobile")) && u.get("password").equals(q.get("password")))
                return Json.of("status", "success", "message", "Login successful", "UserId", u.get("UserId"), "LoginCode", u.get("LoginCode"),
                        "UType", u.get("UType"), "VerifyCheck", u.get("VerifyCheck"), "UserName", u.get("user_name"), "KYCStatus", u.get("KYC"));
        return error("Invalid mobile number or password");
    }

    static Json settlement(Map<String, String> u, Map<String, String> q, boolean submit) {
        double amount = number(q.get("SettlementAmount"));
        double charge = Math.max(number(charge("settlement_min")), amount * number(charge("settlement_percent")) / 100);
        double tds = amount * number(charge("tds_percent")) / 100;
        double total = amount + charge + tds;
        if (amount <= 0) return error("Enter a valid amount");
        if (total > number(u.get("main"))) return error("Insufficient wallet balance");
        boolean hasBank = false;
        for (Map<String, String> b : banks) hasBank |= b.get("UserId").equals(u.get("UserId"));
        if (!hasBank) return error("Add a settlement bank first");
        if (!submit) return Json.of("status", "success", "SettlementAmount", money(amount), "SettlementCharge", money(charge),
                "SettlementTotalAmount", money(total), "SettlementTDSAmount", money(tds));
        u.put("main", money(number(u.get("main")) - total));
        return Json.of("status", "success", "message", "Settlement request of " + money(amount) + " accepted");
    }

    static Json levels(Map<String, String> u) {
        List<Json> rows = new ArrayList<>();
        List<Map<String, String>> level = downline(u.get("UserId"));
        for (int l = 1; !level.isEmpty(); l++) {
            rows.add(Json.of("Level", "" + l, "count", "" + level.size()));
            level = nextLevel(level);
        }
        return Json.of("status", "success", "data", rows);
    }

    static Json levelMembers(Map<String, String> u, String wanted) {
        int n = (int) number(wanted);
        if (n < 1) return error("Invalid level");
        List<Map<String, String>> level = downline(u.get("UserId"));
        for (int l = 1; l < n; l++) level = nextLevel(level);
        List<Json> rows = new ArrayList<>();
        for (Map<String, String> m : level)
            rows.add(Json.of("user_id", m.get("UserId"), "doj", m.get("doj"), "fname", m.get("name"), "mobile", m.get("mobile"),
                    "payment_status", m.get("payment_status")));
        return Json.of("status", "success", "data", rows);
    }

    static List<Map<String, String>> downline(String id) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : users.values()) if (m.get("upline").equals(id)) out.add(m);
        return out;
    }

    static List<Map<String, String>> nextLevel(List<Map<String, String>> level) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : level) out.addAll(downline(m.get("UserId")));
        return out;
    }

    static Json sendOtp(String mobile, String newUserType, int digits) {
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) return error("Enter a valid mobile number");
        if (newUserType != null && byMobile(mobile) != null) return error("Mobile number already registered");
        String otp = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": OTP " + otp);
        return Json.of("status", "success", "message", "OTP sent to " + mobile);
    }

    static boolean otpMatches(String mobile, String otp) {
        return otp != null && otp.equals(otps.get(mobile)) && otps.remove(mobile) != null;
    }

    static Json signup(Map<String, String> q, String type) {
        String mobile = q.getOrDefault("mobile", "");
        if (q.getOrDefault("business_name", "").isEmpty()) return error("Enter the business name");
        boolean offered = type.equals("3");
        for (String[] t : all("usertype")) offered |= t[1].equals(type);
        if (!offered) return error("Select a user type");
        if (byMobile(mobile) != null) return error("Mobile number already registered");
        if (!otpMatches(mobile, q.get("otp"))) return error("Wrong OTP");
        Map<String, String> u = addUser(q.get("business_name"), mobile, type, q.getOrDefault("refid", ""), q.getOrDefault("email", ""));
        return Json.of("status", "success", "message", "Registered, your user name is " + u.get("user_name"));
    }

    static Json aadharSignup(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile", "");
        Json sent = sendOtp(mobile, "3", 6);
        if (!"success".equals(sent.get("status"))) return sent;
        String token = "I" + random.nextInt(1000000);
        pending.put(token, new HashMap<>(q));
        return Json.of("status", "otp", "message", sent.get("message"), "_i", token);
    }

    static Json aadharSignupOtp(Map<String, String> q) {
        Map<String, String> p = pending.get(q.getOrDefault("i_i", ""));
        String mobile = q.getOrDefault("mobile", "");
        if (p == null || !mobile.equals(p.get("mobile"))) return error("Signup request not found");
        if (!otpMatches(mobile, q.get("otp"))) return error("Wrong OTP");
        pending.remove(q.get("i_i"));
        String name = p.getOrDefault("name", p.getOrDefault("business_name", "Member " + mobile));
        Map<String, String> u = addUser(name, mobile, "3", p.getOrDefault("refid", ""), p.getOrDefault("email", ""));
        return Json.of("status", "success", "message", "Registered, your user name is " + u.get("user_name"));
    }

    static Map<String, String> addUser(String name, String mobile, String type, String upline, String email) {
        String id = "" + nextId++;
        String password = "" + (100000 + random.nextInt(900000));
        String[] f = {"", id, "LC" + id + random.nextInt(10000), mobile, password, type, "0", "1", name, "BSP" + id,
                users.containsKey(upline) ? upline : "", "0.00", "0.00", "0", email, LocalDate.now().toString()};
        Map<String, String> u = record(USER_FIELDS, f);
        users.put(id, u);
        System.out.println("SMS to " + mobile + ": password " + password);
        return u;
    }

    static Json pincode(String pin) {
        // Each matching record gives one post office with only Name, District, State and Country,
        // and the loop returns at the first match. The public pincode service lists every post
        // office for the pin, with more fields such as BranchType and Circle.
        for (String[] p : all("pincode"))
            if (p[1].equals(pin))
                return Json.of("Status", "Success", "Message", "1 post office found",
                        "PostOffice", List.of(Json.of("Name", p[2], "District", p[3], "State", p[4], "Country", p[5])));
        return Json.of("Status", "Error", "Message", "No records found", "PostOffice", List.of());
    }

    static byte[] banner(String file) throws IOException {
        String colour = "999999";
        for (String[] b : all("banner")) if (b[2].equals(file)) colour = b[3];
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> user(Map<String, String> q) {
        Map<String, String> u = users.get(q.getOrDefault("UserId", ""));
        return u != null && u.get("LoginCode").equals(q.get("LoginCode")) ? u : null;
    }

    static Map<String, String> byMobile(String mobile) {
        for (Map<String, String> u : users.values()) if (u.get("mobile").equals(mobile)) return u;
        return null;
    }

    static Json list(String kind, String key, String label) {
        List<Json> rows = new ArrayList<>();
        for (String[] r : all(kind)) rows.add(Json.of(key, r[1], label, r[2]));
        return Json.of("status", "success", "main_array", rows);
    }

    static List<String[]> all(String kind) {
        return records.getOrDefault(kind, List.of());
    }

    static String charge(String name) {
        for (String[] c : all("charge")) if (c[1].equals(name)) return c[2];
        return "0";
    }

    static double earning(int level) {
        for (String[] e : all("earning")) if (e[1].equals("" + level)) return number(e[2]);
        return 0;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static Json error(String message) {
        return Json.of("status", "error", "message", message);
    }

    static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> m = query(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int at = part.indexOf("name=\"");
                if (head < 0 || at < 0) continue;
                String name = part.substring(at + 6, part.indexOf('"', at + 6));
                String value = part.substring(head + 4);
                m.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            m.putAll(form(body));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A JSON object with keys in insertion order; values are strings, numbers, lists or Json. */
    static class Json extends LinkedHashMap<String, Object> {
        static Json of(Object... kv) {
            Json j = new Json();
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
            return j;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder("{");
            forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(quote(k)).append(':').append(value(v)));
            return b.append('}').toString();
        }

        static String value(Object v) {
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) b.append(b.length() > 1 ? "," : "").append(value(o));
                return b.append(']').toString();
            }
            return v instanceof Json ? v.toString() : quote(String.valueOf(v));
        }

        static String quote(String s) {
            return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        }
    }
}
