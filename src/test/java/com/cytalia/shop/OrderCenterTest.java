/*
 * Tests the order-centre screens against the table server from the base class. openCenter opens
 * the screen at a given tab, tab(k) and orders read each tab's RecyclerView, and row and tap drive
 * the individual rows. Between steps the tests edit server rows directly to imitate changes made
 * elsewhere, then check both the UI and the stored rows. Tab 0 lists every order, and tabs 1–4
 * list statuses 10, 20, 30 and 40. Two blocks hold the monitor on server while they tap and then
 * scroll.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.order.ConfirmResultActivity;
import com.cytalia.shop.activity.order.OrderDetailsActivity;
import com.cytalia.shop.activity.order.ViewOrderLogisticsActivity;
import com.cytalia.shop.activity.user.EvaluateActivity;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.view.SDRatingBarView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** Jobs O1-O7: the order list by status, details, cancel, delete, logistics, confirm, evaluate. */
public class OrderCenterTest extends OrderTestBase {

    /** 20 more orders awaiting shipping, newer than the seeded ones. */
    private static void twentyMoreOrders() {
        // Copies o2 twenty times with ids x0 to x19, deepCopy so that o2 itself is not altered.
        // The seconds field runs from 10 to 29, so each copy gets a distinct create_time.
        for (int k = 0; k < 20; k++) {
            JsonObject o = server.find("orders", "id", "o2").deepCopy();
            o.addProperty("id", "x" + k);
            o.addProperty("create_time", "2024-01-01 00:00:" + (10 + k));
            server.t("orders").add(o);
        }
    }

    @Test
    public void listByStatusRefreshAndLoadMore() {
        // 20 more orders awaiting shipping: the whole list then takes two pages of 20
        twentyMoreOrders();
        openCenter(0);
        RecyclerView all = tab(0);
        // 5 seeded orders plus 20 copies make 25, so all of them can only appear once load-more
        // has fetched the second page.
        assertEquals(25, orders(all).size());
        View first = row(all, 0);
        // The first row is a pending order, which is why it offers cancel and pay buttons.
        assertEquals("订单编号: SO202405060001", text(first, R.id.tvOrderNum));
        assertEquals("待付款", text(first, R.id.tvType));
        assertEquals("取消订单", text(first, R.id.tvBtn1));
        assertEquals("立即付款", text(first, R.id.tvBtn2));
        assertEquals("总计：130.0", text(first, R.id.tvAllPrice));
        assertEquals("5盒 | 盒装", text(first, R.id.tvNum));
        assertEquals("已完成", text(row(all, 4), R.id.tvType));
        int[] status = {10, 20, 30, 40};
        // Tab 2 counts 21 because the 20 copies share o2's status, 20.
        int[] count = {1, 21, 1, 1};
        for (int k = 1; k <= 4; k++) {
            List<OrderChildBean> l = orders(tab(k));
            assertEquals(count[k - 1], l.size());
            for (OrderChildBean b : l) assertEquals(status[k - 1], b.getStatus());
        }
        // pulled down, 待付款 reloads from page 1 and shows what the server has now
        server.find("orders", "id", "o2").addProperty("status", 10);
        // Calls the refresh handler directly instead of simulating a pull gesture. The pending
        // list grows from 1 to 2, with o2 after o1.
        fragment(1).onRefresh();
        RecyclerView pending = tab(1);
        waitFor(() -> orders(pending).size() == 2);
        assertEquals("o2", orders(pending).get(1).getId());
    }

    @Test
    public void orderDetails() {
        openCenter(3);
        tap(row(tab(3), 0));
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        // The details load asynchronously, so the test waits for the order number before reading
        // any fields.
        waitFor(() -> text(d, R.id.tvOrderNum).length() > 0);
        // Expected values come from the server row where possible, so the test tracks the seed
        // data.
        JsonObject o = server.find("orders", "id", "o3");
        assertEquals("待收货", text(d, R.id.tvType));
        assertEquals("订单编号:" + s(o, "code"), text(d, R.id.tvOrderNum));
        assertEquals("下单时间:2024-05-03 10:00:00", text(d, R.id.tvOrderTime));
        assertEquals("支付方式:微信支付", text(d, R.id.tvPayType));
        assertEquals("支付时间:2024-05-03 10:00:00", text(d, R.id.tvPayTime));
        assertEquals("演示公司 13800000009", text(d, R.id.tvAddressTitle));
        assertEquals("贵州省 贵阳市 南明区", text(d, R.id.tvAddressArea));
        assertEquals("中华南路8号", text(d, R.id.tvAddress));
        assertEquals(s(o, "ite_commodity_name"), text(d, R.id.tvTitle));
        assertEquals("x1", text(d, R.id.tvProductNum));
        assertEquals("￥12.00元", text(d, R.id.tvYunFei));
    }

    @Test
    public void cancelPendingThenDeleteCancelled() {
        openCenter(1);
        RecyclerView pending = tab(1);
        // the server has moved o1 on meanwhile (paid elsewhere): it refuses, and the row stays
        server.find("orders", "id", "o1").addProperty("status", 20);
        tap(row(pending, 0).findViewById(R.id.tvBtn1));
        waitFor(() -> "当前订单状态不能执行该操作".equals(toast()));
        assertEquals(1, orders(pending).size());
        // Setting o1 back to 10 lets the second cancel succeed, after which the server stores
        // status 0 and the row leaves the pending tab.
        server.find("orders", "id", "o1").addProperty("status", 10);
        tap(row(pending, 0).findViewById(R.id.tvBtn1));
        waitFor(() -> orders(pending).isEmpty());
        assertEquals(0, server.find("orders", "id", "o1").get("status").getAsInt());

        RecyclerView all = tab(0);
        View cancelled = row(all, 0);
        assertEquals("已取消", text(cancelled, R.id.tvType));
        // A cancelled order hides the first button and uses the second one for delete.
        assertEquals(View.GONE, cancelled.findViewById(R.id.tvBtn1).getVisibility());
        assertEquals("删除订单", text(cancelled, R.id.tvBtn2));
        tap(cancelled.findViewById(R.id.tvBtn2));
        // 5 seeded orders minus the deleted o1 leaves 4, and the server row is gone too.
        waitFor(() -> orders(all).size() == 4);
        assertNull(server.find("orders", "id", "o1"));
    }

    /** O3, O4 while the list scrolls on before the answer: the tapped order's row goes, not the one its view shows by then. */
    @Test
    public void cancelAndDeleteWhileScrolled() {
        twentyMoreOrders();
        // Status 0 gives o4 the delete button, which the second half of the test taps.
        server.find("orders", "id", "o4").addProperty("status", 0);
        openCenter(0);
        RecyclerView all = tab(0);
        // Tapping cancel on o1 and then scrolling to row 24 recycles the row views, so the row
        // removed has to be chosen from the tapped order and not from the view's current position.
        synchronized (server) {
            tap(row(all, 0).findViewById(R.id.tvBtn1));
            row(all, 24);
        }
        // 25 minus o1 is 24, which moves o2 to index 0 and o4 to index 2.
        waitFor(() -> orders(all).size() == 24);
        assertEquals("o2", orders(all).get(0).getId());
        assertEquals("o4", orders(all).get(2).getId());
        synchronized (server) {
            // Row 2 is now o4. After it is deleted there are 23 rows and o5 moves up to index 2.
            tap(row(all, 2).findViewById(R.id.tvBtn2));
            row(all, 23);
        }
        waitFor(() -> orders(all).size() == 23);
        assertEquals("o5", orders(all).get(2).getId());
        assertNull(server.find("orders", "id", "o4"));
    }

    @Test
    public void logisticsOfShipped() {
        openCenter(3);
        View shipped = row(tab(3), 0);
        assertEquals("查看物流", text(shipped, R.id.tvBtn1));
        tap(shipped.findViewById(R.id.tvBtn1));
        ViewOrderLogisticsActivity l = next(ViewOrderLogisticsActivity.class);
        // The logistics screen fills in asynchronously, so the test waits for the carrier text
        // first.
        waitFor(() -> text(l, R.id.tvGongSi).length() > 0);
        assertEquals("物流公司：顺丰速运", text(l, R.id.tvGongSi));
        assertEquals("物流单号：SF1000000003", text(l, R.id.tvDanHao));
        assertEquals("是否签收：否", text(l, R.id.tvQianShou));
        assertEquals("物流费用：12.00", text(l, R.id.tvWLPrice));
        RecyclerView logs = l.findViewById(R.id.recyclerView);
        assertEquals(2, logs.getAdapter().getItemCount());
        assertTrue(find(row(logs, 0), "快件已从贵阳转运中心发出") != null);
    }

    @Test
    public void confirmReceiptThenSuccessScreen() {
        openCenter(3);
        RecyclerView shipped = tab(3);
        // The second button on a shipped row confirms receipt. The same row then reads completed,
        // o3 moves to status 40 and delivery d3 is marked as signed.
        tap(row(shipped, 0).findViewById(R.id.tvBtn2));
        ConfirmResultActivity done = next(ConfirmResultActivity.class);
        assertEquals("已完成", text(row(shipped, 0), R.id.tvBtn2));
        assertEquals(40, server.find("orders", "id", "o3").get("status").getAsInt());
        assertEquals("签收", s(server.find("delivery_orders", "id", "d3"), "status_name"));
        // The go-home button starts MainActivity, while the comment button finishes the result
        // screen and opens EvaluateActivity for o3.
        tap(done.findViewById(R.id.tvGoHome));
        started(MainActivity.class);
        tap(done.findViewById(R.id.tvComment));
        assertTrue(done.isFinishing());
        EvaluateActivity e = next(EvaluateActivity.class);
        assertEquals(s(server.find("orders", "id", "o3"), "ite_commodity_title"), text(e, R.id.tvTitle));
    }

    @Test
    public void evaluateWithChecksThenListReloads() {
        openCenter(4);
        RecyclerView toRate = tab(4);
        tap(row(toRate, 0).findViewById(R.id.tvBtn2));
        EvaluateActivity e = next(EvaluateActivity.class);
        assertEquals("1", text(e, R.id.tvNum));
        View save = e.findViewById(R.id.tvSave);
        // The checks fire in a fixed order: first the content, then a good/best choice, then each
        // rating bar in turn.
        tap(save);
        assertEquals("请输入评价内容", toast());
        ((EditText) e.findViewById(R.id.edtContent)).setText("补水效果好");
        tap(save);
        assertEquals("请选择评价", toast());
        tap(e.findViewById(R.id.llGood));
        // Good and best exclude each other, so tapping best clears good.
        tap(e.findViewById(R.id.llBest));
        assertTrue(e.findViewById(R.id.ivBest).isSelected() && !e.findViewById(R.id.ivGood).isSelected());
        int[] bars = {R.id.ratingBar, R.id.ratingBar1, R.id.ratingBar2};
        for (int k = 0; k < 3; k++) {
            tap(save);
            assertEquals("请完善评价选项", toast());
            SDRatingBarView bar = e.findViewById(bars[k]);
            // Clicking child k+2 gives bar k a rating of k+3, so the three bars read 3, 4 and 5.
            // Each save before the last bar is set repeats the incomplete-options toast.
            bar.getChildAt(k + 2).performClick();
        }
        ((Switch) e.findViewById(R.id.switchName)).setChecked(true);
        tap(save);
        waitFor(() -> "评价成功".equals(toast()));
        assertTrue(e.isFinishing());
        JsonObject c = server.find("comments", "sal_order_id", "o4");
        assertEquals("补水效果好", s(c, "content"));
        // Reading the expected string: score 3 comes with best selected, ratingBar gives
        // star_agree 3, ratingBar2 gives star_delivery 5, ratingBar1 gives star_service 4, and the
        // switch gives is_anonymous 1.
        assertEquals("3 3 5 4 1", s(c, "score") + " " + s(c, "star_agree") + " " + s(c, "star_delivery") + " "
                + s(c, "star_service") + " " + s(c, "is_anonymous"));
        // After evaluation the server stores status 100 for o4.
        assertEquals(100, server.find("orders", "id", "o4").get("status").getAsInt());
        // EVENT_EVALUATE_SUCCESS reloads the list: the rated order has left 待评价
        waitFor(() -> orders(toRate).isEmpty());
    }
}
