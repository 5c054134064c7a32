// Stand-in for the shop server's JSON API: a handler per ApiService path, each answering
// {code, info, data, count} computed from ShopServer's tables.
package stub.server;

import static stub.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

class Api {

    private static final String[] KINDS = {"consume", "coupon", "redpacket"};
    private final ShopServer db;
    private final Random rnd = new Random();

    Api(ShopServer db) {
        this.db = db;
    }

    static JsonObject reply(int code, String info, JsonElement data, int count) {
        JsonObject o = put(new JsonObject(), "code", code, "info", info, "count", count);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(String info) {
        return reply(200, info, null, 0);
    }

    static JsonObject fail(String info) {
        return reply(400, info, null, 0);
    }

    static JsonObject data(JsonElement data) {
        return reply(200, "", data, 0);
    }

    private static boolean given(JsonObject b, String k) {
        return b.has(k) && !b.get(k).isJsonNull();
    }

    /** An empty filter key of the request matches everything. */
    private static boolean match(JsonObject o, JsonObject b, String... keys) {
        for (String k : keys) if (!s(b, k).isEmpty() && !s(b, k).equals(s(o, k))) return false;
        return true;
    }

    /** One page (1-based page, limit; no limit = all); count = the whole list's size. */
    private static JsonObject list(List<JsonObject> l, JsonObject b) {
        int limit = i(b, "limit"), page = Math.max(1, i(b, "page"));
        List<JsonObject> p = limit <= 0 ? l : l.subList(Math.min(l.size(), (page - 1) * limit), Math.min(l.size(), page * limit));
        return reply(200, "", arr(p), l.size());
    }

    private List<JsonObject> mine(String table, JsonObject b, String... keys) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db.where(table, "mem_user_id", s(b, "mem_user_id"))) if (match(o, b, keys)) l.add(o);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed());
        return l;
    }

    private JsonObject user(JsonObject b, String key) {
        return db.find("users", "id", s(b, key));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long secs() {
        return System.currentTimeMillis() / 1000;
    }

    /** Answers the path below /api/, or null for an unknown one. */
    JsonObject handle(String p, JsonObject b) {
        JsonObject u, o;
        switch (p) {
            // ---------- account ----------
            case "mem.verify/add": {
                String mobile = s(b, "mobile");
                int type = i(b, "type");
                boolean exists = db.find("users", "mobile", mobile) != null;
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
                if (type == 2 && exists) return fail("该手机号已注册");
                if (type != 2 && !exists) return fail("该手机号未注册");
                String code = String.format("%06d", rnd.nextInt(1000000));
                db.codes.put(mobile + "|" + type, code);
                System.out.println("[shop-server] 验证码 " + mobile + " (type " + type + "): " + code);
                return ok("验证码已发送：" + code);
            }
            case "mem.user/login": return login(b);
            case "mem.user/register": return register(b);
            case "mem.user/forget":
                u = db.find("users", "mobile", s(b, "mobile"));
                if (u == null) return fail("该手机号未注册");
                if (s(b, "password").isEmpty()) return fail("请输入新密码");
                if (!code(b, 3)) return fail("验证码错误");
                put(u, "password", s(b, "password"));
                return ok("修改成功");
            case "mem.user/password":
                u = user(b, "id");
                if (u == null || !s(u, "password").equals(s(b, "password_old"))) return fail("旧密码错误");
                if (s(b, "password_new").isEmpty()) return fail("请输入新密码");
                put(u, "password", s(b, "password_new"));
                return ok("保存成功");
            case "mem.user/view":
                u = user(b, "id");
                if (u == null) u = db.find("users", "mobile", s(b, "mobile"));
                if (u == null) u = db.find("users", "code_invite", s(b, "code_invite"));
                return u == null ? fail("未查询到该用户信息") : data(userView(u));
            case "mem.user/edit":
                u = user(b, "id");
                if (u == null) return fail("用户不存在");
                for (String k : new String[]{"name", "avatar", "jiguang_registration_id", "name_real", "id_number",
                        "openid_alipay", "unionid_weixin", "openid_weixin_app"}) if (given(b, k)) put(u, k, s(b, k));
                // The app always sends both photo fields, "" when unchanged: "" keeps the stored photo.
                for (String k : new String[]{"id_number_photo_front", "id_number_photo_back"})
                    if (!s(b, k).isEmpty()) put(u, k, s(b, k));
                return ok("修改成功");
            case "mem.user/unregister":
                return db.t("users").remove(user(b, "id")) ? ok("注销成功") : fail("用户不存在");
            case "mem.user/list": {
                List<JsonObject> l = new ArrayList<>();
                if (!s(b, "referer_id").isEmpty())
                    for (JsonObject f : db.where("users", "referer_id", s(b, "referer_id"))) l.add(userView(f));
                return list(l, b);
            }
            case "mem.message/list": return list(mine("messages", b, "type"), b);
            // ---------- addresses ----------
            case "mem.delivery/list": return list(db.where("addresses", "mem_user_id", s(b, "mem_user_id")), b);
            case "mem.delivery/add": return saveAddress(b, null);
            case "mem.delivery/edit":
                o = db.find("addresses", "id", s(b, "id"));
                return o == null ? fail("地址不存在") : saveAddress(b, o);
            case "mem.delivery/delete": {
                o = db.find("addresses", "id", s(b, "id"));
                if (o == null) return fail("地址不存在");
                db.t("addresses").remove(o);
                List<JsonObject> rest = db.where("addresses", "mem_user_id", s(o, "mem_user_id"));
                if (i(o, "is_default") == 1 && !rest.isEmpty()) put(rest.get(0), "is_default", 1);
                return ok("删除成功");
            }
            // ---------- money ----------
            case "mem.payment/list": return list(mine("payments", b, "type"), b);
            case "mem.payment/add":
                if (user(b, "mem_user_id") == null) return fail("请先登录");
                if (s(b, "account").isEmpty() || s(b, "remark").isEmpty() && i(b, "type") == 2) return fail("请填写账号和开户行");
                put(newPayment(s(b, "mem_user_id"), i(b, "type")), "account", s(b, "account"), "remark", s(b, "remark"));
                return ok("保存成功");
            case "mem.payment/edit":
                o = db.find("payments", "id", s(b, "id"));
                if (o == null && s(b, "id").isEmpty() && i(b, "type") == 1 && user(b, "mem_user_id") != null) {
                    // Alipay is saved without an id: it updates (or creates) the user's one Alipay entry.
                    for (JsonObject m : mine("payments", b, "type")) o = m;
                    if (o == null) o = newPayment(s(b, "mem_user_id"), 1);
                }
                if (o == null || !match(o, b, "mem_user_id")) return fail("收款方式不存在");
                if (s(b, "account").isEmpty()) return fail("请输入账号");
                put(o, "account", s(b, "account"), "remark", s(b, "remark"));
                return ok("保存成功");
            case "mem.payment/delete":
                o = db.find("payments", "id", s(b, "id"));
                return o != null && match(o, b, "mem_user_id") && db.t("payments").remove(o) ? ok("删除成功") : fail("收款方式不存在");
            case "sys.collection/list": return list(db.where("collections", "sys_collection_id", s(b, "id")), b);
            case "fin.withdraw/add": return withdraw(b);
            case "fin.withdraw/list": return list(mine("withdraws", b), b);
            case "mar.consume/list":
            case "mar.redpacket/list":
                put(b, "mem_user_id", s(b, "received_mem_user_id")); // then as coupons, by the receiving user
            case "mar.coupon/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : mine("marketing", b, "ite_category_id", "is_verification"))
                    if (p.contains(s(m, "kind")))
                        l.add(put(m.deepCopy(), "is_verification_name", i(m, "is_verification") == 1 ? "已使用" : "未使用"));
                return list(l, b);
            }
            // ---------- catalogue ----------
            case "sys.slide/list": return list(db.where("slides", "position", s(b, "code")), b);
            case "ite.category/list": return list(db.where("categories", "is_enable", "1"), b);
            case "ite.commodity/list": {
                JsonArray ids = given(b, "ite_commodity_ids") ? b.getAsJsonArray("ite_commodity_ids") : new JsonArray();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : db.t("commodities"))
                    if (match(c, b, "ite_category_id") && (ids.size() == 0 || ids.contains(c.get("id")))) l.add(goods(c));
                return list(l, b);
            }
            case "ite.commodity/view":
                o = db.find("commodities", "id", s(b, "id"));
                return o == null ? fail("商品不存在") : data(goods(o));
            case "sal.service/view": {
                o = service(s(b, "mem_user_id"), s(b, "ite_category_id"));
                if (o == null) return data(null);
                long cycle = i(o, "days_cycle") * 86400L, gone = secs() - (long) d(o, "time_begin");
                return reply(200, "", put(o.deepCopy(), "second_remain", cycle <= 0 ? 0 : cycle - Math.floorMod(gone, cycle)), 1);
            }
            // ---------- orders ----------
            case "del.company/list": return list(db.t("carriers"), b);
            case "sal.order/amount": {
                JsonObject out = new JsonObject();
                String err = price(b, out, new ArrayList<>());
                return err != null ? fail(err) : data(out);
            }
            case "sal.order/add": return createOrder(b);
            case "sal.order/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject r : mine("orders", b, "status")) l.add(orderView(r));
                return list(l, b);
            }
            case "sal.order/view":
                o = db.find("orders", "id", s(b, "id"));
                if (o == null) o = db.find("orders", "fin_receipt_id", s(b, "id"));
                return o == null ? fail("订单不存在") : data(orderView(o));
            case "sal.order/do": return orderAction(b);
            case "sal.comment/add":
                o = db.find("orders", "id", s(b, "sal_order_id"));
                if (o == null || i(o, "status") != 40) return fail("该订单不能评价");
                if (s(b, "content").trim().isEmpty()) return fail("请输入评价内容");
                db.t("comments").add(put(b.deepCopy(), "id", db.newId("cm"), "mem_user_id", s(o, "mem_user_id"), "create_time", now()));
                put(o, "status", 100);
                return ok("评价成功");
            case "del.order/view":
                o = db.find("delivery_orders", "id", s(b, "id"));
                return o == null ? fail("暂无物流信息")
                        : data(put(o.deepCopy(), "del_company_name", s(db.find("carriers", "id", s(o, "del_company_id")), "name")));
            // ---------- payment platforms ----------
            case "pay.weixin/get":
            case "pay.alipay/get": return payOrder(p.contains("weixin"), b);
            case "pay.weixin/view":
            case "pay.alipay/view":
                return i(db.find("receipts", "id", s(b, "fin_receipt_id")), "is_paid") == 1 ? ok("支付成功") : fail("订单未支付");
            case "pay.alipay/auth": {
                String auth = "apiname=com.alipay.account.auth&app_id=2021000000000000&scope=kuaijie&target_id=" + db.newId("t");
                return data(new JsonPrimitive(auth + "&sign=" + sign(auth)));
            }
            case "pay.alipay/userinfo": {
                String code = s(b, "auth_code");
                // In Alipay's real flow the server exchanges auth_code with Alipay to get the
                // user's profile. Here nothing leaves the server: the avatar is a URL under
                // baseUrl built from the code's hash, the nick name ends with the code's last four
                // characters (the whole code when it is shorter), and gender is always m.
                return code.isEmpty() ? fail("授权码无效") : data(put(new JsonObject(),
                        "avatar", db.baseUrl() + "/img/ali-" + Math.abs(code.hashCode()) + ".png",
                        "nick_name", "支付宝用户" + code.substring(Math.max(0, code.length() - 4)), "gender", "m"));
            }
            // ---------- skin care ----------
            case "mas.log/add":
                if (user(b, "mem_user_id") == null) return fail("请先登录");
                if (i(b, "minute_duration") < 1) return fail("请选择时长");
                stopMask(s(b, "mem_user_id"));
                db.t("mask_logs").add(put(new JsonObject(), "id", db.newId("ml"), "mem_user_id", s(b, "mem_user_id"), "status", 1,
                        "minute_duration", i(b, "minute_duration"), "time_begin", secs(), "time_end", secs() + i(b, "minute_duration") * 60L));
                return ok("计划已开始");
            case "mas.log/stop": return stopMask(s(b, "mem_user_id")) ? ok("计划已停止") : fail("没有进行中的计划");
            case "mas.log/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : db.where("mask_logs", "mem_user_id", s(b, "mem_user_id"))) {
                    long begin = (long) d(m, "time_begin") * 1000, end = (long) d(m, "time_end") * 1000;
                    l.add(0, put(new JsonObject(), "id", s(m, "id"), "day", time(begin, "yyyy-MM-dd"), "weekday", time(begin, "E"),
                            "time", time(begin, "HH:mm"), "time_duration", time(begin, "HH:mm") + "-" + time(end, "HH:mm"),
                            "minute_duration", i(m, "minute_duration")));
                }
                return list(l, b);
            }
            case "mas.log/delete": return remove("mask_logs", s(b, "id"));
            case "mas.clock/list": return list(db.where("clocks", "mem_user_id", s(b, "mem_user_id")), b);
            case "mas.clock/add":
            case "mas.clock/edit": {
                o = p.endsWith("add") ? new JsonObject() : db.find("clocks", "id", s(b, "id"));
                String err = o == null ? "提醒不存在" : p.endsWith("add") && user(b, "mem_user_id") == null ? "请先登录" : clockCheck(b);
                if (err != null) return fail(err);
                if (p.endsWith("add")) db.t("clocks").add(put(o, "id", db.newId("k"), "mem_user_id", s(b, "mem_user_id"), "create_time", now()));
                put(o, "is_valid", i(b, "is_valid"), "time_clock", i(b, "time_clock"), "weekdays", s(b, "weekdays"),
                        "remark", s(b, "remark"), "update_time", now());
                return ok("保存成功");
            }
            case "mas.clock/delete": return remove("clocks", s(b, "id"));
            // ---------- help ----------
            case "cms.category/list": return list(db.where("cms_categories", "parent_id", s(b, "parent_id")), b);
            case "cms.article/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : db.t("articles"))
                    if (match(a, b, "root_id", "cms_category_id") && (i(b, "is_hot") != 1 || i(a, "is_hot") == 1)
                            && s(a, "title").contains(s(b, "title"))) l.add(a);
                return list(l, b);
            }
            default:
                return null;
        }
    }

    // ---------------- account ----------------

    /** Checks and uses up the code sent to the request's mobile for this purpose. */
    private boolean code(JsonObject b, int type) {
        return !s(b, "code").isEmpty() && db.codes.remove(s(b, "mobile") + "|" + type, s(b, "code"));
    }

    private JsonObject login(JsonObject b) {
        String type = s(b, "type");
        JsonObject u = db.find("users", "mobile", s(b, "mobile"));
        if (type.equals("password") && (u == null || !s(u, "password").equals(s(b, "password")))) return fail("手机号或密码错误");
        if (type.equals("mobile") && (u == null || !code(b, 1))) return fail(u == null ? "该手机号未注册" : "验证码错误");
        if (type.equals("weixin")) {
            u = db.find("users", "openid_weixin_app", s(b, "openid_weixin_app"));
            if (u == null) u = db.find("users", "unionid_weixin", s(b, "unionid_weixin"));
        } else if (type.equals("alipay")) {
            u = db.find("users", "openid_alipay", s(b, "openid_alipay"));
        } else if (!type.equals("password") && !type.equals("mobile")) {
            return fail("不支持的登录方式");
        }
        if (u == null) return reply(30100, "您尚未完成注册，请先注册", null, 0);
        return reply(200, "登录成功", userView(put(u, "token", token())), 0);
    }

    private JsonObject register(JsonObject b) {
        String mobile = s(b, "mobile");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (db.find("users", "mobile", mobile) != null) return fail("该手机号已注册");
        if (s(b, "password").isEmpty()) return fail("请输入密码");
        if (!s(b, "referer_id").isEmpty() && user(b, "referer_id") == null) return fail("推荐人不存在");
        if (!code(b, 2)) return fail("验证码错误");
        String id = db.newId("u"), invite = String.format("%08X", rnd.nextInt());
        JsonObject u = put(new JsonObject(), "id", id, "code_invite", invite, "token", token(), "create_time", now(),
                "name", s(b, "name").isEmpty() ? "用户" + mobile.substring(7) : s(b, "name"),
                "avatar", s(b, "avatar").isEmpty() ? db.baseUrl() + "/img/avatar-" + id + ".png" : s(b, "avatar"));
        for (String k : new String[]{"mobile", "password", "referer_id", "source", "sex", "openid_alipay", "unionid_weixin", "openid_weixin_app"})
            put(u, k, s(b, k));
        db.t("users").add(userDefaults(u));
        message(id, 1, "注册成功", "欢迎加入，您的邀请码是" + invite + "。");
        return reply(200, "注册成功", userView(u), 0);
    }

    /** Fills the fields a user record may leave out. */
    static JsonObject userDefaults(JsonObject u) {
        for (String k : new String[]{"amount_cash", "amount_consume", "amount_rebate", "amount_redpacket", "time_end_vip", "cha_distributor_id",
                "openid_weixin_app", "unionid_weixin", "openid_alipay", "jiguang_registration_id", "name_real", "id_number",
                "id_number_photo_front", "id_number_photo_back", "referer_id", "token", "is_vip"})
            if (!u.has(k)) put(u, k, k.startsWith("amount") ? "0.00" : k.equals("is_vip") ? (Object) 0 : "");
        return u;
    }

    /** The user as the app reads it: no password; referrer, fan and coupon counts derived. */
    private JsonObject userView(JsonObject u) {
        JsonObject r = db.find("users", "id", s(u, "referer_id"));
        int coupons = 0;
        for (JsonObject m : db.where("marketing", "mem_user_id", s(u, "id")))
            if (s(m, "kind").equals("coupon") && i(m, "is_verification") == 0) coupons++;
        JsonObject v = put(u.deepCopy(), "referer_name", s(r, "name"), "referer_mobile", s(r, "mobile"),
                "count_referer", db.where("users", "referer_id", s(u, "id")).size(), "count_coupon", coupons);
        v.remove("password");
        return v;
    }

    private void message(String uid, int type, String title, String content) {
        db.t("messages").add(put(new JsonObject(), "id", db.newId("m"), "mem_user_id", uid, "type", type,
                "title", title, "content", content, "create_time", now()));
    }

    private JsonObject saveAddress(JsonObject b, JsonObject a) {
        if (s(b, "name").trim().isEmpty() || s(b, "mobile").trim().isEmpty()) return fail("请输入姓名和手机号码");
        if (s(b, "address").trim().isEmpty()) return fail("请输入详情地址");
        if (a == null && user(b, "mem_user_id") == null) return fail("请先登录");
        JsonObject area = db.find("areas", "code", s(b, "sys_area_code"));
        if (area == null && (a == null || !s(b, "sys_area_code").isEmpty())) return fail("请选择地址");
        if (a == null) db.t("addresses").add(a = put(new JsonObject(), "id", db.newId("a"), "mem_user_id", s(b, "mem_user_id")));
        if (area != null) put(a, "sys_area_code", s(area, "code"), "sys_area_id", s(area, "id"), "area", s(area, "name"));
        put(a, "name", s(b, "name"), "mobile", s(b, "mobile"), "address", s(b, "address"), "remark", s(b, "remark"));
        List<JsonObject> all = db.where("addresses", "mem_user_id", s(a, "mem_user_id"));
        boolean def = i(b, "is_default") == 1 || all.size() == 1;
        if (def) for (JsonObject o : all) put(o, "is_default", 0);
        put(a, "is_default", def ? 1 : 0);
        return ok("保存成功");
    }

    // ---------------- money ----------------

    private JsonObject newPayment(String uid, int type) {
        JsonObject m = put(new JsonObject(), "id", db.newId("pm"), "mem_user_id", uid, "type", type, "type_name", type == 1 ? "支付宝" : "银行卡");
        db.t("payments").add(m);
        return m;
    }

    private JsonObject withdraw(JsonObject b) {
        JsonObject pay = db.find("payments", "id", s(b, "mem_payment_id"));
        JsonObject u = db.find("users", "id", s(pay, "mem_user_id"));
        if (u == null) return fail("请选择提现方式");
        double amount = round(d(b, "amount")), cash = d(u, "amount_cash");
        if (amount <= 0) return fail("请输入提现金额");
        if (amount > cash) return fail("可提现余额不足");
        put(u, "amount_cash", money(cash - amount));
        db.t("withdraws").add(put(new JsonObject(), "id", db.newId("w"), "code", "W" + time(System.currentTimeMillis(), "yyyyMMdd") + db.newId(""),
                "mem_user_id", s(u, "id"), "mem_payment_id", s(pay, "id"), "amount", money(amount), "status", 0,
                "status_name", "审核中", "create_time", now()));
        message(s(u, "id"), 1, "提现申请已提交", "提现" + money(amount) + "元至" + s(pay, "type_name") + "，审核中。");
        return ok("提现申请已提交");
    }

    // ---------------- catalogue ----------------

    private JsonObject goods(JsonObject c) {
        JsonObject v = c.deepCopy(), cat = db.find("categories", "id", s(c, "ite_category_id"));
        for (String k : KINDS) put(v, "ite_category_is_can_" + k, i(cat, "is_can_" + k));
        return v;
    }

    private JsonObject service(String uid, String categoryId) {
        for (JsonObject o : db.where("services", "mem_user_id", uid)) if (s(o, "ite_category_id").equals(categoryId)) return o;
        return null;
    }

    // ---------------- orders ----------------

    /** Prices the selected cart lines: goods + delivery (none face to face) - the chosen usable discounts. */
    private String price(JsonObject b, JsonObject out, List<JsonObject> lines) {
        JsonObject u = user(b, "mem_user_id");
        if (u == null) return "请先登录";
        double goods = 0;
        for (JsonElement e : given(b, "carts") ? b.getAsJsonArray("carts") : new JsonArray()) {
            JsonObject line = e.getAsJsonObject(), c = db.find("commodities", "id", s(line, "ite_commodity_id"));
            if (given(line, "is_selected") && i(line, "is_selected") != 1) continue;
            if (c == null || i(line, "quantity") < 1) return "商品不存在";
            goods += d(c, "price") * i(line, "quantity");
            lines.add(line);
        }
        if (lines.isEmpty()) return "请选择商品";
        JsonObject a = db.find("addresses", "id", s(b, "mem_delivery_id"));
        if (a == null || !match(a, b, "mem_user_id")) return "请选择地址";
        JsonObject company = db.find("carriers", "id", s(b, "del_company_id"));
        if (company == null) return "请选择物流公司";
        double delivery = i(b, "is_face") == 1 ? 0 : d(company, "amount"), discount = 0;
        for (String k : KINDS) {
            JsonObject m = db.find("marketing", "id", s(b, "mar_" + k + "_id"));
            if (m != null && s(m, "kind").equals(k) && match(m, b, "mem_user_id") && i(m, "is_verification") == 0
                    && goods >= d(m, "amount_threshold")) discount += d(m, "amount");
        }
        put(out, "amount_payable", round(goods + delivery), "amount_paid", round(Math.max(0, goods + delivery - discount)),
                "amount_delivery", round(delivery));
        return null;
    }

    /** One receipt; one order (status 10) per cart line, the paid amount shared out by line value. */
    private JsonObject createOrder(JsonObject b) {
        JsonObject out = new JsonObject();
        List<JsonObject> lines = new ArrayList<>();
        String err = price(b, out, lines);
        if (err != null) return fail(err);
        String stamp = time(System.currentTimeMillis(), "yyyyMMddHHmmss"), rid = db.newId("r");
        JsonObject r = put(out.deepCopy(), "id", rid, "code", "FR" + stamp + db.newId(""), "mem_user_id", s(b, "mem_user_id"),
                "is_paid", 0, "pay_method", "", "pay_time", "", "create_time", now());
        for (String k : KINDS) put(r, "mar_" + k + "_id", s(b, "mar_" + k + "_id"));
        db.t("receipts").add(r);
        double payable = d(out, "amount_payable"), paid = d(out, "amount_paid"), delivery = d(out, "amount_delivery"), left = paid;
        for (int n = 0; n < lines.size(); n++) {
            JsonObject line = lines.get(n);
            int q = i(line, "quantity");
            double total = d(db.find("commodities", "id", s(line, "ite_commodity_id")), "price") * q + (n == 0 ? delivery : 0);
            double share = n == lines.size() - 1 ? left : round(payable > 0 ? total / payable * paid : 0);
            left -= share;
            JsonObject o = put(new JsonObject(), "id", db.newId("o"), "code", "SO" + stamp + db.newId(""), "fin_receipt_id", rid,
                    "mem_user_id", s(b, "mem_user_id"), "ite_commodity_id", s(line, "ite_commodity_id"), "quantity", q, "status", 10,
                    "del_order_id", "", "del_order_amount", money(n == 0 ? delivery : 0), "amount_payable", round(total),
                    "amount_paid", round(share), "create_time", now());
            for (String k : new String[]{"mem_delivery_id", "del_company_id", "cha_warehouse_id", "is_face"}) put(o, k, s(b, k));
            db.t("orders").add(fillOrder(o));
        }
        return reply(200, "下单成功", put(new JsonObject(), "fin_receipt_id", rid), 0);
    }

    /** Copies the commodity and address snapshot into an order. */
    JsonObject fillOrder(JsonObject o) {
        JsonObject c = db.find("commodities", "id", s(o, "ite_commodity_id")), a = db.find("addresses", "id", s(o, "mem_delivery_id"));
        for (String k : new String[]{"name", "description", "thumb_cover", "unit"}) put(o, "ite_commodity_" + k, s(c, k));
        for (String k : new String[]{"name", "mobile", "area", "address"}) put(o, "del_order_" + k, s(a, k));
        put(o, "ite_category_id", s(c, "ite_category_id"), "ite_commodity_title", s(c, "name"), "ite_commodity_price", d(c, "price"), "sys_area_id", s(a, "sys_area_id"),
                "ite_commodity_quantity_package", i(c, "quantity_package"));
        if (!o.has("amount_payable")) put(o, "amount_payable", round(d(c, "price") * i(o, "quantity") + d(o, "del_order_amount")));
        if (!o.has("amount_paid")) o.add("amount_paid", o.get("amount_payable"));
        return o;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject r = db.find("receipts", "id", s(o, "fin_receipt_id"));
        int st = i(o, "status");
        return put(o.deepCopy(), "pay_method", s(r, "pay_method"), "pay_time", s(r, "pay_time"), "status_name",
                st == 0 ? "已取消" : st == 10 ? "待付款" : st == 20 ? "待发货" : st == 30 ? "待收货" : st == 40 ? "待评价" : "已完成");
    }

    private JsonObject orderAction(JsonObject b) {
        JsonObject o = db.find("orders", "id", s(b, "id"));
        int st = i(o, "status");
        String action = s(b, "action");
        if (o == null) return fail("订单不存在");
        if (action.equals("cancle") && st == 10) {
            put(o, "status", 0);
        } else if (action.equals("delete") && (st == 0 || st == 100)) {
            db.t("orders").remove(o);
        } else if (action.equals("confirm") && st == 30) {
            put(o, "status", 40);
            JsonObject dl = db.find("delivery_orders", "id", s(o, "del_order_id"));
            if (dl != null) put(dl, "status_name", "签收");
        } else {
            return fail("当前订单状态不能执行该操作");
        }
        return ok("操作成功");
    }

    private JsonObject payOrder(boolean wx, JsonObject b) {
        JsonObject r = db.find("receipts", "id", s(b, "fin_receipt_id"));
        if (r == null) return fail("订单不存在");
        if (i(r, "is_paid") == 1) return fail("订单已支付");
        put(r, "pay_method", wx ? "微信支付" : "支付宝");
        String ts = String.valueOf(secs());
        if (wx) {
            // A real WeChat Pay prepayid is issued by WeChat when the server places a unified
            // order. Here it is built locally from the current seconds and the receipt id, and the
            // sign is taken over this object's JSON text, not over WeChat's sorted key=value
            // string with the merchant key.
            JsonObject o = put(new JsonObject(), "appid", "wx0000000000stub", "partnerid", "1900000109", "prepayid", "wx" + ts + s(r, "id"),
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", ts);
            return data(put(o, "sign", sign(o.toString())));
        }
        String order = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + s(r, "code") + "\",\"total_amount\":\""
                + money(d(r, "amount_paid")) + "\",\"subject\":\"商城订单\"}&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + ts + "&version=1.0";
        return data(new JsonPrimitive(order + "&sign=" + sign(order)));
    }

    /** A stand-in signature: the platform SDKs here do not check it. */
    private static String sign(String v) {
        return String.format("%08X", v.hashCode());
    }

    // ---------------- skin care ----------------

    private boolean stopMask(String uid) {
        boolean any = false;
        for (JsonObject m : db.where("mask_logs", "mem_user_id", uid)) {
            if (i(m, "status") != 1) continue;
            put(m, "status", 2, "time_end", Math.min(secs(), (long) d(m, "time_end")));
            any = true;
        }
        return any;
    }

    private static String clockCheck(JsonObject b) {
        if (s(b, "remark").trim().isEmpty()) return "请输入闹钟标签";
        if (i(b, "time_clock") < 0 || i(b, "time_clock") >= 86400) return "请选择提醒时间";
        try {
            int[] days = GSON.fromJson(s(b, "weekdays"), int[].class);
            for (int day : days) if (day == 1 && days.length == 7) return null;
        } catch (RuntimeException notAnIntArray) {
            // falls through
        }
        return "请选择提醒周期";
    }

    private JsonObject remove(String table, String id) {
        return db.t(table).remove(db.find(table, "id", id)) ? ok("删除成功") : fail("记录不存在");
    }
}
