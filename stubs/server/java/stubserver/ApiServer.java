/*
 * Stand-in for the app's backend API, which is not available: a small HTTP server on 127.0.0.1
 * answering the 45 endpoints of the API contract from its own in-memory state (GET, or a POSTed
 * form body for the fields that carry a password: login, register, me/update), with the
 * catalogue read from seed.json. SMS codes are printed to the log in place of an SMS gateway,
 * and WeChat pay is never confirmed, so orders handed to WeChat stay unpaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ApiServer {

    interface Handler {
        JsonElement handle(Query q);
    }

    static class Query extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String v = super.get(key);
            return v == null ? "" : v;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject seed;
    private final JsonObject config;
    private final List<JsonObject> members;
    private final List<JsonObject> cart = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, List<JsonObject>> orderLines = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> charges = new ArrayList<>();
    private final List<JsonObject> pointRecords = new ArrayList<>();
    private final List<JsonObject> applies = new ArrayList<>();
    private final List<JsonObject> carOrders;
    private final Map<String, String> codes = new HashMap<>();
    private final HttpServer http;
    private int seq = 100;

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private ApiServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        }
        config = seed.getAsJsonObject("config");
        members = list("members");
        carOrders = list("carOrders");
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        Handler h = routes.get(ex.getRequestURI().getRawPath());
        Query q = query(ex.getRequestURI().getRawQuery());
        // a password is read from a POSTed form body alone, never from the URL
        q.remove("pwd");
        q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonElement body;
        int status = 200;
        try {
            synchronized (this) {
                body = h == null ? fail("no such endpoint") : h.handle(q);
            }
            if (h == null) status = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = fail("服务器错误: " + e);
            status = 500;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Query query(String raw) {
        Query q = new Query();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep the raw text
            }
            q.put(pair.substring(0, eq), value);
        }
        return q;
    }

    private void on(String path, Handler h) {
        routes.put(path.startsWith("/") ? path : "/api/api/" + path, h);
    }

    private void routes() {
        // account
        on("common/sendSmsForRegister", q -> {
            if (!q.get("phone").matches("\\d{11}")) return fail("请输入正确的手机号");
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(q.get("phone"), code);
            System.out.println("[sms] code for " + q.get("phone") + ": " + code);
            return done("发送成功");
        });
        on("register", q -> {
            String account = q.get("account");
            if (account.isEmpty() || q.get("pwd").isEmpty()) return fail("手机号和密码不能为空");
            if (!q.get("sms").equals(codes.get(account))) return fail("验证码错误");
            if (find(members, "account", account) != null) return fail("该手机号已注册");
            codes.remove(account);
            members.add(obj("id", id(), "account", account, "pwd", q.get("pwd"), "name", q.get("name"), "pid", q.get("pid"),
                    "regDate", now(), "money", "0.00", "point", "0", "applyMomey", "0", "openId", ""));
            return done("注册成功");
        });
        on("login", q -> {
            JsonObject m = member(q);
            return m != null && s(m, "pwd").equals(q.get("pwd")) ? ok(pub(m)) : fail("账号或者密码错误");
        });
        on("loginByCode", q -> {
            JsonObject m = find(members, "account", q.get("phone"));
            if (m == null || !q.get("code").equals(codes.get(q.get("phone")))) return fail("验证码错误");
            codes.remove(q.get("phone"));
            return ok(pub(m));
        });
        on("me/update", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            if (q.get("name").isEmpty() || q.get("pwd").isEmpty()) return fail("姓名和密码不能为空");
            m.addProperty("name", q.get("name"));
            m.addProperty("pwd", q.get("pwd"));
            return done("操作成功");
        });
        on("me/data", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            String sellCount = String.valueOf(where(members, "pid", s(m, "account")).size());
            return ok(obj("mMember", pub(m), "sellCount", sellCount, "banner", s(seed, "meBanner")));
        });
        on("me/getDevMember", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            List<JsonObject> sold = new ArrayList<>();
            for (JsonObject d : where(members, "pid", s(m, "account"))) sold.add(pub(d));
            return ok(sold);
        });

        // home, config, version
        on("index/data", q -> ok(obj("gBannerList", list("banners"),
                "pProductList", firstSpecs(where(list("products"), "hot", "1")), "gHotCarList", list("hotCars"))));
        on("common/config", q -> config);
        on("common/checkVersion", q -> newer(s(config, "version"), q.get("versionName"))
                ? ok(obj("version", s(config, "version"), "link", s(config, "link"), "content", s(config, "content")))
                : fail("已是最新版本"));

        // cars
        on("/api//api/car/brand", q -> obj("result", list("carBrands")));
        on("/api//api/car/catType", q -> gson.toJsonTree(where(list("carSeries"), "parentId", q.get("parentId"))));
        on("/api//api/car/carList", q -> obj("result", obj("list", where(list("carModels"), "parentId", q.get("parentId")))));
        on("car/choiceCompany", q -> {
            List<JsonObject> all = list("companies");
            return ok(obj("bCompanyList", filter(all, "province", q.get("province")), "provinces", provinces("全部", all)));
        });
        on("car/submit", q -> {
            JsonObject m = member(q);
            JsonObject car = find(list("carModels"), "id", q.get("carId"));
            JsonObject company = find(list("companies"), "id", q.get("companyId"));
            if (m == null) return fail("未登录");
            if (car == null) return fail("请选择车型");
            if (company == null) return fail("请选择提车公司");
            if (q.get("connectName").isEmpty() || q.get("connectPhone").isEmpty()) return fail("联系人不能为空");
            String kind = q.get("kind").isEmpty() ? s(car, "name") : q.get("kind");
            carOrders.add(obj("id", id(), "account", s(m, "account"), "carId", s(car, "id"), "kind", kind, "companyId", s(company, "id"),
                    "conectName", q.get("connectName"), "conectPhone", q.get("connectPhone"), "payMoney", s(config, "money"),
                    "payTime", now(), "status", "0", "buyMoney", s(car, "price"), "ext1", s(car, "logo"), "ext2", s(car, "price"),
                    "carType", s(car, "name"), "carInfo", kind));
            return ok(prepay());
        });
        on("me/car/data", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            // An order whose deposit is not paid ("0") is not yet one of the member's car orders.
            List<JsonObject> paid = where(carOrders, "account", s(m, "account"));
            paid.removeIf(c -> s(c, "status").equals("0"));
            return ok(filter(paid, "status", q.get("status")));
        });
        on("me/car/detail", q -> {
            JsonObject c = find(carOrders, "id", q.get("orderId"));
            if (c == null) return fail("订单不存在");
            return ok(obj("cOrder", c, "bCompany", find(list("companies"), "id", s(c, "companyId"))));
        });

        // mall catalogue and cart
        on("index/category/data", q -> {
            List<JsonObject> one = where(list("categories"), "pid", "0");
            return ok(obj("one", one, "second", one.isEmpty() ? one : where(list("categories"), "pid", s(one.get(0), "id"))));
        });
        on("index/category/second", q -> ok(where(list("categories"), "pid", q.get("pid"))));
        on("index/product/data", q -> ok(firstSpecs(where(list("products"), "productCategoryId", q.get("categoryId")))));
        on("index/product/detail", q -> {
            JsonObject p = find(list("products"), "id", q.get("productId"));
            if (p == null) return fail("商品不存在");
            List<JsonObject> specs = specs(p);
            JsonObject chosen = find(specs, "id", q.get("specsId"));
            JsonObject shop = find(list("shops"), "id", s(p, "shopId"));
            return ok(obj("pProductSpecs", chosen == null ? specs.get(0) : chosen, "pProductSpecsList", specs,
                    "shopId", s(p, "shopId"), "telPhone", shop == null ? s(config, "phone") : s(shop, "telPhone")));
        });
        on("product/buy/addBuyCar", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            JsonObject spec = spec(q.get("productId"), q.get("specsId"));
            if (spec == null) return fail("请选择规格");
            for (JsonObject line : where(cart, "account", s(m, "account"))) {
                if (s(line, "productId").equals(s(spec, "productId")) && s(line, "specsId").equals(s(spec, "id"))) {
                    line.addProperty("num", line.get("num").getAsInt() + 1);
                    return done("加入购物车成功");
                }
            }
            JsonObject shop = find(list("shops"), "id", s(spec, "shopId"));
            cart.add(obj("id", id(), "account", s(m, "account"), "productId", s(spec, "productId"), "specsId", s(spec, "id"), "num", 1,
                    "productMoney", s(spec, "price"), "productSpecs", s(spec, "name"), "productName", s(spec, "productName"),
                    "productImg", s(spec, "productImg"), "shopName", shop == null ? s(config, "companyName") : s(shop, "name")));
            return done("加入购物车成功");
        });
        on("product/buy/data", q -> {
            JsonObject m = member(q);
            return m == null ? fail("未登录") : ok(where(cart, "account", s(m, "account")));
        });
        on("product/buy/remove", q -> cart.removeIf(l -> s(l, "id").equals(q.get("id"))) ? done("删除成功") : fail("购物车中没有该商品"));

        // shop orders
        on("product/pay/createOrder", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            String orderNo = newOrder(m, q.get("productIds").split("-"), "1");
            if (orderNo == null) return fail("商品不存在");
            for (JsonObject line : orderLines.get(orderNo)) {
                cart.removeIf(l -> s(l, "account").equals(s(m, "account")) && s(l, "productId").equals(s(line, "productId"))
                        && s(l, "specsId").equals(s(line, "specsId")));
            }
            return ok(orderNo);
        });
        on("product/pay/getOrderByOrderNo", q -> orderInfo(q.get("orderNo"), "money"));
        on("product/pay/submitOrder", q -> {
            JsonObject o = find(orders, "orderNo", q.get("orderNo"));
            if (o == null || !s(o, "type").equals("1")) return fail("订单不存在");
            if (!s(o, "status").equals("0")) return fail("订单已支付");
            if (find(addresses, "id", q.get("addressId")) == null) return fail("请选择地址");
            o.addProperty("addressId", q.get("addressId"));
            JsonObject m = find(members, "account", s(o, "account"));
            BigDecimal pay = new BigDecimal(s(o, "payMoney"));
            BigDecimal balance = new BigDecimal(s(m, "money"));
            if (q.get("useAccountMoney").equals("1") && balance.compareTo(pay) >= 0) {
                m.addProperty("money", money(balance.subtract(pay)));
                paid(o);
                return obj("success", true, "errCode", "1000", "errMsg", "余额支付成功");
            }
            return obj("success", true, "errCode", "0", "errMsg", "请在微信中完成支付", "data", prepay());
        });
        on("me/productOrder/data", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : filter(filter(where(orders, "account", s(m, "account")), "status", q.get("status")), "type", q.get("type"))) {
                List<JsonObject> lines = orderLines.get(s(o, "orderNo"));
                int num = 0;
                for (JsonObject line : lines) num += Integer.parseInt(s(line, "num"));
                rows.add(obj("dOrder", o, "productName", s(lines.get(0), "productName"), "num", String.valueOf(num), "img", s(lines.get(0), "productImg")));
            }
            return ok(rows);
        });
        on("memberAddress/addAddress", q -> {
            JsonObject m = member(q);
            String[] pv = q.get("pv").split("-", 3);
            if (m == null) return fail("未登录");
            if (q.get("name").isEmpty() || q.get("phone").isEmpty() || q.get("address").isEmpty() || pv.length < 3) return fail("地址信息不完整");
            String id = id();
            addresses.add(obj("id", id, "account", s(m, "account"), "name", q.get("name"), "phone", q.get("phone"),
                    "province", pv[0], "city", pv[1], "area", pv[2], "address", q.get("address")));
            return ok(id);
        });

        // points
        on("index/point/data", q -> {
            JsonObject m = member(q);
            return ok(obj("mMember", m == null ? null : pub(m), "pProductSpecsList", firstSpecs(where(list("products"), "pointMall", "1"))));
        });
        on("index/point/createOrder", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            String orderNo = newOrder(m, new String[]{q.get("product")}, "0");
            return orderNo == null ? fail("商品不存在") : ok(orderNo);
        });
        on("index/point/getPointOrderByOrderNo", q -> orderInfo(q.get("orderNo"), "point"));
        on("index/point/submit", q -> {
            JsonObject o = find(orders, "orderNo", q.get("orderNo"));
            if (o == null || !s(o, "type").equals("0")) return fail("订单不存在");
            if (!s(o, "status").equals("0")) return fail("订单已兑换");
            if (find(addresses, "id", q.get("addressId")) == null) return fail("请选择地址");
            JsonObject m = find(members, "account", s(o, "account"));
            int cost = Integer.parseInt(s(o, "payMoney"));
            int points = Integer.parseInt(s(m, "point"));
            if (points < cost) return fail("积分不足");
            m.addProperty("point", String.valueOf(points - cost));
            o.addProperty("addressId", q.get("addressId"));
            paid(o);
            pointRecords.add(obj("id", id(), "account", s(m, "account"), "orderNo", s(o, "orderNo"), "point", "-" + cost,
                    "remark", "积分兑换", "created", now()));
            return done("兑换成功");
        });

        // stores
        on("index/yy/data", q -> ok(filter(filter(filter(list("shops"), "category", q.get("category")),
                "province", q.get("province")), "city", q.get("city"))));
        on("index/yy/info", q -> {
            JsonObject shop = find(list("shops"), "id", q.get("shopId"));
            if (shop == null) return fail("门店不存在");
            shop.addProperty("ext10", distance(q.get("zb"), s(shop, "zb")));
            return ok(obj("dShop", shop, "dShopServerList", where(list("shopServices"), "shopId", s(shop, "id"))));
        });
        on("index/shop/data", q -> {
            List<JsonObject> shops = list("shops");
            return ok(obj("dShopList", filter(shops, "province", q.get("province")), "tags", provinces("全国", shops)));
        });
        on("index/shop/detail", q -> {
            JsonObject shop = find(list("shops"), "id", q.get("shopId"));
            if (shop == null) return fail("门店不存在");
            return ok(obj("dShop", shop, "range", distance(q.get("zb"), s(shop, "zb")),
                    "categoryBoList", where(list("shopCategories"), "shopId", s(shop, "id")),
                    "pProductList", firstSpecs(where(list("products"), "shopId", s(shop, "id")))));
        });
        on("index/shop/getProductByOneCategoryForList", q -> ok(firstSpecs(where(where(list("products"), "shopId", q.get("shopId")),
                "productCategoryId", q.get("categoryId")))));

        // wallet
        on("charge/findPoint", q -> ok(obj("tParamsList", list("chargeTiers"), "img", s(seed, "chargeImg"))));
        on("charge/reCharge", q -> {
            JsonObject m = member(q);
            JsonObject tier = find(list("chargeTiers"), "pKey", q.get("money"));
            if (m == null || tier == null) return obj("success", false, "errMsg", m == null ? "未登录" : "请选择充值金额", "data", new JsonObject());
            charges.add(obj("id", id(), "orderNo", orderNo(), "account", s(m, "account"), "money", money(new BigDecimal(s(tier, "pKey"))),
                    "point", s(tier, "pValue"), "status", "0", "remark", "待支付", "created", now()));
            return ok(prepay());
        });
        on("me/getCharge", q -> {
            JsonObject m = member(q);
            return m == null ? fail("未登录") : ok(where(charges, "account", s(m, "account")));
        });
        on("me/getPoint", q -> {
            JsonObject m = member(q);
            return m == null ? fail("未登录") : ok(where(pointRecords, "account", s(m, "account")));
        });
        on("me/apply/dataForApp", q -> {
            JsonObject m = member(q);
            return m == null ? fail("未登录") : ok(obj("money", s(m, "applyMomey"), "sxf", s(config, "sxf")));
        });
        on("me/apply/apply", q -> {
            JsonObject m = member(q);
            if (m == null) return fail("未登录");
            if (!q.get("money").matches("[1-9][0-9]{0,8}")) return fail("请输入整数金额");
            int amount = Integer.parseInt(q.get("money"));
            int left = Integer.parseInt(s(m, "applyMomey"));
            if (amount > left) return fail("可提现余额不足");
            m.addProperty("applyMomey", String.valueOf(left - amount));
            applies.add(obj("id", id(), "account", s(m, "account"), "code", orderNo(), "money", String.valueOf(amount),
                    "remark", "提现审核中(手续费" + s(config, "sxf") + "%)", "created", now()));
            return done("申请成功");
        });
        on("me/getApply", q -> {
            JsonObject m = member(q);
            return m == null ? fail("未登录") : ok(where(applies, "account", s(m, "account")));
        });
    }

    private String newOrder(JsonObject m, String[] items, String type) {
        boolean points = type.equals("0");
        List<JsonObject> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String item : items) {
            String[] f = item.split(":");
            JsonObject spec = f.length == 3 ? spec(f[0], f[1]) : null;
            int num = f.length == 3 && f[2].matches("\\d{1,4}") ? Integer.parseInt(f[2]) : 0;
            if (spec == null || num < 1) return null;
            String unit = s(spec, points ? "point" : "price");
            total = total.add(new BigDecimal(unit).multiply(BigDecimal.valueOf(num)));
            lines.add(obj("productId", f[0], "specsId", f[1], "productName", s(spec, "productName"), "productImg", s(spec, "productImg"),
                    "money", unit, "num", String.valueOf(num), "ext1", s(spec, "name")));
        }
        String orderNo = orderNo();
        String pay = points ? total.toBigInteger().toString() : money(total);
        orders.add(obj("id", id(), "orderNo", orderNo, "account", s(m, "account"), "type", type, "status", "0", "created", now(),
                "payMoney", pay, "realPayMoney", points ? pay : "0.00", "kdNo", "", "addressId", ""));
        orderLines.put(orderNo, lines);
        return orderNo;
    }

    private JsonElement orderInfo(String orderNo, String balanceKey) {
        JsonObject o = find(orders, "orderNo", orderNo);
        if (o == null) return fail("订单不存在");
        JsonObject m = find(members, "account", s(o, "account"));
        List<JsonObject> list = where(addresses, "account", s(o, "account"));
        JsonObject address = find(list, "id", s(o, "addressId"));
        if (address == null && !list.isEmpty()) address = list.get(0);
        return ok(obj("dOrder", o, "dOrderDetail", orderLines.get(orderNo), "payMoney", s(o, "payMoney"),
                "money", s(m, balanceKey), "mMemberAddress", address, "mMemberAddressList", list));
    }

    private void paid(JsonObject order) {
        order.addProperty("status", "1");
        order.addProperty("realPayMoney", s(order, "payMoney"));
        order.addProperty("payTime", now());
    }

    private JsonObject prepay() {
        // prepay_id, nonceStr and sign are random hex made here rather than issued and signed
        // through WeChat Pay, so the WeChat app will not accept them for a payment.
        String prepayId = "wx" + hex() + hex();
        return obj("prepay_id", prepayId, "nonceStr", hex(), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "pack", "Sign=WXPay", "sign", (hex() + hex()).toUpperCase(Locale.ROOT), "errMsg", "SUCCESS");
    }

    private List<JsonObject> specs(JsonObject product) {
        List<JsonObject> specs = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("specs")) {
            JsonObject spec = e.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> f : product.entrySet()) {
                if (!f.getKey().equals("id") && !f.getKey().equals("specs")) spec.add(f.getKey(), f.getValue());
            }
            spec.addProperty("productId", s(product, "id"));
            specs.add(spec);
        }
        return specs;
    }

    private JsonObject spec(String productId, String specsId) {
        JsonObject p = find(list("products"), "id", productId);
        return p == null ? null : find(specs(p), "id", specsId);
    }

    private List<JsonObject> firstSpecs(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) out.add(specs(p).get(0));
        return out;
    }

    private JsonObject member(Query q) {
        return find(members, "account", q.get("account"));
    }

    private static JsonObject pub(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.remove("pwd");
        return copy;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (s(o, key).equals(value)) out.add(o);
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> list, String key, String value) {
        return value.isEmpty() || value.equals("null") ? list : where(list, key, value);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> provinces(String all, List<JsonObject> list) {
        List<String> out = new ArrayList<>();
        out.add(all);
        for (JsonObject o : list) if (!out.contains(s(o, "province"))) out.add(s(o, "province"));
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private JsonObject ok(Object data) {
        return obj("success", true, "data", data);
    }

    private JsonObject done(String message) {
        return obj("success", true, "errMsg", message);
    }

    private JsonObject fail(String message) {
        return obj("success", false, "errMsg", message);
    }

    static boolean newer(String server, String app) {
        String[] a = server.split("\\."), b = app.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = part(a, i), y = part(b, i);
            if (x != y) return x > y;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String distance(String from, String to) {
        try {
            String[] a = from.split(","), b = to.split(",");
            double lng1 = Math.toRadians(Double.parseDouble(a[0])), lat1 = Math.toRadians(Double.parseDouble(a[1]));
            double lng2 = Math.toRadians(Double.parseDouble(b[0])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return String.format(Locale.ROOT, "%.1fkm", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return "0.0km";
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id();
    }

    private String hex() {
        return String.format("%016x", random.nextLong());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
