// Stand-in replacement of the shop's server for local runs and tests: its state and rules, seeded from shop-seed.json.
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Shop {
    /** A refusal: answered as {code, message}. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Random random = new Random();
    private JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            specs = new HashMap<>(), specProduct = new HashMap<>(), addresses = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>();
    private final List<JSONObject> favorites = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> read = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int seq;

    Shop() throws Exception {
        reset();
    }

    /** Drops all state and loads the seed again. */
    synchronized void reset() throws Exception {
        try (InputStream in = Shop.class.getResourceAsStream("/shop-seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Map<?, ?> m : List.of(users, products, specs, specProduct, addresses, orders, codes, read, photos)) m.clear();
        favorites.clear();
        feedback.clear();
        seq = 1000;
        for (JSONObject p : list(seed.getJSONArray("products"))) {
            products.put(p.getString("productId"), p);
            for (JSONObject s : list(p.getJSONArray("specsList"))) {
                s.put("productId", p.getString("productId"));
                specs.put(s.getString("specsId"), s);
                specProduct.put(s.getString("specsId"), p);
                if (s.getInt("isDefault") == 1) p.put("price", s.getDouble("price")).put("oldPrice", s.getDouble("oldPrice"));
            }
            for (JSONObject l : list(p.getJSONArray("labelList"))) l.put("productId", p.getString("productId"));
        }
        for (JSONObject u : list(seed.getJSONArray("users"))) users.put(u.getString("userId"), u);
        for (JSONObject a : list(seed.getJSONArray("addresses"))) addresses.put(a.getString("addressId"), a);
        favorites.addAll(list(seed.getJSONArray("favorites")));
        for (JSONObject o : list(seed.getJSONArray("orders"))) {
            JSONObject order = order(o.getString("orderId"), users.get(o.getString("userId")), o,
                    o.getJSONArray("details"), o.getString("createTime"));
            for (String k : new String[]{"status", "tranCorp", "tranCorpCode", "tranNo"}) if (o.has(k)) order.put(k, o.get(k));
            orders.put(order.getString("orderId"), order);
        }
    }

    /** Answers one API route with its reply, or null when there is no such route. */
    synchronized JSONObject handle(String route, Map<String, String> q) {
        try {
            Object data = route(route, q);
            if (data == NO_ROUTE) return null;
            return new JSONObject().put("code", 1).put("message", "成功").putOpt("data", data);
        } catch (Refuse r) {
            return reply(r.code, r.getMessage());
        } catch (Exception e) {
            return reply(0, "请求参数错误");
        }
    }

    private static final Object NO_ROUTE = new Object();

    private Object route(String route, Map<String, String> q) throws Exception {
        switch (route) {
            case "api/user/getCode.json": {
                String phone = q.getOrDefault("phone", "");
                if (phone.isEmpty()) throw new Refuse(0, "请输入手机号");
                if (byPhone(phone) != null) throw new Refuse(0, "该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return new JSONObject().put("code", code).put("phone", phone);
            }
            case "api/user/register.json": {
                String phone = q.getOrDefault("phone", ""), password = q.getOrDefault("password", "");
                if (phone.isEmpty() || password.isEmpty()) throw new Refuse(0, "请输入手机号和密码");
                if (byPhone(phone) != null) throw new Refuse(0, "该手机号已注册");
                codes.remove(phone);
                JSONObject u = new JSONObject().put("userId", id()).put("phone", phone).put("password", password)
                        .put("token", UUID.randomUUID().toString().replace("-", ""))
                        .put("name", "用户" + phone.substring(Math.max(0, phone.length() - 4))).put("sex", 0)
                        .put("headImageUrl", seed.getString("newUserHeadImageUrl"));
                users.put(u.getString("userId"), u);
                return copy(u, "userId", "phone", "token");
            }
            case "api/user/login.json": {
                JSONObject u = byPhone(q.getOrDefault("phone", ""));
                if (u == null || !u.getString("password").equals(q.get("password"))) throw new Refuse(0, "手机号或密码错误");
                return userInfo(u);
            }
            case "api/user/getUserInfo.json":
                return userInfo(auth(q));
            case "api/user/updateInfo.json": {
                JSONObject u = auth(q);
                for (String k : new String[]{"name", "headImageUrl"}) if (q.containsKey(k)) u.put(k, q.get(k));
                if (q.containsKey("sex")) u.put("sex", Integer.parseInt(q.get("sex")));
                return null;
            }
            case "api/user/feedback.json": {
                JSONObject u = auth(q);
                String text = q.getOrDefault("text", "");
                if (text.trim().isEmpty()) throw new Refuse(0, "请输入反馈内容");
                feedback.add(new JSONObject().put("userId", u.getString("userId")).put("text", text).put("time", now()));
                return new JSONObject().put("userId", u.getString("userId")).put("text", text).put("token", u.getString("token"));
            }
            case "api/user/getVersion.json": {
                JSONObject v = seed.getJSONObject("version");
                if (Integer.parseInt(q.get("code")) >= v.getInt("versionCode")) throw new Refuse(-1, "当前已是最新版本");
                return v;
            }
            case "api/home/findIndexSet.json": {
                JSONArray a = new JSONArray();
                for (JSONObject s : list(seed.getJSONArray("indexSets")))
                    if (String.valueOf(s.getInt("type")).equals(q.get("type"))) a.put(s);
                return a;
            }
            case "api/home/index.json": {
                JSONArray cats = new JSONArray(), recommended = new JSONArray();
                for (JSONObject c : children("0")) cats.put(copy(c, "categoryId", "title", "content", "image"));
                for (JSONObject p : products.values()) if (p.getBoolean("recommend")) recommended.put(p);
                return new JSONObject().put("categoryList", cats).put("productList", recommended);
            }
            case "api/home/category.json":
                return new JSONArray(children(q.get("parentId")));
            case "api/home/product.json": {
                JSONArray a = new JSONArray();
                String key = q.get("searchKey"), cat = q.get("categoryId");
                for (JSONObject p : products.values()) {
                    JSONObject c = category(p.getString("categoryId"));
                    if (key != null ? p.getString("name").toLowerCase().contains(key.trim().toLowerCase())
                            : p.getString("categoryId").equals(cat) || c != null && c.getString("parentId").equals(cat)) a.put(p);
                }
                return a;
            }
            case "api/home/productDetail.json": {
                JSONObject p = product(q.get("productId"));
                return new JSONObject(p.toString()).put("isFavorite", favorite(q.get("userId"), p.getString("productId")) != null ? 1 : 0);
            }
            case "api/home/favorite.json": {
                JSONObject u = auth(q), p = product(q.get("productId"));
                if (favorite(u.getString("userId"), p.getString("productId")) == null)
                    favorites.add(new JSONObject().put("favoriteId", id()).put("userId", u.getString("userId")).put("productId", p.getString("productId")));
                return null;
            }
            case "api/home/cancelFavorite.json":
                favorites.remove(favorite(auth(q).getString("userId"), q.get("productId")));
                return null;
            case "api/home/favoriteList.json": {
                String uid = auth(q).getString("userId");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : favorites)
                    if (f.getString("userId").equals(uid))
                        l.add(0, copy(f, "favoriteId", "userId").put("productInfo", products.get(f.getString("productId"))));
                return page(l, q);
            }
            case "api/home/sysmsg.json": {
                String uid = guest(q) ? "" : auth(q).getString("userId");
                int type = Integer.parseInt(q.getOrDefault("type", "0"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject m : messages(uid))
                    if (type == 0 || m.getInt("type") == type) {
                        l.add(0, m);
                        if (!uid.isEmpty()) read.computeIfAbsent(uid, k -> new HashSet<>()).add(m.getString("msgId"));
                    }
                return page(l, q);
            }
            case "api/home/getUnReadMessage.json": {
                String uid = auth(q).getString("userId");
                int product = 0, system = 0;
                for (JSONObject m : messages(uid))
                    if (!read.getOrDefault(uid, Set.of()).contains(m.getString("msgId"))) {
                        if (m.getInt("type") == 2) product++;
                        else system++;
                    }
                return new JSONObject().put("productUnReadCount", product).put("systemUnReadCount", system);
            }
            case "api/user/saveAddress.json": {
                String uid = auth(q).getString("userId");
                JSONObject a = new JSONObject().put("addressId", id()).put("userId", uid);
                for (String k : ADDRESS_FIELDS) a.put(k, q.getOrDefault(k, ""));
                a.put("status", defaultAddress(uid) == null ? 1 : 0);
                addresses.put(a.getString("addressId"), a);
                return a;
            }
            case "api/user/addressList.json": {
                String uid = auth(q).getString("userId");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : addresses.values())
                    if (a.getString("userId").equals(uid)) l.add(a.getInt("status") == 1 ? 0 : l.size(), a);
                return page(l, q);
            }
            case "api/user/updateAddress.json": {
                JSONObject a = address(auth(q), q.get("addressId"));
                for (String k : ADDRESS_FIELDS) if (q.containsKey(k)) a.put(k, q.get(k));
                return null;
            }
            case "api/user/deleAddress.json": {
                JSONObject u = auth(q), a = address(u, q.get("addressId"));
                addresses.remove(a.getString("addressId"));
                JSONObject next = null;
                for (JSONObject other : addresses.values()) if (next == null && other.getString("userId").equals(u.getString("userId"))) next = other;
                if (a.getInt("status") == 1 && next != null) next.put("status", 1);
                return null;
            }
            case "api/user/getDefault.json":
                return defaultAddress(auth(q).getString("userId"));
            case "api/user/setDefault.json": {
                JSONObject u = auth(q), a = address(u, q.get("addressId"));
                for (JSONObject other : addresses.values()) if (other.getString("userId").equals(u.getString("userId"))) other.put("status", 0);
                a.put("status", 1);
                return null;
            }
            case "api/store/storeList.json": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject area : list(seed.getJSONArray("areas"))) l.addAll(stores(area, q));
                l.sort((x, y) -> Long.compare(x.optLong("meters"), y.optLong("meters")));
                return new JSONArray(l);
            }
            case "api/store/areaList.json": {
                JSONArray a = new JSONArray();
                for (JSONObject area : list(seed.getJSONArray("areas"))) {
                    List<JSONObject> l = stores(area, q);
                    l.sort((x, y) -> Long.compare(x.optLong("meters"), y.optLong("meters")));
                    a.put(copy(area, "id", "code", "name", "cityCode").put("storeList", new JSONArray(l)));
                }
                return a;
            }
            case "api/order/save.json": {
                JSONObject u = auth(q);
                JSONArray details = new JSONArray(q.get("orderDetails"));
                if (details.length() == 0) throw new Refuse(0, "订单中没有商品");
                for (JSONObject d : list(details)) {
                    JSONObject s = specs.get(d.getString("specsId"));
                    if (s == null) throw new Refuse(0, "商品规格不存在");
                    if (d.getInt("count") <= 0 || d.getInt("count") > s.getInt("stock")) throw new Refuse(0, "库存不足");
                }
                String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id();
                JSONObject o = order(orderId, u, new JSONObject(q.get("order")), details, now());
                for (JSONObject d : list(details)) stock(d, -1);
                orders.put(orderId, o);
                return new JSONObject().put("order", o).put("charge", charge(o, q.get("channel")));
            }
            case "api/order/payOrder.json": {
                JSONObject o = order(auth(q), q.get("orderId"));
                if (o.getInt("status") != 0) throw new Refuse(0, "该订单不是待付款订单");
                return new JSONObject().put("order", o).put("charge", charge(o, q.get("channel")));
            }
            case "api/order/list.json": {
                String uid = auth(q).getString("userId");
                int status = Integer.parseInt(q.get("status"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : orders.values()) {
                    int s = o.getInt("status");
                    if (o.getString("userId").equals(uid) && (status == 1 ? s >= 1 && s <= 3 : s == status)) l.add(o);
                }
                l.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
                return page(l, q);
            }
            case "api/order/cancelOrder.json": {
                JSONObject o = order(auth(q), q.get("orderId"));
                if (o.getInt("status") != 0) throw new Refuse(0, "只能取消待付款的订单");
                o.put("status", 5);
                for (JSONObject d : list(o.getJSONArray("detailList"))) stock(d, 1);
                return null;
            }
            case "api/order/completeOrder.json": {
                JSONObject o = order(auth(q), q.get("orderId"));
                if (o.getInt("status") < 1 || o.getInt("status") > 3) throw new Refuse(0, "该订单不是待收货订单");
                o.put("status", 4);
                return null;
            }
            case "api/order/deleOrder.json": {
                JSONObject o = order(auth(q), q.get("orderId"));
                if (o.getInt("status") < 4) throw new Refuse(0, "只能删除已完成的订单");
                orders.remove(o.getString("orderId"));
                return null;
            }
            default:
                return NO_ROUTE;
        }
    }

    private static final String[] ADDRESS_FIELDS = {"name", "phone", "userCity", "userStreet", "addressDetail"};

    /** Keeps an uploaded header photo, makes it the user's photo and answers its URL. */
    synchronized JSONObject savePhoto(Map<String, String> q, byte[] photo, String ext, String imageBase) {
        try {
            JSONObject u = auth(q);
            if (photo == null) throw new Refuse(0, "请选择图片");
            String name = "u" + u.getString("userId") + "-" + id() + ext;
            photos.put(name, photo);
            u.put("headImageUrl", imageBase + name);
            return new JSONObject().put("code", 1).put("message", "上传成功").put("data", imageBase + name);
        } catch (Refuse r) {
            return reply(r.code, r.getMessage());
        } catch (Exception e) {
            return reply(0, "上传失败");
        }
    }

    synchronized byte[] photo(String name) {
        return photos.get(name);
    }

    synchronized String page(String path) {
        return seed.optJSONObject("pages").optString(path, null);
    }

    private JSONObject auth(Map<String, String> q) throws Exception {
        JSONObject u = users.get(q.getOrDefault("userId", ""));
        if (u == null || !u.getString("token").equals(q.get("token"))) throw new Refuse(2, "登录已失效，请重新登录");
        return u;
    }

    private static boolean guest(Map<String, String> q) {
        String uid = q.getOrDefault("userId", "");
        return uid.isEmpty() || uid.equals("null");
    }

    private JSONObject byPhone(String phone) throws Exception {
        for (JSONObject u : users.values()) if (u.getString("phone").equals(phone)) return u;
        return null;
    }

    private static JSONObject userInfo(JSONObject u) throws Exception {
        return copy(u, "userId", "phone", "token", "name", "sex", "headImageUrl");
    }

    private JSONObject product(String productId) {
        JSONObject p = products.get(productId);
        if (p == null) throw new Refuse(0, "商品不存在");
        return p;
    }

    private JSONObject category(String categoryId) throws Exception {
        for (JSONObject c : list(seed.getJSONArray("categories"))) if (c.getString("categoryId").equals(categoryId)) return c;
        return null;
    }

    private List<JSONObject> children(String parentId) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : list(seed.getJSONArray("categories"))) if (c.getString("parentId").equals(parentId)) l.add(c);
        return l;
    }

    private JSONObject favorite(String userId, String productId) throws Exception {
        for (JSONObject f : favorites)
            if (f.getString("userId").equals(userId) && f.getString("productId").equals(productId)) return f;
        return null;
    }

    /** Messages the user sees: those sent to all plus those sent to the user, in release order. */
    private List<JSONObject> messages(String userId) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : list(seed.getJSONArray("messages"))) {
            String to = m.getString("receiverUserId");
            if (to.isEmpty() || to.equals(userId)) l.add(m);
        }
        return l;
    }

    private JSONObject address(JSONObject user, String addressId) throws Exception {
        JSONObject a = addresses.get(addressId);
        if (a == null || !a.getString("userId").equals(user.getString("userId"))) throw new Refuse(0, "收货地址不存在");
        return a;
    }

    private JSONObject defaultAddress(String userId) throws Exception {
        for (JSONObject a : addresses.values()) if (a.getString("userId").equals(userId) && a.getInt("status") == 1) return a;
        return null;
    }

    /** The area's stores with their distance from the latitude/longitude sent. */
    private static List<JSONObject> stores(JSONObject area, Map<String, String> q) throws Exception {
        double lat = Double.parseDouble(q.get("latitude")), lng = Double.parseDouble(q.get("longitude"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : list(area.getJSONArray("storeList"))) {
            double dLat = Math.toRadians(s.getDouble("latitude") - lat), dLng = Math.toRadians(s.getDouble("longitude") - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.getDouble("latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
            double m = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
            l.add(new JSONObject(s.toString()).put("areaId", area.getString("id")).put("meters", Math.round(m))
                    .put("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000)));
        }
        return l;
    }

    /** Builds an order priced from the specs of its lines; the freight is the one the order sends. */
    private JSONObject order(String orderId, JSONObject user, JSONObject sent, JSONArray details, String createTime) throws Exception {
        JSONObject a = address(user, sent.optString("addressId"));
        BigDecimal goods = BigDecimal.ZERO, freight = BigDecimal.valueOf(sent.optDouble("transCost", 0));
        JSONArray lines = new JSONArray();
        for (JSONObject d : list(details)) {
            JSONObject s = specs.get(d.getString("specsId")), p = specProduct.get(d.getString("specsId"));
            int count = d.getInt("count");
            goods = goods.add(BigDecimal.valueOf(s.getDouble("price")).multiply(BigDecimal.valueOf(count)));
            lines.put(new JSONObject().put("orderDetailtId", id()).put("orderId", orderId).put("productId", p.getString("productId"))
                    .put("productName", p.getString("name")).put("specsId", s.getString("specsId")).put("specsName", s.getString("specsName"))
                    .put("productImage", p.getString("image")).put("count", count).put("price", s.getDouble("price")));
        }
        double total = money(goods.add(freight));
        return new JSONObject().put("orderId", orderId).put("userId", user.getString("userId")).put("addressId", a.getString("addressId"))
                .put("receiverName", a.getString("name")).put("receiverPhone", a.getString("phone"))
                .put("receiverAddress", a.getString("userCity") + a.getString("userStreet") + a.getString("addressDetail"))
                .put("userNote", sent.optString("userNote")).put("status", 0).put("totalCost", total).put("productCost", money(goods))
                .put("tranCost", money(freight)).put("actualCost", total).put("payWay", sent.optInt("payWay"))
                .put("createTime", createTime).put("tranCorp", "").put("tranCorpCode", "").put("tranNo", "").put("detailList", lines);
    }

    private JSONObject order(JSONObject user, String orderId) throws Exception {
        JSONObject o = orders.get(orderId);
        if (o == null || !o.getString("userId").equals(user.getString("userId"))) throw new Refuse(0, "订单不存在");
        return o;
    }

    private void stock(JSONObject line, int sign) throws Exception {
        JSONObject s = specs.get(line.getString("specsId"));
        s.put("stock", s.getInt("stock") + sign * line.getInt("count"));
    }

    /** The payment charge handed to the payment screen (amount in fen). */
    private String charge(JSONObject order, String channel) throws Exception {
        return new JSONObject().put("id", "ch_" + id()).put("object", "charge").put("order_no", order.getString("orderId"))
                .put("channel", channel).put("currency", "cny").put("paid", false)
                .put("amount", BigDecimal.valueOf(order.getDouble("actualCost")).movePointRight(2).intValue()).toString();
    }

    private static JSONArray page(List<JSONObject> l, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20")), from = (Integer.parseInt(q.getOrDefault("pageIndex", "1")) - 1) * size;
        return new JSONArray(l.subList(Math.min(Math.max(from, 0), l.size()), Math.min(Math.max(from, 0) + size, l.size())));
    }

    private static JSONObject reply(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.opt(k));
        return o;
    }

    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static double money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
