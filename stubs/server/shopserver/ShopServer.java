// Stand-in for the shop's server and for the Baidu LBS cloud's geotable (neither can be reached from
// these machines): a MockWebServer on a free loopback port that answers every request the app makes,
// routed by path, computed from data.json (beside this file, on the class path as /shopserver/data.json)
// and from the requests before. Shop requests are answered in the envelope base.ApiResponse reads,
// {"code": 0 success / 1 refused / 2 session gone / 3 role changed, "message": "..", "data": ..};
// the LBS cloud's requests in that service's own plain shape ({"status": 0, ...}).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ShopServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final long DAY = 24L * 3600 * 1000;

    private final MockWebServer web = new MockWebServer();
    private final ScheduledExecutorService pushes = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "shopserver-push");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final JsonObject settings;
    private final Map<Integer, JsonObject> employees = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** token -> the employee and the role it was issued for */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** routes open to anyone, and routes that need a session */
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> session = new HashMap<>();
    private final RSAPublicKey key;
    private JsonObject application;
    private volatile Consumer<String> pushHook;

    private interface Route {
        JsonElement answer(JsonObject me, Map<String, String> p, RecordedRequest r) throws Refusal;
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    public ShopServer() {
        try (InputStreamReader in = new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shopserver/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(data.get("rsaPublicKey").getAsString())));
        } catch (Exception e) {
            throw new IllegalStateException("data.json", e);
        }
        settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("employees")) {
            employees.put(e.getAsJsonObject().get("employeeId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("shops")) {
            shops.put(e.getAsJsonObject().get("mobileShopId").getAsInt(), e.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("workOrders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("createTime", format(now - o.remove("createdMinutesAgo").getAsLong() * 60000));
            if (o.has("deliveredMinutesAgo")) {
                o.addProperty("deliverTime", now - o.remove("deliveredMinutesAgo").getAsLong() * 60000);
            }
            int quantity = 0;
            for (JsonElement g : o.getAsJsonArray("productList")) {
                quantity += g.getAsJsonObject().get("productNumber").getAsInt();
            }
            o.addProperty("quantity", quantity);
            orders.put(o.get("workOrderId").getAsString(), o);
        }
        routes();
    }

    // ---- life cycle, client, and what the tests read ----

    public void start() throws IOException {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        web.start(InetAddress.getLoopbackAddress(), 0);
    }

    public HttpUrl url() {
        return web.url("/");
    }

    public int port() {
        return web.getPort();
    }

    public void shutdown() throws IOException {
        pushes.shutdownNow();
        web.shutdown();
    }

    /** Receives each push payload (the JSON JPush puts under EXTRA_EXTRA) meant for the app. */
    public void setPushHook(Consumer<String> hook) {
        pushHook = hook;
    }

    /** A client that sends every request, whatever host it names, to this server. */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl to = request.url().newBuilder().scheme("http").host(web.getHostName()).port(web.getPort()).build();
            return chain.proceed(request.newBuilder().url(to).build());
        }).build();
    }

    /** The live records (employee: role, receiveStatus, kept position; shop: geotable point; order). */
    public synchronized JsonObject employee(int employeeId) {
        return employees.get(employeeId);
    }

    public synchronized JsonObject shop(int mobileShopId) {
        return shops.get(mobileShopId);
    }

    public synchronized JsonObject order(String workOrderId) {
        return orders.get(workOrderId);
    }

    public synchronized JsonObject version() {
        return data.getAsJsonObject("version");
    }

    public synchronized void setRole(int employeeId, String role) {
        employees.get(employeeId).addProperty("employeeRole", role);
    }

    public synchronized boolean tokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** The kept schedule application, or null. */
    public synchronized JsonObject application() {
        return application;
    }

    // ---- dispatch ----

    private synchronized MockResponse handle(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        Map<String, String> p = params(r);
        if (path.equals("/geosearch/v3/nearby") || path.equals("/geodata/v3/poi/update")) {
            JsonObject answer = new JsonObject();
            try {
                answer = path.endsWith("nearby") ? nearby(p) : poiUpdate(p);
                answer.addProperty("status", 0);
            } catch (Refusal e) {
                answer.addProperty("status", 2);
                answer.addProperty("message", e.getMessage());
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(answer.toString());
        }
        if (path.equals("/download/shopapp_" + version().get("versionCode").getAsInt() + ".apk")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(packageFile()));
        }
        Route route = open.get(path);
        JsonObject me = null;
        if (route == null) {
            route = session.get(path);
            if (route == null) {
                return new MockResponse().setResponseCode(404);
            }
            JsonObject issued = tokens.get(r.getHeader("jwtAuth"));
            if (issued == null) {
                return envelope(2, "登录已失效，请重新登录", null);
            }
            me = employees.get(issued.get("employeeId").getAsInt());
            if (!path.endsWith("/refreshJwt") && !me.get("employeeRole").equals(issued.get("role"))) {
                return envelope(3, "您的角色已变更", null);
            }
        }
        try {
            return envelope(0, "成功", route.answer(me, p, r));
        } catch (Refusal e) {
            return envelope(1, e.getMessage(), null);
        }
    }

    private static MockResponse envelope(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body));
    }

    /** Query parameters and, for a form body, its fields. */
    private static Map<String, String> params(RecordedRequest r) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = r.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = r.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : r.getBody().clone().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static String need(Map<String, String> p, String name) throws Refusal {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal("缺少参数" + name);
        }
        return value;
    }

    private static double number(Map<String, String> p, String name) throws Refusal {
        try {
            return Double.parseDouble(need(p, name));
        } catch (NumberFormatException e) {
            throw new Refusal("参数有误：" + name);
        }
    }

    private static int integer(Map<String, String> p, String name, int missing) throws Refusal {
        return p.containsKey(name) ? (int) number(p, name) : missing;
    }

    // ---- the shop's requests ----

    private void routes() {
        open.put("/api_shop/mobileShop/login/loginPwd", (me, p, r) -> {
            if (!isCipher(p.get("username")) || !isCipher(p.get("password")) || !isCipher(p.get("deviceId"))) {
                throw new Refusal("账号或密码格式有误");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token", issue(employees.get(data.get("signInEmployeeId").getAsInt())));
            return answer;
        });
        open.put("/api_app//home/areaList", (me, p, r) -> {
            JsonObject answer = new JsonObject();
            answer.add("areaList", data.get("areas"));
            return answer;
        });
        open.put("/api/mobileShop/employee/version", (me, p, r) -> {
            JsonObject answer = version().deepCopy();
            answer.addProperty("url", web.url("/download/shopapp_" + answer.get("versionCode").getAsInt() + ".apk").toString());
            return answer;
        });
        session.put("/api_app/mobileShop/employee/refreshJwt", (me, p, r) -> {
            tokens.remove(r.getHeader("jwtAuth"));
            JsonObject answer = new JsonObject();
            answer.addProperty("token", issue(me));
            answer.add("jwtAuth", profile(me));
            return answer;
        });
        session.put("/api_app/mobileShop/workOrder/index", (me, p, r) -> profile(me));
        session.put("/api_app/mobileShop/updateReceiveState", (me, p, r) -> {
            String type = need(p, "type");
            if (!isCaptain(me)) {
                throw new Refusal("只有车长可以设置接单状态");
            } else if (!type.equals("y") && !type.equals("n")) {
                throw new Refusal("参数有误：type");
            }
            me.addProperty("receiveStatus", type.equals("y") ? "1" : "0");
            return null;
        });
        session.put("/api/mobileShop/workOrder/list", (me, p, r) -> {
            int pageSize = Math.max(1, integer(p, "pageSize", 10));
            int page = Math.max(1, integer(p, "page", 1));
            List<JsonObject> seen = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (isCaptain(me) ? o.get("mobileShopId").getAsInt() == shopId(me) : me.get("employeeId").getAsString().equals(str(o, "senderId"))) {
                    seen.add(o);
                }
            }
            JsonObject answer = new JsonObject();
            String[][] counts = {{"tosend", "toSendNumber"}, {"sending", "sendingNumber"}, {"sent", "sentNumber"}, {"cancel", "cancelNumber"}};
            for (String[] c : counts) {
                answer.addProperty(c[1], seen.stream().filter(o -> c[0].equals(str(o, "workOrderStatus"))).count());
            }
            seen.removeIf(o -> !str(o, "workOrderStatus").equals(p.get("status")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, seen.size()); i++) {
                list.add(view(seen.get(i)));
            }
            answer.addProperty("loadStatus", page * pageSize < seen.size() ? "y" : "n");
            answer.add("workOrderList", list);
            return answer;
        });
        session.put("/api/mobileShop/workOrder/senderList", (me, p, r) -> {
            if (!isCaptain(me)) {
                throw new Refusal("只有车长可以派单");
            }
            JsonObject answer = new JsonObject();
            answer.add("senderList", senders(shopId(me)));
            return answer;
        });
        session.put("/api/mobileShop/workOrder/distribute", (me, p, r) -> {
            JsonObject o = orders.get(need(p, "workOrderId"));
            JsonObject sender = employees.get((int) number(p, "senderId"));
            if (!isCaptain(me) || o == null || o.get("mobileShopId").getAsInt() != shopId(me)) {
                throw new Refusal("工单不存在");
            } else if (sender == null || !isOnDutySender(sender, shopId(me))) {
                throw new Refusal("尖兵不存在");
            } else if (!"tosend".equals(str(o, "workOrderStatus"))) {
                throw new Refusal("该工单已不是待派单状态");
            }
            o.addProperty("workOrderStatus", "sending");
            o.addProperty("senderId", sender.get("employeeId").getAsString());
            o.getAsJsonObject("orderShip").addProperty("deliveryStatus", "n");
            return null;
        });
        session.put("/api/mobileShop/workOrder/startDelivery", (me, p, r) -> {
            String orderId = need(p, "orderId");
            JsonObject started = null;
            for (JsonObject o : orders.values()) {
                if (orderId.equals(str(o, "orderId")) && isMySending(me, o)) {
                    started = o;
                }
            }
            if (started == null) {
                throw new Refusal("该工单不在您的配送中");
            }
            // one delivery under way at a time, as the list shows it
            for (JsonObject o : orders.values()) {
                if (isMySending(me, o)) {
                    o.getAsJsonObject("orderShip").addProperty("deliveryStatus", o == started ? "y" : "n");
                }
            }
            return null;
        });
        session.put("/api/mobileShop/workOrder/confirmDelivery", (me, p, r) -> {
            JsonObject o = orders.get(need(p, "workOrderId"));
            if (o == null || !isMySending(me, o)) {
                throw new Refusal("该工单不在您的配送中");
            } else if (!"y".equals(str(o.getAsJsonObject("orderShip"), "deliveryStatus"))) {
                throw new Refusal("请先开始配送");
            }
            o.addProperty("workOrderStatus", "sent");
            o.addProperty("deliverTime", System.currentTimeMillis());
            return null;
        });
        session.put("/api/mobileShop/classSchedule/current", (me, p, r) -> schedule(me));
        session.put("/api/mobileShop/classSchedule/submit", (me, p, r) -> {
            if (!"y".equals(str(me, "isClassLeader"))) {
                throw new Refusal("只有班长可以排班");
            } else if (application != null) {
                throw new Refusal("已有排班申请待审核");
            }
            JsonElement body;
            try {
                body = JsonParser.parseString(r.getBody().clone().readUtf8());
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("scheduleList")) {
                throw new Refusal("排班数据有误");
            }
            application = body.getAsJsonObject();
            application.addProperty("isApplying", true);
            return null;
        });
        session.put("/api/mobileShop/classSchedule/applying", (me, p, r) -> {
            if (application == null) {
                throw new Refusal("没有待审核的排班申请");
            }
            return application;
        });
        session.put("/api_app/mobileShop/checkJPush", (me, p, r) -> {
            Consumer<String> hook = pushHook;
            if (hook != null) {
                JsonObject courier = new JsonObject();
                courier.addProperty("title", "接单检测");
                courier.addProperty("message", "推送检测消息");
                courier.addProperty("type", "check");
                courier.addProperty("time", format(System.currentTimeMillis()));
                JsonObject payload = new JsonObject();
                payload.addProperty("data", courier.toString());
                // a push arrives after the answer, as it does through the push service
                pushes.schedule(() -> hook.accept(payload.toString()), 300, TimeUnit.MILLISECONDS);
            }
            return null;
        });
        session.put("/api/mobileShop/info", (me, p, r) -> {
            JsonObject shop = shops.get((int) number(p, "mobileShopId"));
            if (shop == null) {
                throw new Refusal("车辆不存在");
            }
            JsonObject captain = captain(shop.get("mobileShopId").getAsInt());
            JsonObject answer = new JsonObject();
            answer.add("name", shop.get("name"));
            answer.add("address", captain != null && captain.has("address") ? captain.get("address") : shop.get("address"));
            answer.add("captainName", captain == null ? null : captain.get("employeeName"));
            answer.add("captainPhone", captain == null ? null : captain.get("employeePhone"));
            answer.add("senderList", senders(shop.get("mobileShopId").getAsInt()));
            return answer;
        });
        session.put("/api/mobileShop/employee/info", (me, p, r) -> {
            JsonObject shop = shops.get(shopId(me));
            JsonObject answer = new JsonObject();
            for (String name : new String[]{"employeeName", "employeeRole", "employeePhone", "employeeCompany"}) {
                answer.add(name, me.get(name));
            }
            answer.add("mobileShopNumber", shop.get("mobileShopNumber"));
            answer.add("mobileShopCode", shop.get("mobileShopCode"));
            answer.add("mobileShopName", shop.get("name"));
            return answer;
        });
        session.put("/api/mobileShop/employee/logout", (me, p, r) -> {
            tokens.remove(r.getHeader("jwtAuth"));
            return null;
        });
        session.put("/api/mobileShop/employee/updatePwd", (me, p, r) -> {
            // nobody here holds the private key: the old password's value cannot be checked
            if (!isCipher(p.get("oldPassword")) || !isCipher(p.get("newPassword"))) {
                throw new Refusal("密码格式有误");
            }
            return null;
        });
        Route keepPosition = (me, p, r) -> {
            me.addProperty("latitude", number(p, "latitude"));
            me.addProperty("longitude", number(p, "longitude"));
            if (p.containsKey("address")) {
                me.addProperty("address", p.get("address"));
            }
            return null;
        };
        session.put("/api_shopapp/mobileShop/updateLocation", keepPosition);
        session.put("/api_shopapp/mobileShop/employee/updateSenderLocation", keepPosition);
    }

    private String issue(JsonObject employee) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject issued = new JsonObject();
        issued.add("employeeId", employee.get("employeeId"));
        issued.add("role", employee.get("employeeRole"));
        tokens.put(token, issued);
        return token;
    }

    /** An RSA ciphertext under the app's public key: base64 of exactly the modulus size, below the modulus. */
    private boolean isCipher(String text) {
        if (text == null) {
            return false;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(text.replaceAll("\\s", ""));
            return bytes.length == (key.getModulus().bitLength() + 7) / 8
                    && new BigInteger(1, bytes).compareTo(key.getModulus()) < 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private JsonObject profile(JsonObject me) {
        JsonObject shop = shops.get(shopId(me));
        JsonObject p = new JsonObject();
        for (String name : new String[]{"classId", "employeeId", "employeeName", "employeeRole", "mobileShopId",
                "receiveStatus", "isClassLeader", "updateSenderLocationStatus"}) {
            p.add(name, me.get(name));
        }
        p.add("className", classOf(me).get("className"));
        for (String name : settings.keySet()) {
            p.add(name, settings.get(name));
        }
        p.add("mobileShopCode", shop.get("mobileShopCode"));
        p.add("QRcodeUrl", shop.get("qrcodeUrl"));
        // deliveries counted today, in the last 7 and in the last 30 days
        long now = System.currentTimeMillis();
        int today = 0, week = 0, month = 0;
        for (JsonObject o : orders.values()) {
            if ("sent".equals(str(o, "workOrderStatus")) && me.get("employeeId").getAsString().equals(str(o, "senderId"))) {
                long at = o.get("deliverTime").getAsLong();
                today += Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now()) ? 1 : 0;
                week += now - at < 7 * DAY ? 1 : 0;
                month += now - at < 30 * DAY ? 1 : 0;
            }
        }
        p.addProperty("totalToday", today);
        p.addProperty("totalWeek", week);
        p.addProperty("totalMonth", month);
        return p;
    }

    /** The class's shops with their on-duty captain and senders, and who rests. */
    private JsonObject schedule(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops.values()) {
            if (shop.get("classId").equals(me.get("classId"))) {
                int id = shop.get("mobileShopId").getAsInt();
                JsonObject s = new JsonObject();
                s.add("mobileShopName", shop.get("name"));
                s.addProperty("mobileShopId", String.valueOf(id));
                JsonObject captain = captain(id);
                s.add("captain", captain == null ? null : item(captain));
                JsonArray senders = new JsonArray();
                for (JsonObject e : employees.values()) {
                    if (isOnDutySender(e, id)) {
                        senders.add(item(e));
                    }
                }
                s.add("senderList", senders);
                list.add(s);
            }
        }
        JsonArray rest = new JsonArray();
        for (JsonObject e : employees.values()) {
            if (e.get("classId").equals(me.get("classId")) && e.get("rest").getAsBoolean()) {
                rest.add(item(e));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isApplying", application != null);
        answer.add("scheduleList", list);
        answer.add("restList", rest);
        answer.add("remark", classOf(me).get("remark"));
        return answer;
    }

    private JsonObject classOf(JsonObject employee) {
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("classId").equals(employee.get("classId"))) {
                return c.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject item(JsonObject employee) {
        JsonObject item = new JsonObject();
        item.add("employeeId", employee.get("employeeId"));
        item.add("employeeName", employee.get("employeeName"));
        return item;
    }

    /** An order as the list shows it: with its sender's name and phone. */
    private JsonObject view(JsonObject order) {
        JsonObject v = order.deepCopy();
        if (order.has("senderId")) {
            JsonObject sender = employees.get(order.get("senderId").getAsInt());
            v.add("senderName", sender.get("employeeName"));
            v.add("senderPhone", sender.get("employeePhone"));
        }
        return v;
    }

    private JsonArray senders(int shopId) {
        JsonArray list = new JsonArray();
        for (JsonObject e : employees.values()) {
            if (isOnDutySender(e, shopId)) {
                JsonObject s = new JsonObject();
                s.addProperty("senderId", e.get("employeeId").getAsString());
                s.add("senderName", e.get("employeeName"));
                s.add("senderPhone", e.get("employeePhone"));
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject captain(int shopId) {
        for (JsonObject e : employees.values()) {
            if (isCaptain(e) && shopId(e) == shopId && !e.get("rest").getAsBoolean()) {
                return e;
            }
        }
        return null;
    }

    private static boolean isOnDutySender(JsonObject e, int shopId) {
        return "sender".equals(str(e, "employeeRole")) && shopId(e) == shopId && !e.get("rest").getAsBoolean();
    }

    private static boolean isMySending(JsonObject me, JsonObject o) {
        return "sending".equals(str(o, "workOrderStatus")) && me.get("employeeId").getAsString().equals(str(o, "senderId"));
    }

    private static boolean isCaptain(JsonObject e) {
        return "captain".equals(str(e, "employeeRole"));
    }

    private static int shopId(JsonObject e) {
        return e.get("mobileShopId").getAsInt();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    /** The file the version's url names: a small file, not a package signed like the app. */
    private byte[] packageFile() {
        byte[] file = new byte[8192];
        byte[] head = ("shopapp " + version().get("versionCode").getAsInt() + " (shop-server stand-in)\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, file, 0, head.length);
        return file;
    }

    // ---- the LBS cloud's geotable ----

    private void checkTable(Map<String, String> p) throws Refusal {
        if (!settings.get("webAk").getAsString().equals(p.get("ak"))) {
            throw new Refusal("AK有误");
        } else if (!settings.get("geotableId").getAsString().equals(p.get("geotable_id"))) {
            throw new Refusal("geotable_id有误");
        }
    }

    /** The table's shops within the radius of location ("lng,lat"), sorted by distance, at most page_size. */
    private JsonObject nearby(Map<String, String> p) throws Refusal {
        checkTable(p);
        // coord_type is ignored: location is matched as given, while the LBS cloud converts it by
        // coord_type first.
        String[] at = need(p, "location").split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(at[0]);
            lat = Double.parseDouble(at[1]);
        } catch (RuntimeException e) {
            throw new Refusal("参数有误：location");
        }
        double radius = p.containsKey("radius") ? number(p, "radius") : 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            double d = distance(lat, lng, shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
            if (d <= radius) {
                JsonObject c = new JsonObject();
                c.addProperty("geotable_id", settings.get("geotableId").getAsInt());
                c.add("city", shop.get("city"));
                JsonArray location = new JsonArray();
                location.add(shop.get("longitude"));
                location.add(shop.get("latitude"));
                c.add("location", location);
                c.addProperty("distance", Math.round(d));
                c.add("name", shop.get("name"));
                c.add("mobileshop_id", shop.get("mobileShopId"));
                c.add("status", shop.get("status"));
                JsonObject captain = captain(shop.get("mobileShopId").getAsInt());
                c.addProperty("receivestate", captain == null ? 0 : Integer.parseInt(str(captain, "receiveStatus")));
                found.add(c);
            }
        }
        Comparator<JsonObject> byDistance = Comparator.comparingLong(c -> c.get("distance").getAsLong());
        found.sort("distance:-1".equals(p.get("sortby")) ? byDistance.reversed() : byDistance);
        JsonArray contents = new JsonArray();
        // page_index is ignored, so only the first page is ever answered; the LBS cloud pages by
        // it.
        found.stream().limit(integer(p, "page_size", 10)).forEach(contents::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "ok");
        answer.addProperty("total", found.size());
        answer.addProperty("size", contents.size());
        answer.add("contents", contents);
        return answer;
    }

    /** Moves a shop's point (bd09ll) and its address column. */
    private JsonObject poiUpdate(Map<String, String> p) throws Refusal {
        checkTable(p);
        JsonObject shop = shops.get((int) number(p, "mobileshop_id"));
        if (shop == null) {
            throw new Refusal("poi不存在");
        }
        shop.addProperty("latitude", number(p, "latitude"));
        shop.addProperty("longitude", number(p, "longitude"));
        if (p.containsKey("address")) {
            shop.addProperty("address", p.get("address"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "成功");
        answer.add("id", shop.get("mobileShopId"));
        return answer;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }
}
