/*
 * Robolectric tests drive the skin-care screens against the in-process `server` inherited from
 * AppTestBase, and check both the views and the server's table rows. Each test usually logs in
 * first, builds an activity, and polls with waitFor until loaded data appears. It then acts
 * through real touch gestures, clicks or an EventBus post. The helpers share the main looper: row
 * and drag advance its clock, and tap sleeps on the wall clock to get past the click guard. Timer
 * tests swap RxJava's computation scheduler for `clock`, and resetRx undoes that after every test.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.main.FreeGetActivity;
import com.cytalia.shop.activity.main.MaskPlanActivity;
import com.cytalia.shop.activity.main.SkinPlanDetailsActivity;
import com.cytalia.shop.activity.main.SkinReminderActivity;
import com.cytalia.shop.activity.main.SkinReminderAddNewActivity;
import com.cytalia.shop.activity.main.SkinResearchActivity;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.entity.FreeProductEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.model.MessageEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Skin-care jobs K1-K8: mask timer, plan history, reminders, free get, survey and research screens. */
public class SkinCareTest extends AppTestBase {

    /** Runs the countdown's interval: one tick per advanceTimeBy second. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Clears every RxJava hook a test installed, such as the computation-scheduler handler
     * pointing at `clock` or the error handler in freeGetTypePosition. Without it, intervals in
     * later tests would wait on a TestScheduler that nobody advances.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * setup() runs create, start and resume and makes the activity visible before returning it.
     * The controller is dropped, so tests that need pause/resume build their own.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    /** Moves a finger slowly (no fling) by dx, dy across the view, then lifts it. */
    private static void drag(View v, float dx, float dy) {
        // The step between moves is at least 100 ms, or twice the distance in ms. For dx = -60 the
        // step is 120 ms, so each of the 20 moves covers 3 px in 120 ms. Because of the doubling,
        // the speed stays at or under 1/40 px per ms at any distance, far below a fling.
        long t = SystemClock.uptimeMillis(), step = (long) Math.max(100, Math.hypot(dx, dy) * 2);
        // The gesture starts at the view's centre in its own coordinates, since the events go
        // straight to v rather than through the window.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Every event shares downTime t, so the down, moves and up form one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Move i lands i/20 of the way along, so move 20 reaches the full dx, dy.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
        }
        // The finger lifts one step after the last move, at the end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * step, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the snap animation run: frames are drawn as the screen would while the clock moves on.
        Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        // 20 frames of 20 ms advance the looper by 400 ms in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // View.draw calls computeScroll, so drawing each frame lets scrollers and snap
            // positions move with the advanced clock.
            v.getRootView().draw(new Canvas(bitmap));
        }
    }

    /** Taps a view again after the double-click guard's 600 ms (of wall-clock time). */
    private static void tap(View v) {
        try {
            // The 50 ms over 600 is margin. The guard reads real time, so the shadow looper clock
            // can't stand in for this sleep.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Runs main-thread work posted while sleeping, such as network answers, before the click
        // sees the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener ran, so this also fails if the view
        // has none.
        assertTrue(v.performClick());
    }

    /** The shown TextView under root whose text is s (e.g. a title bar's right text). */
    private static TextView find(View root, String s) {
        // Depth-first, pre-order search. isShown needs the view and all its ancestors visible, so
        // hidden texts with the same words are skipped. Returns null when nothing matches.
        if (root instanceof TextView && root.isShown() && s.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof check in the condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Assumes every list under test uses a BaseQuickAdapter; any other adapter throws
     * ClassCastException here.
     */
    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /**
     * Each call advances the main looper by 500 ms, so calling row inside a waitFor lambda also
     * moves time on with every poll.
     */
    private static View row(RecyclerView rv, int position) {
        // lets a changed row's animation end, as it has before a user taps it again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // The holder is null when the position isn't laid out yet or is scrolled off screen, so
        // callers get null rather than an exception.
        return h == null ? null : h.itemView;
    }

    /**
     * Statuses are compared as strings, so a number stored with addProperty(…, 1) still matches
     * "1". Returns the first of u1's logs with that status, or null.
     */
    private static JsonObject maskLog(String status) {
        for (JsonObject o : server.where("mask_logs", "mem_user_id", "u1")) {
            if (o.get("status").getAsString().equals(status)) return o;
        }
        return null;
    }

    /** K1: pick 6 minutes on the strip, start (server log running), count down, stop through the dialog. */
    @Test
    public void maskTimerStartsCountsDownAndStops() {
        // Every interval on the computation scheduler now fires only when `clock` is triggered or
        // advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        login();
        MaskPlanActivity a = open(MaskPlanActivity.class);
        RecyclerView strip = a.findViewById(R.id.recyclerView);
        View action = a.findViewById(R.id.rlAction), play = a.findViewById(R.id.ivAction);
        TextView time = action.findViewById(R.id.tvTime);
        // The strip must have laid out children before a drag can move it.
        waitFor(() -> strip.getChildCount() > 0);
        drag(strip, -60, 0); // one step right of the default 5 minutes
        action.performClick();
        // The play icon hides only once the start has been accepted.
        waitFor(() -> play.getVisibility() == View.GONE);
        // The server's running log (status "1") records the 6 minutes picked by the drag.
        assertEquals(6, maskLog("1").get("minute_duration").getAsInt());
        // The countdown subscribes on an io thread: trigger until its first tick is shown.
        waitFor(() -> {
            // triggerActions runs only tasks due at the current virtual time and never advances
            // it, so this repeats until the io-thread subscription has queued its first tick.
            clock.triggerActions();
            return "06:00".equals(time.getText().toString());
        });
        // One virtual second moves the display from 06:00 to 05:59.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(() -> "05:59".equals(time.getText().toString()));

        // tap rather than performClick, because the same view was clicked moments ago and the
        // guard would drop a quick second click.
        tap(action);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要停止吗", text(d.getWindow().getDecorView(), com.dev.commonlib.R.id.commonlib_tvEnsureTitle));
        // The positive button confirms the stop.
        d.findViewById(com.dev.commonlib.R.id.commonlib_tvPositive).performClick();
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        // No running log is left, and the 6-minute log now has status "2", so the stop reached the
        // server.
        assertNull(maskLog("1"));
        assertEquals("2", server.find("mask_logs", "minute_duration", "6").get("status").getAsString());
        assertEquals(View.GONE, time.getVisibility());
    }

    /** K1 rules: a refused start or stop shows the server's word; cancel keeps the timer; at zero it resets without a stop. */
    @Test
    public void maskTimerRefusalsCancelAndEnd() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        login();
        MaskPlanActivity a = open(MaskPlanActivity.class);
        View action = a.findViewById(R.id.rlAction), play = a.findViewById(R.id.ivAction);
        TextView time = action.findViewById(R.id.tvTime);
        // Removing the user row makes the server refuse the start. The row object is kept so it
        // can be put back unchanged.
        JsonObject user = server.find("users", "id", "u1");
        server.t("users").remove(user);
        action.performClick();
        waitFor(() -> "请先登录".equals(toast()));
        // A refused start leaves the play icon showing.
        assertEquals(View.VISIBLE, play.getVisibility());
        server.t("users").add(user);

        tap(action);
        waitFor(() -> play.getVisibility() == View.GONE);
        waitFor(() -> {
            clock.triggerActions();
            // With no drag, the default of 5 minutes shows as 05:00.
            return "05:00".equals(time.getText().toString());
        });
        tap(action);
        // The negative button only closes the dialog; the countdown keeps running.
        ShadowDialog.getLatestDialog().findViewById(com.dev.commonlib.R.id.commonlib_tvNegative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, play.getVisibility());

        // The log is changed directly in the table, so the app's next stop request finds no
        // running plan.
        maskLog("1").addProperty("status", 2); // stopped on another device
        tap(action);
        ShadowDialog.getLatestDialog().findViewById(com.dev.commonlib.R.id.commonlib_tvPositive).performClick();
        waitFor(() -> "没有进行中的计划".equals(toast()));
        // After the refused stop the timer still runs, so play stays hidden.
        assertEquals(View.GONE, play.getVisibility());

        // Marks u1's first status-2 log as running again. This lets the last assertion show that
        // ending at zero leaves the running log alone.
        maskLog("2").addProperty("status", 1);
        // 300 virtual seconds use up the whole 5 minutes.
        clock.advanceTimeBy(300, TimeUnit.SECONDS);
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, time.getVisibility());
        // The one running log is still there, so reaching zero sent no stop request.
        assertEquals(1, server.where("mask_logs", "status", "1").size()); // no stop was sent
    }

    /** K2: the history pages 20 at a time, loads the rest on scrolling down, and deletes a row. */
    @Test
    public void planHistoryLoadsMoreAndDeletes() {
        login();
        // 21 extra logs, each a day (86400 s) after the last. Each ends 600 s after it begins,
        // matching its minute_duration of 10.
        for (int i = 0; i < 21; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", "mx" + i);
            o.addProperty("mem_user_id", "u1");
            o.addProperty("minute_duration", 10);
            o.addProperty("status", 2);
            o.addProperty("time_begin", 1715000000L + i * 86400L);
            o.addProperty("time_end", 1715000600L + i * 86400L);
            server.t("mask_logs").add(o);
        }
        SkinPlanDetailsActivity a = open(SkinPlanDetailsActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first request returns only 20 of the rows.
        waitFor(() -> adapter(rv).getData().size() == 20);
        View first = row(rv, 0);
        assertEquals("10", text(first, R.id.tvDuration));
        assertTrue(text(first, R.id.tvStartEnd).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        // A negative dy scrolls toward the end, which triggers the load-more request. 23 is the 21
        // added rows plus the two u1 logs already in the table.
        drag(rv, 0, -2000);
        waitFor(() -> adapter(rv).getData().size() == 23);

        // Scrolls back to the top so row 0 is laid out again.
        drag(rv, 0, 2000);
        waitFor(() -> row(rv, 0) != null);
        // Row 0 is mx20, the latest begin time, so the list shows the newest first.
        tap(row(rv, 0).findViewById(R.id.tvDelete));
        waitFor(() -> adapter(rv).getData().size() == 22);
        assertNull(server.find("mask_logs", "id", "mx20"));
        // 23 rows less the one deleted.
        assertEquals(22, server.where("mask_logs", "mem_user_id", "u1").size());
    }

    /** K2: two rows deleted before either answer both go; a delete the server refuses keeps its row. */
    @Test
    public void planHistoryDeletesTheTappedRows() {
        login();
        // deepCopy keeps the new row from sharing its JsonObject with ml1, so later changes to one
        // don't reach the other.
        JsonObject extra = server.find("mask_logs", "id", "ml1").deepCopy();
        extra.addProperty("id", "ml3");
        server.t("mask_logs").add(extra);
        SkinPlanDetailsActivity a = open(SkinPlanDetailsActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> adapter(rv).getData().size() == 3);
        View first = row(rv, 0), second = row(rv, 1);
        // Taken before the deletes so the survivor can be checked by equality afterwards.
        Object kept = adapter(rv).getData().get(2);
        // Both taps happen while this thread holds the server object's monitor. Server code that
        // locks the same object waits until both deletes have been sent.
        synchronized (server) {
            tap(first.findViewById(R.id.tvDelete));
            tap(second.findViewById(R.id.tvDelete));
        }
        waitFor(() -> adapter(rv).getData().size() == 1);
        assertEquals(kept, adapter(rv).getData().get(0));
        assertEquals(1, server.where("mask_logs", "mem_user_id", "u1").size());

        // Emptying the table makes the next delete fail on the server.
        server.t("mask_logs").clear(); // deleted meanwhile elsewhere
        tap(row(rv, 0).findViewById(R.id.tvDelete));
        toast("记录不存在");
        // A refused delete leaves its row in the list.
        assertEquals(1, adapter(rv).getData().size());
    }

    /** K3: the list shows time, weekdays and label; the switch turns a reminder off and on again. */
    @Test
    public void remindersListAndSwitch() {
        login();
        SkinReminderActivity a = open(SkinReminderActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> row(rv, 0) != null && adapter(rv).getData().size() == 1);
        View r = row(rv, 0);
        assertEquals("21:00", text(r, R.id.tvTime));
        // The weekdays show as a Java list's toString.
        assertEquals("[周一, 周三, 周五]", text(r, R.id.tvWeekDay));
        assertEquals("晚间敷面膜", text(r, R.id.tvLabel));
        android.widget.Switch sw = r.findViewById(R.id.switchName);
        assertTrue(sw.isChecked());
        // k1 is the live table row, so the server's later updates can be seen through it.
        JsonObject k1 = server.find("clocks", "id", "k1");

        // The first click on this switch needs no wait for the guard.
        sw.performClick();
        waitFor(() -> k1.get("is_valid").getAsInt() == 0);
        // 75600 s is 21 × 3600, the row's 21:00. The update sends the time, days and label along
        // with the flag, so none of them are lost.
        assertEquals(75600, k1.get("time_clock").getAsInt());
        // One flag per day from Monday to Sunday: Monday, Wednesday and Friday are set.
        assertEquals("[1, 0, 1, 0, 1, 0, 0]", k1.get("weekdays").getAsString());
        assertEquals("晚间敷面膜", k1.get("remark").getAsString());
        // the switch flips on the tap itself; the row is rebound once the app has the server's answer
        waitFor(() -> validInList(rv) == 0);
        assertFalse(((android.widget.Switch) row(rv, 0).findViewById(R.id.switchName)).isChecked());

        tap(row(rv, 0).findViewById(R.id.switchName));
        waitFor(() -> k1.get("is_valid").getAsInt() == 1 && validInList(rv) == 1);

        // With the clock row gone, the next switch is refused and the list keeps is_valid at 1.
        server.t("clocks").remove(k1);
        tap(row(rv, 0).findViewById(R.id.switchName));
        waitFor(() -> "提醒不存在".equals(toast()));
        assertEquals(1, validInList(rv));
    }

    /** K3: back on the screen, a row still shown switches while the list reloads. */
    @Test
    public void reminderSwitchWhileReloading() {
        login();
        // The controller is kept so the screen can be paused and resumed, which reloads the list.
        ActivityController<SkinReminderActivity> c = Robolectric.buildActivity(SkinReminderActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.recyclerView);
        waitFor(() -> row(rv, 0) != null && adapter(rv).getData().size() == 1);
        JsonObject k1 = server.find("clocks", "id", "k1");
        // While the server is locked, the reload from resume and the switch click are both queued,
        // so the switch is sent while the list reloads.
        synchronized (server) {
            c.pause().resume();
            row(rv, 0).findViewById(R.id.switchName).performClick();
        }
        waitFor(() -> k1.get("is_valid").getAsInt() == 0);
        // The switch sent the weekdays the row still held, not an empty or reloaded value.
        assertEquals("[1, 0, 1, 0, 1, 0, 0]", k1.get("weekdays").getAsString());
    }

    private static int validInList(RecyclerView rv) {
        // Reads is_valid from the first row's data rather than from the view, so it shows what the
        // adapter holds after rebinding.
        return ((com.dev.commonlib.bean.resp.account.RespSkinReminderBean) adapter(rv).getData().get(0)).getIs_valid();
    }

    /** K4: from the list footer, set 07:30 on the wheels, drop Tuesday, label it, add; the list shows it. */
    @Test
    public void addReminderWithWheelsAndDays() {
        login();
        ActivityController<SkinReminderActivity> list = Robolectric.buildActivity(SkinReminderActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        waitFor(() -> adapter(rv).getData().size() == 1);
        // The add button is the list's footer text, found by its words.
        find(rv, "+ 添加提醒").performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(SkinReminderAddNewActivity.class.getName(), next.getComponent().getClassName());
        // The add screen is built from the very intent the list started.
        SkinReminderAddNewActivity a = Robolectric.buildActivity(SkinReminderAddNewActivity.class, next).setup().get();
        View hour = a.findViewById(R.id.loopView), minute = a.findViewById(R.id.loopViewMin);
        // The test's height in pixels of one wheel row, 18 × 2.2 scaled pixels. At a scaledDensity
        // of 1 this is (int) 39.6 = 39.
        int item = (int) (18 * 2.2f * a.getResources().getDisplayMetrics().scaledDensity);
        drag(hour, 0, -3 * item); // 04 -> 07
        drag(minute, 0, -26 * item); // 04 -> 30
        // tv2 turns Tuesday off; the other days stay on from the start.
        a.findViewById(R.id.tv2).performClick();
        ((TextView) a.findViewById(R.id.edtContent)).setText("早间补水");
        a.findViewById(R.id.tvAdd).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject added = server.find("clocks", "remark", "早间补水");
        // 7 × 3600 + 30 × 60 = 27000 seconds after midnight.
        assertEquals(7 * 3600 + 30 * 60, added.get("time_clock").getAsInt());
        // Index 1, Tuesday, is the only day off.
        assertEquals("[1, 0, 1, 1, 1, 1, 1]", added.get("weekdays").getAsString());
        assertEquals(1, added.get("is_valid").getAsInt());

        // Resuming the list reloads it from the server, bringing in the new row.
        list.pause().resume();
        waitFor(() -> adapter(rv).getData().size() == 2 && row(rv, 1) != null);
        assertEquals("07:30", text(row(rv, 1), R.id.tvTime));
        assertEquals("[周一, 周三, 周四, 周五, 周六, 周日]", text(row(rv, 1), R.id.tvWeekDay));
    }

    /** K4 checks: no label, then no day chosen; nothing is sent. */
    @Test
    public void addReminderChecks() {
        login();
        SkinReminderAddNewActivity a = open(SkinReminderAddNewActivity.class);
        View add = a.findViewById(R.id.tvAdd);
        add.performClick();
        // The label check comes first and stops the save.
        assertEquals("请输入闹钟标签", toast());
        ((TextView) a.findViewById(R.id.edtContent)).setText("午间");
        // Each day starts on, so one click on each of the seven turns them all off.
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7}) {
            a.findViewById(id).performClick();
        }
        // tap waits out the guard after the first click on the add button.
        tap(add);
        assertEquals("请选择提醒周期", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        // Only the clock already in the table is there, so neither refused save reached the
        // server.
        assertEquals(1, server.t("clocks").size());
    }

    /** K5: "编辑" shows the delete icons; deleting removes the row and the server's clock; "完成" goes back. */
    @Test
    public void deleteReminderInEditMode() {
        login();
        SkinReminderActivity a = open(SkinReminderActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> row(rv, 0) != null && adapter(rv).getData().size() == 1);
        View title = a.findViewById(R.id.titleLayout);
        // The title bar's "编辑" text switches the rows to edit mode.
        find(title, "编辑").performClick();
        waitFor(() -> row(rv, 0).findViewById(R.id.ivDelete).isShown());
        // In edit mode the switch hides while the delete icon shows.
        assertFalse(row(rv, 0).findViewById(R.id.switchName).isShown());
        row(rv, 0).findViewById(R.id.ivDelete).performClick();
        waitFor(() -> adapter(rv).getData().isEmpty());
        assertTrue(server.where("clocks", "mem_user_id", "u1").isEmpty());
        // tap because "完成" is the same title text view just clicked as "编辑".
        tap(find(title, "完成"));
        assertTrue(find(title, "编辑") != null);
    }

    /** K6: VIP box counts and slots; an acquired box opens the order for its category, others answer. */
    @Test
    public void freeGetSlots() {
        login();
        // position 0 picks the first box type.
        Intent i = new Intent().putExtra("position", 0);
        FreeGetActivity a = Robolectric.buildActivity(FreeGetActivity.class, i).setup().get();
        RecyclerView types = a.findViewById(R.id.recyclerView), slots = a.findViewById(R.id.rvImg);
        waitFor(() -> adapter(slots).getItemCount() == 10 && row(slots, 5) != null);
        assertEquals(1, adapter(types).getItemCount());
        assertEquals("VIP面膜礼盒", text(row(types, 0), R.id.tvTitle));
        // The three counters show number and caption on two lines.
        assertEquals("30\n可领取", text(a.getWindow().getDecorView(), R.id.tvAll));
        assertEquals("6\n已领取", text(a.getWindow().getDecorView(), R.id.tvReceived));
        assertEquals("10\n待领取", text(a.getWindow().getDecorView(), R.id.tvAcquired));
        // 2 received, 3 acquired, 1 partly filled (16 % 3 = first of 3 steps), 4 to come
        View partial = row(slots, 5);
        // In the partly filled box, step 1 is lit, step 2 is not, steps 3 and 4 are hidden, and
        // step 5 shows.
        assertTrue(partial.findViewById(R.id.tvProcess1).isEnabled());
        assertFalse(partial.findViewById(R.id.tvProcess2).isEnabled());
        assertFalse(partial.findViewById(R.id.tvProcess3).isShown());
        assertFalse(partial.findViewById(R.id.tvProcess4).isShown());
        assertTrue(partial.findViewById(R.id.tvProcess5).isShown());
        // The acquired slot at index 4 has no label showing.
        assertFalse(row(slots, 4).findViewById(R.id.llLabel).isShown());

        // Clears earlier toasts, so a null toast() below means the click showed none.
        ShadowToast.reset();
        // A received box does nothing: no toast and no new screen.
        row(slots, 0).performClick();
        assertNull(toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        row(slots, 5).performClick();
        assertEquals("暂未到领取时间", toast());
        // An acquired box opens the order screen with its category id.
        row(slots, 2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat1", next.getStringExtra("ite_category_id"));
        // Scrolls up so slot 9, the last to come, is laid out.
        drag(slots, 0, -400);
        row(slots, 9).performClick();
        assertEquals("暂未到领取时间", toast());
    }

    /** K6 with two box types: the other type's partly filled box shows its own steps, not the last one's. */
    @Test
    public void freeGetTypeSwitchShowsItsOwnSteps() {
        // Both copies are made before sv1 is changed, so the new service starts from sv1's
        // original fields.
        JsonObject cat = server.find("categories", "id", "cat1").deepCopy(), sv = server.find("services", "id", "sv1").deepCopy();
        cat.addProperty("id", "cat9");
        server.t("categories").add(cat);
        // 17 % 3 = 2, so sv1's partly filled box has two steps lit.
        server.find("services", "id", "sv1").addProperty("count_acquired", 17); // 2 of 3 steps
        sv.addProperty("ite_category_id", "cat9"); // 2 full boxes, then 1 of 3 steps
        sv.addProperty("count_package_received", 0);
        sv.addProperty("count_package_acquired", 2);
        // 7 % 3 = 1, so the cat9 box after its two full boxes shows one step.
        sv.addProperty("count_acquired", 7);
        server.t("services").add(sv);
        // Login comes after seeding so the first load already sees both types.
        login();
        FreeGetActivity a = Robolectric.buildActivity(FreeGetActivity.class, new Intent().putExtra("position", 0)).setup().get();
        RecyclerView types = a.findViewById(R.id.recyclerView), slots = a.findViewById(R.id.rvImg);
        waitFor(() -> adapter(slots).getItemCount() == 10 && row(slots, 5) != null);
        assertTrue(row(slots, 5).findViewById(R.id.tvProcess2).isEnabled());
        // Selects the second box type in the strip.
        tap(row(types, 1).findViewById(R.id.llTab));
        // Waits until the grid data belongs to cat9, not the first type.
        waitFor(() -> "cat9".equals(((FreeProductEntity) adapter(slots).getData().get(0)).getIte_category_id()));
        View partial = row(slots, 2);
        assertTrue(partial.findViewById(R.id.tvProcess1).isEnabled());
        // The partly filled cat9 box shows one step, not the two of sv1's box.
        assertFalse(partial.findViewById(R.id.tvProcess2).isEnabled());
    }

    /** K6 branches: without a service record the category's own counts show; a paid order reloads the grid. */
    @Test
    public void freeGetWithoutServiceThenPaid() {
        login();
        JsonObject sv = server.find("services", "id", "sv1");
        // With no service record, the counters come from the category alone.
        server.t("services").remove(sv);
        FreeGetActivity a = Robolectric.buildActivity(FreeGetActivity.class, new Intent().putExtra("position", 0)).setup().get();
        RecyclerView slots = a.findViewById(R.id.rvImg);
        View root = a.getWindow().getDecorView();
        waitFor(() -> adapter(slots).getItemCount() == 10);
        assertEquals("30\n可领取", text(root, R.id.tvAll));
        assertEquals("0\n已领取", text(root, R.id.tvReceived));

        server.t("services").add(sv);
        // Posting the pay-success event makes the screen load again and read the restored service.
        EventBus.getDefault().post(new MessageEvent("EVENT_PAY_SUCCESS"));
        waitFor(() -> "6\n已领取".equals(text(root, R.id.tvReceived)));
        assertEquals("10\n待领取", text(root, R.id.tvAcquired));
    }

    /** K6 types: the type at "position" starts checked with its own grid; no free type leaves the strip empty. */
    @Test
    public void freeGetTypePosition() {
        login();
        JsonObject cat3 = server.find("categories", "id", "cat3");
        // Type 1 makes cat3 a second free type, and its total of 4 sets the grid to 4 slots.
        cat3.addProperty("type", 1);
        cat3.addProperty("count_package_total", 4);
        FreeGetActivity a = Robolectric.buildActivity(FreeGetActivity.class, new Intent().putExtra("position", 1)).setup().get();
        RecyclerView types = a.findViewById(R.id.recyclerView), slots = a.findViewById(R.id.rvImg);
        waitFor(() -> adapter(slots).getItemCount() == 4);
        // position 1 checks only the second type.
        assertFalse(((RespProductTypeBean) adapter(types).getData().get(0)).isChecked());
        assertTrue(((RespProductTypeBean) adapter(types).getData().get(1)).isChecked());

        // With no category of type 1 there is no free type at all.
        server.find("categories", "id", "cat1").addProperty("type", 0);
        cat3.addProperty("type", 0);
        List<Throwable> crashes = new ArrayList<>(); // what would end the app
        // RxJava errors that no subscriber takes are collected here instead of being thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // With no position extra, the screen starts on its default type.
        FreeGetActivity none = Robolectric.buildActivity(FreeGetActivity.class, new Intent()).setup().get();
        // Real-time wait for background work, then the main looper runs what it posted.
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter(none.findViewById(R.id.recyclerView)).getItemCount());
        assertEquals(new ArrayList<>(), crashes);
    }

    /** K7: the survey link opens the web screen on the user's survey page, which the server fills in. */
    @Test
    public void maskSurveyPage() throws Exception {
        login();
        MaskPlanActivity plan = open(MaskPlanActivity.class);
        // The survey entry on the mask-plan screen.
        plan.findViewById(R.id.llDY).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        // The expected address is built from the server's base URL and u1's id.
        String url = server.baseUrl() + "/index/page/survey?mem_user_id=u1";
        assertEquals(url, next.getStringExtra("webUrl"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertTrue(find(web.findViewById(R.id.titleLayout), "面膜调研") != null);
        android.webkit.WebView view = findWebView(web.getWindow().getDecorView());
        // The shadow WebView records the URL it was told to load.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Fetches the same address from the in-process server to check that the page includes the
        // user's survey text.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("演示用户，您的肤质"));
        }
    }

    /**
     * Same depth-first search as find, without the isShown check.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** K8: the skin-research screen, opened directly, shows its page. */
    @Test
    public void skinResearchOpens() {
        // No login: the screen opens without a user.
        SkinResearchActivity a = open(SkinResearchActivity.class);
        assertTrue(find(a.getWindow().getDecorView(), "肌肤测试") != null);
    }
}
