/*
 * Answers come from in-memory maps that last only as long as the process: parcels by express
 * number, customer names by mobile, serial counters by shop, and a running delivery id. Because
 * handle is synchronized, requests read and change this state one at a time. Every reply is sent
 * as HTTP 200, and the outcome is carried in the JSON code field. A success answer is built as a
 * code-200 failure with data added.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the parcel station's backend (a server that can't be had): an in-memory HTTP server
 * on loopback answering the app's form-encoded POSTs from what it has been sent.
 * express/store keeps a parcel and its customer, user/search finds stored customers,
 * express/takeaway marks a stored parcel taken. Every request needs a user_token.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=backend.StationServer [-Dexec.args=PORT]; port 8089
 * by default, the port of the app's api_url.
 */
public class StationServer {

    private final HttpServer server;
    private final Map<String, JsonObject> parcels = new LinkedHashMap<>();
    private final Map<String, String> customers = new LinkedHashMap<>();
    private final Map<String, Integer> serialNumbers = new HashMap<>();
    private int deliveryId;

    public StationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public StationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StationServer(port).start();
        System.out.println("station backend on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (form.get("user_token").isEmpty()) {
            answer = failure(401, "登录已失效，请重新登录");
        } else if (path.equals("/express/store")) {
            answer = store(form);
        } else if (path.equals("/user/search")) {
            answer = search(form);
        } else if (path.equals("/express/takeaway")) {
            answer = takeaway(form);
        } else {
            answer = failure(404, "unknown path " + path);
        }
        byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject store(Map<String, String> form) {
        String expressNum = form.get("express_num");
        String mobile = form.get("mobile");
        if (expressNum.isEmpty() || mobile.isEmpty()) return failure(400, "快递单号和手机号不能为空");
        JsonObject old = parcels.get(expressNum);
        if (old != null && old.get("is_takeaway").getAsInt() == 0) return failure(409, "该快递单号已入库");
        String shop = form.get("shop_id");
        // Serials count from 1 for each shop_id. Repeat is 1 plus the untaken parcels already
        // stored for this mobile, so a mobile with two waiting parcels gets 3.
        int serial = serialNumbers.getOrDefault(shop, 0) + 1;
        serialNumbers.put(shop, serial);
        int repeat = 1;
        for (JsonObject parcel : parcels.values()) {
            if (parcel.get("mobile").getAsString().equals(mobile) && parcel.get("is_takeaway").getAsInt() == 0) repeat++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("delivery_id", ++deliveryId);
        data.addProperty("company_id", form.get("company_id"));
        data.addProperty("shop_id", shop);
        data.addProperty("express_id", form.get("express_id"));
        data.addProperty("express_num", expressNum);
        data.addProperty("express_num_subffix", expressNum.substring(Math.max(0, expressNum.length() - 4)));
        data.addProperty("mobile", mobile);
        data.addProperty("mobile_suffix4", mobile.substring(Math.max(0, mobile.length() - 4)));
        data.addProperty("name", form.get("name"));
        data.addProperty("store_no", form.get("store_no"));
        data.addProperty("store_no_type", form.get("store_no_type").isEmpty() ? 0 : Integer.parseInt(form.get("store_no_type")));
        data.addProperty("serial_no", serial);
        data.addProperty("repeat_num", repeat);
        data.addProperty("arrived_at", now());
        data.addProperty("is_takeaway", 0);
        parcels.put(expressNum, data);
        // A blank name is stored only for a mobile not yet known, so it never replaces a known
        // name.
        if (!form.get("name").isEmpty() || !customers.containsKey(mobile)) customers.put(mobile, form.get("name"));
        return success(data);
    }

    private JsonObject search(Map<String, String> form) {
        String keyword = form.get("keyword");
        boolean byName = "name".equals(form.get("type"));
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> customer : customers.entrySet()) {
            if (byName ? customer.getValue().contains(keyword) : customer.getKey().startsWith(keyword)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", customer.getValue());
                row.addProperty("mobile", customer.getKey());
                rows.add(row);
            }
        }
        JsonObject answer = failure(200, "ok");
        answer.add("data", rows);
        return answer;
    }

    private JsonObject takeaway(Map<String, String> form) {
        JsonObject parcel = parcels.get(form.get("express_num"));
        if (parcel == null) return failure(404, "该快递单号不存在");
        if (parcel.get("is_takeaway").getAsInt() == 1) return failure(409, "该快递已被取走");
        parcel.addProperty("is_takeaway", 1);
        parcel.addProperty("takeaway_at", now());
        return success(parcel);
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = failure(200, "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("datetime", now());
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The form's fields; a missing field reads "". */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
