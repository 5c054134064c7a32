package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalia.shop.biz.LoginBiz;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.login.ReqLoginParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.net.RetrofitCallBack;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

/**
 * Runs the app under Robolectric against the shop server stand-in, started once on a free loopback
 * port and reset to its seeded state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The demo user seeded in stubs/server/data/users.json. */
    protected static final String DEMO_MOBILE = "13800000001";
    protected static final String DEMO_PASSWORD = "123456";

    protected static ShopServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.baseUrl", server.baseUrl());
            System.setProperty("shop.appUrl", server.baseUrl()); // the dealer site
        }
        server.reset();
        // utilcode keeps its SharedPreferences across tests: start each one logged out, cart empty.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void dropEventBus() {
        // Replies still on their way belong to this test (a stale "logged in elsewhere" check would log
        // the next test out): let them land first.
        sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // EventBus is a process-wide singleton: screens of an earlier test must not hear this one's events.
        EventBus.clearCaches();
        try {
            java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; replies arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Adds n copies of the seeded record with this id to its table, with the ids prefix + 0 .. n-1. */
    protected static void copies(String table, String id, int n, String prefix) {
        for (int k = 0; k < n; k++) {
            JsonObject o = server.find(table, "id", id).deepCopy();
            o.addProperty("id", prefix + k);
            server.t(table).add(o);
        }
    }

    /** Logs the demo user in through LoginBiz, as the password login screen does. */
    protected static UserModel login() {
        ReqLoginParams params = new ReqLoginParams();
        params.setType("password");
        params.setMobile(DEMO_MOBILE);
        params.setPassword(DEMO_PASSWORD);
        AtomicReference<WrapBean<UserModel>> reply = new AtomicReference<>();
        LoginBiz.login(params, new RetrofitCallBack<WrapBean<UserModel>>() {
            @Override
            public void onNext(WrapBean<UserModel> model) {
                reply.set(model);
            }
        });
        waitFor(() -> reply.get() != null);
        assertEquals(200, reply.get().getCode());
        return reply.get().getData();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast; a check that sends nothing shows it at once. */
    protected static void toast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
