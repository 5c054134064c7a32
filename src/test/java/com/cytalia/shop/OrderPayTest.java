/*
 * Drives the order and payment screens under Robolectric and checks both the views and the
 * server's rows afterwards. Each test reaches CreateOrderActivity from a product page, by category
 * or by a list of ids, then waits for products, address and carrier to load. The private helpers
 * run in a fixed order: fromProduct or open, then products, tick and waitTotal, then buy, whose
 * returned receipt feeds orders. The purchase checks assume five receipts exist before the
 * purchase, so buy looks for the sixth. The pending-list test uses openCenter and tab from
 * OrderTestBase instead, then follows the pay result screen.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.activity.order.OrderDetailsActivity;
import com.cytalia.shop.activity.order.PayResultActivity;
import com.cytalia.shop.activity.setting.AddressActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Paid;

/** Jobs C3, C4, C5, C7, C8 and the pay result screen: ordering and paying against the server stand-in. */
public class OrderPayTest extends OrderTestBase {

    /** The product page, opened as the home list opens it; its main button leads to CreateOrderActivity. */
    private static CreateOrderActivity fromProduct(String id, String category, String button) {
        // The id and ite_category_id extras are what the product page is opened with.
        ProductDetailsActivity p = open(ProductDetailsActivity.class, intent(ProductDetailsActivity.class)
                .putExtra("id", id).putExtra("ite_category_id", category));
        // Waiting for the expected button text shows the details have loaded, and that this
        // product got the button the test expects, before the tap starts CreateOrderActivity.
        waitFor(() -> button.equals(text(p, R.id.tvAction2)));
        tap(p.findViewById(R.id.tvAction2));
        return next(CreateOrderActivity.class);
    }

    /** Waits for the products, the default address (or none) and the first carrier (if any). */
    private static RecyclerView products(CreateOrderActivity c, int n) {
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        // The address title leaving its 请选择收货地址 placeholder shows the address request has
        // answered, whether with a default or with none. With no carriers tvDelivery never fills,
        // so that part of the wait is skipped.
        waitFor(() -> rv.getAdapter().getItemCount() == n && !"请选择收货地址".equals(text(c, R.id.tvAddressTitle))
                && (server.t("carriers").isEmpty() || text(c, R.id.tvDelivery).length() > 0));
        return rv;
    }

    private static void tick(RecyclerView rv, int i) {
        // Nothing is priced or bought until a row is ticked; an unticked list makes buy answer
        // 请选择商品.
        tap(row(rv, i).findViewById(R.id.cbDefault));
    }

    private static void waitTotal(CreateOrderActivity c, String total) {
        waitFor(() -> total.equals(text(c, R.id.tvTotalPrice)));
    }

    /** Taps 立即购买 and the pay platform; returns the receipt created once its pay data was asked for. */
    private static JsonObject buy(CreateOrderActivity c, String platform, String method) {
        // The pay sheet is a dialog, so choose taps the platform entry inside it.
        tap(c.findViewById(R.id.tvBuy));
        choose(platform);
        // Index 5 is the sixth receipt. The wait ends only when it exists and carries the expected
        // pay_method, which is set once the app asked for pay data.
        waitFor(() -> server.t("receipts").size() == 6 && method.equals(s(server.t("receipts").get(5), "pay_method")));
        // Idling lets the callbacks queued by the pay request run before the receipt is read.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject r = server.t("receipts").get(5);
        // A new receipt is unpaid on both platforms here; callers check its amount and orders.
        assertEquals(0, r.get("is_paid").getAsInt());
        return r;
    }

    private static List<JsonObject> orders(JsonObject receipt) {
        // Orders point at their receipt through fin_receipt_id, so one purchase of two products
        // yields two orders under one receipt.
        return server.where("orders", "fin_receipt_id", s(receipt, "id"));
    }

    @Test
    public void createOrderAndPayWithWeChat() {
        login();
        CreateOrderActivity c = fromProduct("p2", "cat2", "立即抢购");
        RecyclerView rv = products(c, 1);
        assertEquals("演示用户  13800000001", text(c, R.id.tvAddressTitle));
        assertEquals("贵州省 贵阳市 花溪区花溪大道100号", text(c, R.id.tvAddressContent));
        assertEquals("顺丰速运", text(c, R.id.tvDelivery));
        // The consume, coupon and red-package rows appear only after their lookups answer, so
        // their visibility is awaited before the amounts are read.
        waitFor(() -> c.findViewById(R.id.llRedPackage).getVisibility() == View.VISIBLE
                && c.findViewById(R.id.llConsume).getVisibility() == View.VISIBLE
                && c.findViewById(R.id.llCoupon).getVisibility() == View.VISIBLE);
        assertEquals("-￥10.0 -￥20.0 -￥8.0", text(c, R.id.tvConsumePrice) + " " + text(c, R.id.tvCouponPrice)
                + " " + text(c, R.id.tvRedPackagePrice));

        // one box: 59 + 12 delivery; the 满100减20 coupon does not apply yet
        tick(rv, 0);
        waitTotal(c, "合计：￥71.0");
        // 18 = 10 consume + 8 red package, with the 20 coupon left out, so the amount to pay is 71
        // − 18 = 53.
        assertEquals("优惠：￥18.0", text(c, R.id.tvDiscountPrice));
        assertEquals("￥53.0", text(c, R.id.tvPayPrice));
        tap(row(rv, 0).findViewById(R.id.tvAdd));
        // Two boxes: 118 + 12 = 130, which is over 100, so the coupon joins: 130 − (10 + 20 + 8) =
        // 92.
        waitTotal(c, "合计：￥130.0");
        assertEquals("2", text(row(rv, 0), R.id.tvNum));
        assertEquals("￥92.0", text(c, R.id.tvPayPrice));

        tap(c.findViewById(R.id.llChooseAddress));
        AddressActivity a = next(AddressActivity.class);
        RecyclerView addresses = a.findViewById(R.id.recyclerView);
        waitFor(() -> addresses.getAdapter().getItemCount() >= 2);
        // Row 1 is the second address. Choosing it closes AddressActivity, and the order screen
        // shows the new address without reopening.
        tap(row(addresses, 1));
        assertTrue(a.isFinishing());
        assertEquals("演示公司  13800000009", text(c, R.id.tvAddressTitle));

        // The carrier picker is a dialog holding a NumberPicker; value 2 gives 韵达快递.
        tap(c.findViewById(R.id.tvDelivery));
        ((NumberPicker) find(dialog(), v -> v instanceof NumberPicker)).setValue(2);
        choose("确定");
        assertEquals("韵达快递", text(c, R.id.tvDelivery));
        // With delivery at 6: 118 + 6 = 124, and 124 − 38 = 86, the amount the receipt must carry.
        waitTotal(c, "合计：￥124.0");
        assertEquals("￥6.0", text(c, R.id.tvDeliveryPrice));
        assertEquals("￥86.0", text(c, R.id.tvPayPrice));

        // WeChat is not installed here: the pay request goes nowhere and the receipt stays unpaid
        JsonObject r = buy(c, "微信", "微信支付");
        assertEquals(86.0, r.get("amount_paid").getAsDouble(), 0.001);
        // The coupon that applied is stored on the receipt as mar_coupon_id.
        assertEquals("mq1", s(r, "mar_coupon_id"));
        List<JsonObject> o = orders(r);
        assertEquals(1, o.size());
        // The one order records quantity 2, the chosen address a2 and the chosen carrier dc3,
        // along with status 10.
        assertEquals("10 2 a2 dc3", s(o.get(0), "status") + " " + s(o.get(0), "quantity") + " "
                + s(o.get(0), "mem_delivery_id") + " " + s(o.get(0), "del_company_id"));
        // No pay answer arrives, so nothing finishes the order screen.
        assertFalse(c.isFinishing());
    }

    /** C3 rows: minus starts off at 1; a row shows its own count and line total after the list has scrolled. */
    @Test
    public void productRowsKeepTheirCountWhenScrolled() {
        // The category lists 42 products, which is enough that rows scroll out of view and their
        // holders are reused.
        copies("commodities", "p3", 40, "q");
        login();
        CreateOrderActivity c = open(CreateOrderActivity.class, intent(CreateOrderActivity.class).putExtra("ite_category_id", "cat2"));
        RecyclerView rv = products(c, 42);
        View first = row(rv, 0);
        assertEquals("玻尿酸补水面膜", text(first, R.id.tvTitle));
        assertFalse(first.findViewById(R.id.tvReduce).isEnabled());
        tap(first.findViewById(R.id.tvAdd));
        assertEquals("￥118.00", text(first, R.id.tvPrice));
        // Visiting every fifth row recycles row 0's holder. Each visited row must still show 1, so
        // row 0's count must not leak into a reused holder.
        for (int k = 5; k < 42; k += 5) assertEquals("1", text(row(rv, k), R.id.tvNum));
        // Scrolling back rebinds row 0, which must restore its own count of 2, its line total of
        // 118 (2 × 59) and an enabled minus.
        View back = row(rv, 0);
        assertEquals("2", text(back, R.id.tvNum));
        assertEquals("￥118.00", text(back, R.id.tvPrice));
        assertTrue(back.findViewById(R.id.tvReduce).isEnabled());
    }

    @Test
    public void createOrderChecksProductAddressCarrier() {
        // The addresses are copied aside and both tables are emptied, so the screen starts with no
        // address and no carrier. The copy is put back just before an address is chosen.
        List<JsonObject> addresses = new ArrayList<>(server.t("addresses"));
        server.t("addresses").clear();
        server.t("carriers").clear();
        login();
        // the cart's checkout entry: products by id
        CreateOrderActivity c = open(CreateOrderActivity.class, intent(CreateOrderActivity.class)
                .putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("p3"))));
        RecyclerView rv = products(c, 1);
        assertEquals("暂无地址", text(c, R.id.tvAddressTitle));
        assertEquals("去添加", text(c, R.id.tvAddressContent));
        // Checks run in order: product first, then address, then carrier.
        tap(c.findViewById(R.id.tvBuy));
        assertEquals("请选择商品", toast());
        tick(rv, 0);
        // Ticking a product already reports the missing address. Resetting the toasts lets the
        // repeat from buy be seen as a new toast.
        assertEquals("请选择地址", toast());
        ShadowToast.reset();
        tap(c.findViewById(R.id.tvBuy));
        assertEquals("请选择地址", toast());

        server.t("addresses").addAll(addresses);
        tap(c.findViewById(R.id.llChooseAddress));
        AddressActivity a = next(AddressActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        tap(row(list, 0));
        assertEquals("演示用户  13800000001", text(c, R.id.tvAddressTitle));
        // Choosing an address reports the missing carrier at once.
        assertEquals("请选择物流公司", toast());
        ShadowToast.reset();
        tap(c.findViewById(R.id.tvBuy));
        choose("微信");
        assertEquals("请选择物流公司", toast());
        // The receipt count stays at 5, so failing the carrier check created no receipt.
        assertEquals(5, server.t("receipts").size());
    }

    @Test
    public void payWithAlipayAnswersUnpaid() {
        login();
        CreateOrderActivity c = open(CreateOrderActivity.class, intent(CreateOrderActivity.class)
                .putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("p3", "p4"))));
        RecyclerView rv = products(c, 2);
        tick(rv, 0);
        tick(rv, 1);
        waitTotal(c, "合计：￥220.0");
        JsonObject r = buy(c, "支付宝", "支付宝");
        // PayTask answers 6001: 支付失败, then EVENT_PAY_FAILED, which the order screen shows
        waitFor(() -> "购买失败".equals(toast()));
        assertTrue(ShadowToast.showedToast("支付失败"));
        // Both orders stay at status 10 and the receipt stays unpaid after the failed payment.
        assertEquals(2, orders(r).size());
        for (JsonObject o : orders(r)) assertEquals(10, o.get("status").getAsInt());
        assertEquals(0, server.find("receipts", "id", s(r, "id")).get("is_paid").getAsInt());
    }

    @Test
    public void payPendingFromListThenResultScreen() {
        // Tab 1 is the pending list; the first row's tvBtn2 pays receipt r1.
        openCenter(1);
        RecyclerView pending = tab(1);
        JsonObject r1 = server.find("receipts", "id", "r1");
        tap(row(pending, 0).findViewById(R.id.tvBtn2));
        choose("支付宝");
        waitFor(() -> "支付失败".equals(toast()));
        // Each attempt writes the chosen platform onto r1, so the WeChat attempt overwrites it.
        // Neither attempt marks r1 paid, and the row stays in the list.
        assertEquals("支付宝", s(r1, "pay_method"));
        tap(row(pending, 0).findViewById(R.id.tvBtn2));
        choose("微信");
        waitFor(() -> "微信支付".equals(s(r1, "pay_method")));
        assertEquals(0, r1.get("is_paid").getAsInt());
        assertEquals(1, orders(pending).size());

        // The result screen as WXPayEntryActivity opens it; it polls until the receipt is paid.
        PayResultActivity.start(center, false, "r1");
        // The false argument and the id r1 are what the screen is started with, as the WeChat
        // entry screen starts it.
        PayResultActivity p = next(PayResultActivity.class);
        View tips = p.findViewById(R.id.tvViewTips), view = p.findViewById(R.id.tvView), home = p.findViewById(R.id.tvGoHome);
        // Advancing 1.5 s in 500 ms steps while r1 is unpaid shows that polling alone leaves the
        // tips up and the view button hidden.
        for (int k = 0; k < 3; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        Paid.mark(server, "r1");
        // After Paid.mark, each check moves the clock another 500 ms until a poll reveals the view
        // button.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return view.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, home.getVisibility());
        // Going home starts MainActivity without finishing p, so the view button can still be
        // tapped afterwards.
        tap(home);
        started(MainActivity.class);
        tap(view);
        assertTrue(p.isFinishing());
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        waitFor(() -> text(d, R.id.tvType).length() > 0);
        assertEquals("待发货", text(d, R.id.tvType));
        assertEquals("支付时间:" + s(r1, "pay_time"), text(d, R.id.tvPayTime));
        // Payment moves order o1 to status 20. The details screen shows 待发货 and r1's pay_time.
        assertEquals(20, server.find("orders", "id", "o1").get("status").getAsInt());
    }

    @Test
    public void exchangeByCategory() {
        login();
        // Product p1 in cat1 shows 立即兑换 instead of 立即抢购.
        CreateOrderActivity c = fromProduct("p1", "cat1", "立即兑换");
        RecyclerView rv = products(c, 1);
        assertEquals("VIP尊享面膜礼盒", text(row(rv, 0), R.id.tvTitle));
        tick(rv, 0);
        waitTotal(c, "合计：￥111.0");
        // no product bean on this entry: no discounts are looked up
        assertEquals(View.GONE, c.findViewById(R.id.llCoupon).getVisibility());
        JsonObject r = buy(c, "微信", "微信支付");
        // The order points at p1 through ite_commodity_id, even though the screen listed products
        // by category.
        assertEquals("p1", s(orders(r).get(0), "ite_commodity_id"));
    }
}
