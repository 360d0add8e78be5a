package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's server (shop.example, api.example, www.api.example, orders.example,
 * mediahost.example), for S3 (example-bucket) and for Cognito's identity service, run in-process
 * by the tests on port 80 and, with the keystore the build makes, on 443. stubs/hosts points
 * those names here. It does the real work of each call the app makes: catalogues and coupons
 * from stubs/data, registration by one-time password, orders kept per user, objects kept per key.
 * Its own calls (otpFor, advance, order, object) are how a test or a run plays the shop's staff
 * and the user's phone.
 */
public class ShopServer implements HttpHandler {
    public static final String[] STATUSES = {"Approved", "Processing", "Shipping", "Delivered"};
    private static final Logger LOG = Logger.getLogger("ShopServer");
    private static ShopServer instance;

    private final String dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<Integer, List<JSONObject>> addresses = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private ShopServer(String dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server once per JVM (ports 80 and 443) and returns it.
     */
    public static synchronized ShopServer start() throws Exception {
        if (instance == null) {
            ShopServer server = new ShopServer(System.getProperty("stubs.dir", "stubs") + "/data");
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            instance = server;
        }
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The one-time password last sent to mobile, as the user reads it off the phone.
     */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /**
     * Moves an order on to its next status; a delivered order gets its delivery date.
     */
    public synchronized void advance(String orderId) throws JSONException {
        JSONObject order = orders.get(orderId);
        String status = order.getString("ShippingOrderStatus");
        int next = java.util.Arrays.asList(STATUSES).indexOf(status) + 1;
        order.put("ShippingOrderStatus", STATUSES[next]);
        if (next == STATUSES.length - 1) {
            order.put("OrderDeliveryDate", now());
        }
    }

    public synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /**
     * The ids of the orders stored for a user, oldest first.
     */
    public synchronized List<String> ordersOf(String userId) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.getString("UserID").equals(userId)) {
                ids.add(order.getString("OrderID"));
            }
        }
        return ids;
    }

    /**
     * The bytes stored in example-bucket under key, or null.
     */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (host.startsWith("example-bucket.")) {
                s3(exchange, path.substring(1), body);
            } else if (host.startsWith("cognito-identity.")) {
                send(exchange, 200, "application/x-amz-json-1.1", cognito(exchange.getRequestHeaders().getFirst("X-Amz-Target"),
                        new JSONObject(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(dataDir, "placeholder.png")));
            } else {
                JSONArray answer = shop(path.substring(path.lastIndexOf('/') + 1), query);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            LOG.severe("Failed: " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONArray shop(String call, Map<String, String> q) throws Exception {
        switch (call) {
            case "json_products.php":
                return catalogue("template");
            case "json_For3DImage.php":
                return catalogue("3d");
            case "addusers.php":
                return new JSONArray().put(register(q.get("mobile"), q.get("otp")));
            case "json_updateCouponDetails.php":
                return new JSONArray().put(coupon(q.get("couponcode")));
            case "addOrderDetails.php":
                return new JSONArray().put(placeOrder(q));
            case "getOrderForUser.php":
                JSONArray list = new JSONArray();
                for (String id : ordersOf(q.get("userid"))) {
                    list.put(orders.get(id));
                }
                return list.length() > 0 ? list : new JSONArray().put(new JSONObject().put("Msg", "No orders found"));
            default:
                return null;
        }
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataDir, file), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private JSONArray catalogue(String name) throws Exception {
        JSONArray products = new JSONArray();
        for (String[] p : rows("products.tsv")) {
            if (p[0].equals(name)) {
                JSONObject product = new JSONObject().put("ProductId", Integer.parseInt(p[1])).put("Name", p[2])
                        .put("ProductCode", p[3]).put("ProductDescription", p[4]).put("ProductPrice", p[5])
                        .put("ProductListPrice", p[6]).put("ProductMRP", p[7]).put("ProductShippingPrice", p[8])
                        .put("ProductQuantity", p[9]).put("ProductImage", "http://shop.example/images/" + p[3] + ".png")
                        .put("ProductThumb", "http://shop.example/images/" + p[3] + "_thumb.png");
                if (name.equals("3d")) {
                    product.put("ProductStatus", p[10]);
                }
                products.put(product);
            }
        }
        return products;
    }

    private JSONObject product(String id) throws Exception {
        for (String name : new String[]{"template", "3d"}) {
            JSONArray products = catalogue(name);
            for (int i = 0; i < products.length(); i++) {
                if (products.getJSONObject(i).getString("ProductId").equals(id)) {
                    return products.getJSONObject(i);
                }
            }
        }
        throw new IllegalArgumentException("No product " + id);
    }

    /**
     * Error Codes: 102 OTP sent, 100 registered by the right OTP, 101 wrong OTP, 103 known number
     * without a shipping address, 104 known number with its shipping addresses.
     */
    private JSONObject register(String mobile, String otp) throws JSONException {
        JSONObject answer = new JSONObject().put("User ID", "");
        Integer userId = users.get(mobile);
        if (userId != null) {
            List<JSONObject> known = addresses.get(userId);
            answer.put("User ID", String.valueOf(userId));
            if (known.isEmpty()) {
                return answer.put("Error Code", "103").put("Msg", "Mobile number already registered, no shipping address");
            }
            return answer.put("Error Code", "104").put("Msg", "Mobile number already registered")
                    .put("shippingdetails", new JSONArray(known));
        }
        if (otp == null) {
            String sent = String.format("%04d", random.nextInt(10000));
            otps.put(mobile, sent);
            LOG.info("OTP for " + mobile + ": " + sent);
            return answer.put("Error Code", "102").put("Msg", "OTP sent");
        }
        if (!otp.equals(otps.get(mobile))) {
            return answer.put("Error Code", "101").put("Msg", "Wrong OTP");
        }
        otps.remove(mobile);
        userId = users.size() + 1;
        users.put(mobile, userId);
        addresses.put(userId, new ArrayList<JSONObject>());
        return answer.put("User ID", String.valueOf(userId)).put("Error Code", "100").put("Msg", "Registered");
    }

    private JSONObject coupon(String code) throws Exception {
        for (String[] c : rows("coupons.tsv")) {
            if (c[0].equalsIgnoreCase(code)) {
                return new JSONObject().put("Status", "1").put("Msg", "Coupon applied").put("DiscountPercentage", c[1]);
            }
        }
        return new JSONObject().put("Status", "0").put("Msg", "Invalid coupon code");
    }

    private JSONObject placeOrder(Map<String, String> q) throws Exception {
        int userId = Integer.parseInt(q.get("userid"));
        if (!addresses.containsKey(userId)) {
            return new JSONObject().put("Status", "0").put("Msg", "Unknown user");
        }
        JSONObject address = new JSONObject().put("ShipFirstName", q.get("ship_first_name"))
                .put("ShipLastName", q.get("ship_last_name")).put("ShipAddr1", q.get("ship_address1"))
                .put("ShipAddr2", q.get("ship_address2")).put("ShipPhone", q.get("ship_phone"))
                .put("ShipEmail", q.get("ship_email")).put("ShipCity", q.get("ship_city"))
                .put("ShipState", q.get("ship_state")).put("ShipCountry", q.get("ship_country"))
                .put("ShipPostalCode", q.get("ship_postal_code"));
        List<JSONObject> known = addresses.get(userId);
        boolean isNew = true;
        for (JSONObject a : known) {
            JSONObject withoutId = new JSONObject(a.toString());
            withoutId.remove("ShipId");
            isNew &= !withoutId.toString().equals(address.toString());
        }
        if (isNew) {
            int shipIds = 0;
            for (List<JSONObject> list : addresses.values()) {
                shipIds += list.size();
            }
            known.add(new JSONObject(address.toString()).put("ShipId", String.valueOf(shipIds + 1)));
        }
        JSONObject product = product(q.get("prod_id"));
        String orderId = String.valueOf(1000 + orders.size() + 1);
        JSONObject order = new JSONObject().put("OrderID", orderId).put("UserID", String.valueOf(userId))
                .put("ShippingName", q.get("ship_first_name") + " " + q.get("ship_last_name"))
                .put("ShippingMobile", q.get("ship_phone")).put("ShippingEmail", q.get("ship_email"))
                .put("ShippingAddr1", q.get("ship_address1")).put("ShippingAddr2", q.get("ship_address2"))
                .put("ShippingCity", q.get("ship_city")).put("ShippingState", q.get("ship_state"))
                .put("ShippingCountry", q.get("ship_country")).put("ShippingPostalCode", q.get("ship_postal_code"))
                .put("ShippingCost", q.get("ship_cost")).put("DiscountCost", q.get("discount"))
                .put("ShippingPaymentMethod", q.get("payment_method")).put("ShippingPaymentAmount", q.get("payamount"))
                .put("ShippingOrderMessage", "").put("ShippingOrderStatus", STATUSES[0])
                .put("OrderPlacedDate", now()).put("OrderDeliveryDate", "")
                .put("ProductID", q.get("prod_id")).put("ProductName", product.getString("Name"))
                .put("ProductQuantity", q.get("od_qty")).put("ProductUnitPrice", q.get("UnitPrice"))
                .put("ProductImage", product.getString("ProductImage")).put("CouponCode", q.get("couponcode"))
                .put("URL1", q.get("URL1")).put("URL2", q.get("URL2"));
        orders.put(orderId, order);
        return new JSONObject().put("Status", "1").put("Msg", "Order placed").put("OrderID", orderId);
    }

    private synchronized JSONObject cognito(String target, JSONObject request) throws JSONException {
        String identityId = request.optString("IdentityId", "us-east-1:" + UUID.randomUUID());
        JSONObject answer = new JSONObject().put("IdentityId", identityId);
        if (target.endsWith("GetCredentialsForIdentity")) {
            answer.put("Credentials", new JSONObject().put("AccessKeyId", "STUB" + random.nextInt(1000000))
                    .put("SecretKey", UUID.randomUUID().toString()).put("SessionToken", UUID.randomUUID().toString())
                    .put("Expiration", System.currentTimeMillis() / 1000 + 3600));
        }
        return answer;
    }

    private void s3(HttpExchange exchange, String key, byte[] body) throws Exception {
        if (exchange.getRequestMethod().equals("PUT")) {
            String streaming = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (streaming != null && streaming.startsWith("STREAMING-")) {
                body = unchunk(body);
            }
            synchronized (this) {
                objects.put(key, body);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                md5.append(String.format("%02x", b));
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            send(exchange, 200, "application/xml", new byte[0]);
        } else {
            byte[] stored = object(key);
            send(exchange, stored == null ? 404 : 200, "application/octet-stream", stored == null ? new byte[0] : stored);
        }
    }

    /**
     * Decodes an aws-chunked body: "size;chunk-signature=...\r\n" data "\r\n", until size 0.
     */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
