package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the shop's server (shop.example, api.example, www.api.example, orders.example,
 * mediahost.example), for S3 (example-bucket) and for Cognito's identity service, run in-process
 * by the tests on port 80 and, with the keystore the build makes, on 443. stubs/hosts points
 * those names here. It does the real work of each call the app makes: catalogues and coupons
 * from stubs/data, registration by one-time password, orders kept per user, objects kept per key.
 * Its own calls (see own) are how a test or a run plays the shop's staff and the user's phone.
 */
public class ShopServer {
    private static final String[] STATUSES = {"Approved", "Processing", "Shipping", "Delivered"};
    private static final Logger LOG = Logger.getLogger("ShopServer");
    private static ShopServer instance;

    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final String dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<Integer, List<JSONObject>> addresses = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Set<String> refused = new HashSet<>();

    private ShopServer(String dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server once per JVM, on ports 80 and 443. Each Robolectric sandbox loads its own
     * copy of this class: a later copy finds the ports taken by the first and leaves the serving
     * to it, so all tests share one state. Tests and runs reach the server's own calls over http
     * on localhost (see own).
     */
    public static synchronized void start() throws Exception {
        if (instance == null) {
            ShopServer server = new ShopServer(System.getProperty("stubs.dir", "stubs") + "/data");
            InetAddress local = InetAddress.getByName("127.0.0.1");
            try {
                server.listen(new ServerSocket(80, 50, local));
                server.listen(sslContext().getServerSocketFactory().createServerSocket(443, 50, local));
            } catch (BindException e) {
                try (InputStream ping = new URL("http://localhost/stubs/ping").openStream()) {
                    if (!"pong".equals(new String(readFully(ping, 4), StandardCharsets.UTF_8))) {
                        throw e;
                    }
                }
            }
            instance = server;
        }
    }

    private void listen(final ServerSocket socket) {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket connection = socket.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(connection);
                            }
                        });
                    } catch (IOException e) {
                        LOG.severe("accept: " + e);
                    }
                }
            }
        }, "ShopServer:" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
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
     * The server's own calls, at http://localhost/stubs/<call>: "otp?mobile=" the one-time
     * password last sent to a number (as the user reads it off the phone); "advance?order=" moves
     * an order on to its next status, a delivered one gets its delivery date; "order?id=" an
     * order as stored; "object?key=" the bytes stored in example-bucket, in Base64; "refuse?call="
     * makes the next request for that shop call (json_products.php, ...) or S3 key fail with 403.
     */
    private synchronized Answer own(String call, Map<String, String> q) throws JSONException {
        String text;
        if (call.equals("ping")) {
            text = "pong";
        } else if (call.equals("otp")) {
            text = otps.get(q.get("mobile"));
        } else if (call.equals("advance")) {
            JSONObject order = orders.get(q.get("order"));
            int next = Arrays.asList(STATUSES).indexOf(order.getString("ShippingOrderStatus")) + 1;
            order.put("ShippingOrderStatus", STATUSES[next]);
            if (next == STATUSES.length - 1) {
                order.put("OrderDeliveryDate", now());
            }
            text = STATUSES[next];
        } else if (call.equals("order")) {
            text = String.valueOf(orders.get(q.get("id")));
        } else if (call.equals("refuse")) {
            refused.add(q.get("call"));
            text = "refused";
        } else if (call.equals("object")) {
            byte[] stored = objects.get(q.get("key"));
            text = stored == null ? null : Base64.getEncoder().encodeToString(stored);
        } else {
            text = null;
        }
        return text == null ? new Answer(404, "text/plain", new byte[0])
                : new Answer(200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A plain HTTP/1.1 connection: requests with a Content-Length body, kept alive. (The JDK's
     * own server cannot send the header name "ETag" as S3 does, which the AWS client looks up.)
     */
    private void serve(Socket connection) {
        try (Socket open = connection) {
            InputStream in = new BufferedInputStream(open.getInputStream());
            OutputStream out = open.getOutputStream();
            for (String request; (request = line(in)) != null && !request.isEmpty(); ) {
                Map<String, String> headers = new HashMap<>();
                for (String header; !(header = line(in)).isEmpty(); ) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = readFully(in, Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0"));
                String[] parts = request.split(" ");
                Answer answer;
                try {
                    answer = answer(parts[0], headers.get("host").replaceAll(":\\d+$", ""), new URI(parts[1]), headers, body,
                            open instanceof SSLSocket);
                } catch (Exception e) {
                    LOG.severe("Failed: " + request + ": " + e);
                    answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                StringBuilder head = new StringBuilder("HTTP/1.1 " + answer.code + (answer.code < 400 ? " OK" : " Error") + "\r\n");
                head.append("Content-Type: ").append(answer.type).append("\r\nContent-Length: ").append(answer.body.length).append("\r\n");
                if (answer.etag != null) {
                    head.append("ETag: \"").append(answer.etag).append("\"\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.US_ASCII));
                out.write(answer.body);
                out.flush();
            }
        } catch (IOException e) {
            LOG.fine("connection: " + e);
        }
    }

    private Answer answer(String method, String host, URI uri, Map<String, String> headers, byte[] body, boolean secure)
            throws Exception {
        String path = uri.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A refused S3 key gets a 403 with a plain-text body here, while S3 itself sends its
        // errors as XML documents.
        if (!host.equals("localhost") && refusedOnce(name)) {
            return new Answer(403, "text/plain", "Refused".getBytes(StandardCharsets.UTF_8));
        }
        if (host.equals("localhost") && path.startsWith("/stubs/")) {
            return own(path.substring("/stubs/".length()), query(uri.getRawQuery()));
        } else if (host.startsWith("example-bucket.")) {
            // Bucket requests are never checked for a signature or credentials, unlike S3, which
            // answers 403 to a missing or wrong signature.
            return s3(method, path.substring(1), headers, body);
        } else if (host.startsWith("cognito-identity.")) {
            return new Answer(200, "application/x-amz-json-1.1", cognito(headers.get("x-amz-target"),
                    new JSONObject(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/images/")) {
            return new Answer(200, "image/png", Files.readAllBytes(Paths.get(dataDir, "placeholder.png")));
        }
        if (!secure) {
            // The shop's calls carry users' numbers, addresses and orders: https only.
            return new Answer(403, "text/plain", "Use https".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray answer = shop(name, query(uri.getRawQuery()));
        if (answer == null) {
            return new Answer(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Answer(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized boolean refusedOnce(String name) {
        return refused.remove(name);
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
                for (JSONObject order : orders.values()) {
                    if (order.getString("UserID").equals(q.get("userid"))) {
                        list.put(order);
                    }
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

    /**
     * Any IdentityId sent is echoed back, and the pool and logins are ignored. Cognito instead
     * rejects an identity it does not know. A new id always gets the us-east-1 prefix here, while
     * Cognito uses the pool's region.
     */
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

    private Answer s3(String method, String key, Map<String, String> headers, byte[] body) throws Exception {
        // Every method except PUT is served as a read. A DELETE therefore returns the object and
        // keeps it, and a HEAD gets a body, whereas S3 deletes with 204 and answers HEAD with
        // headers only.
        if (method.equals("PUT")) {
            String sha256 = headers.get("x-amz-content-sha256");
            if (sha256 != null && sha256.startsWith("STREAMING-")) {
                // The chunk signatures are dropped without being checked, whereas S3 verifies each
                // one.
                body = unchunk(body);
            }
            synchronized (this) {
                // Only the bytes are kept; the upload's Content-Type and x-amz-meta headers are
                // dropped, and reads always answer application/octet-stream, where S3 returns what
                // was stored.
                objects.put(key, body);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                md5.append(String.format("%02x", b));
            }
            Answer stored = new Answer(200, "application/xml", new byte[0]);
            stored.etag = md5.toString();
            return stored;
        }
        byte[] stored;
        synchronized (this) {
            stored = objects.get(key);
        }
        // A missing key gets 404 with an empty body, where S3 sends a NoSuchKey error document. A
        // read also carries no ETag header, which S3 sends with every object.
        return stored == null ? new Answer(404, "application/xml", new byte[0]) : new Answer(200, "application/octet-stream", stored);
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

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        for (int at = 0, n; at < length; at += n) {
            if ((n = in.read(body, at, length - at)) == -1) {
                throw new IOException("Body cut short");
            }
        }
        return body;
    }

    private static final class Answer {
        final int code;
        final String type;
        final byte[] body;
        String etag;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }
}
