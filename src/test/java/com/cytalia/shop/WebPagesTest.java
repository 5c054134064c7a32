/*
 * Walks the app's screens under Robolectric to each in-app web page, checks the URL its WebView
 * loaded, then fetches that URL from the test server over HTTP to check what is served there. The
 * page's script is stood in for by calling the window.android bridge object from Java, and the
 * test checks the activity that starts or the WeChat request that goes out. recordWeChat puts a
 * recording proxy into TencentBiz's wxApi field, and assertShared takes its requests from sent in
 * the order they were sent. dropWeChat clears that field and resets SDK_INT after each test. Tests
 * call login() before screens that need a user, and may change the server's user record before
 * logging in again.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.activity.login.RegisterActivity;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.biz.TencentBiz;
import com.cytalia.shop.fragment.main.HomeFragment;
import com.cytalia.shop.fragment.main.MeFragment;
import com.cytalia.shop.fragment.main.VipFragment;
import com.dev.commonlib.view.LollipopFixedWebView;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Web pages W1-W6: where each opens, what the server serves there, and the page's window.android calls. */
public class WebPagesTest extends AppTestBase {

    /** WeChat requests the app sent, once recordWeChat has put a recording API in place of the SDK's. */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();

    /**
     * JUnit runs this after every test, failed ones too, so a recording API or a lowered SDK level
     * never carries into the next test.
     */
    @After
    public void dropWeChat() throws Exception {
        wxApi().set(TencentBiz.getInstance(), null); // rebuilt from the SDK on next use
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /**
     * The field is looked up by reflection on each call, and setAccessible lets set write it
     * whatever its declared visibility.
     */
    private static Field wxApi() throws Exception {
        Field f = TencentBiz.class.getDeclaredField("wxApi");
        f.setAccessible(true);
        return f;
    }

    /** The test device has WeChat installed: the SDK's API is swapped for one that records what is sent. */
    private void recordWeChat() throws Exception {
        // The handler records the argument of each sendReq. It answers true to every boolean
        // method, so any query such as whether WeChat is installed says yes. Int methods get 0 and
        // all others null, since a proxy that returns null for a primitive return type throws a
        // NullPointerException.
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
        });
        wxApi().set(TencentBiz.getInstance(), api);
    }

    /**
     * Takes the oldest recorded request, so shares must be checked in the order they were made. If
     * nothing was sent, remove(0) throws and the test fails; the cast assumes a web page message.
     */
    private void assertShared(String title, String url, int scene) {
        SendMessageToWX.Req req = sent.remove(0);
        assertEquals(title, req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(scene, req.scene);
    }

    /** Follows the web page the screen started and sets it up. */
    private static WebViewActivity openWeb(Activity from, Class<? extends WebViewActivity> type) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each started
        // screen is followed once. The same intent is then passed to buildActivity so its extras
        // reach the new activity, and setup runs it through create, start and resume.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static WebView webView(Activity a) {
        // Relies on the layout nesting the WebView one level inside the first child of
        // webViewContainer; a change to that nesting breaks every test here with a
        // ClassCastException or NullPointerException.
        return (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.webViewContainer)).getChildAt(0)).getChildAt(0);
    }

    /** The object the page reaches as window.android. */
    private static WebViewActivity.AndroidWebViewInterface bridge(Activity a) {
        // Returns the object registered under the name "android", the name the page's script uses;
        // the cast fails if another type was registered.
        return (WebViewActivity.AndroidWebViewInterface) shadowOf(webView(a)).getJavascriptInterface("android");
    }

    /** The URL the web page loaded; fetched over HTTP when it is the server's, which must serve it. */
    private static String load(Activity a) throws Exception {
        // Any status but 200 fails the test, and the body is read in full as UTF-8.
        String url = shadowOf(webView(a)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String title(Activity a) {
        return ManagerTest.texts(a.findViewById(R.id.titleLayout));
    }

    private static String page(String key, String field) {
        // Expected text is read from the same server record that serves the page, so article
        // contents are not written into the test.
        JsonObject p = server.find("pages", "key", key);
        return p.get(field).getAsString();
    }

    private static MainActivity main(int tab) {
        // Clicking the tab's button after setup switches MainActivity to that tab, so its fragment
        // exists when tab() looks for it.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(tab).performClick();
        return m;
    }

    private static View tab(MainActivity m, Class<? extends Fragment> type) {
        View v = ManagerTest.frag(m.getSupportFragmentManager(), type).getView();
        // Lays the tab out at a fixed 1080 px width and up to 20000 px height, so even a long tab
        // gets sizes and positions before its rows are clicked or checked.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /** W1, W2: agreement (also on API 21-22), notice and about pages are the server's articles. */
    @Test
    public void agreementNoticeAboutPages() throws Exception {
        // Server key of the agreement article, used for both the expected URL and the expected
        // content.
        String agreement = "f958bc7bdcd43f7b8ff25a41cba07c96";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.tvAgreement).performClick();
        WebViewActivity web = openWeb(reg, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/article/" + agreement, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(load(web).contains(page(agreement, "content")));
        // Articles keep the title bar; the dealer center in W5 hides it.
        assertEquals(View.VISIBLE, web.findViewById(R.id.titleLayout).getVisibility());

        // With SDK_INT at 22 the register screen opens LollipopWebviewActivity instead of
        // WebViewActivity. The level goes back to 35 right after the click, so only the choice of
        // screen sees 22, and the screen is then set up at 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        RegisterActivity reg22 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg22.findViewById(R.id.tvAgreement).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        WebViewActivity lollipop = openWeb(reg22, LollipopWebviewActivity.class);
        assertTrue(webView(lollipop) instanceof LollipopFixedWebView);
        assertTrue(load(lollipop).contains(page(agreement, "content")));
        // The page can only call the bridge if the object is registered and JavaScript is enabled.
        assertTrue(bridge(lollipop) != null && webView(lollipop).getSettings().getJavaScriptEnabled());
        // page script reaches only the methods marked for it
        for (java.lang.reflect.Method js : WebViewActivity.AndroidWebViewInterface.class.getDeclaredMethods()) {
            assertTrue(js.getName(), js.isSynthetic() || js.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        }
        // Pins the bridge to six declared methods, counting synthetic ones, so adding or removing
        // a method fails here until the count is changed on purpose.
        assertEquals(6, WebViewActivity.AndroidWebViewInterface.class.getDeclaredMethods().length);

        login();
        MainActivity m = main(R.id.rbMine);
        View me = tab(m, MeFragment.class);
        // Each pair is a server page key and the title text expected in its HTML, matched by index
        // with rows.
        String[][] entries = {{"60d5efe29143fa824a98091f3228a9e5", "平台公告"}, {"fb2ac46eed7e10ed9001b67b3808de88", "关于我们"}};
        int[] rows = {R.id.llOfficialNotice, R.id.llAboutUs};
        for (int i = 0; i < rows.length; i++) {
            String[] e = entries[i];
            me.findViewById(rows[i]).performClick();
            web = openWeb(m, WebViewActivity.class);
            assertEquals(server.baseUrl() + "/article/" + e[0], shadowOf(webView(web)).getLastLoadedUrl());
            String html = load(web);
            assertTrue(html.contains("<title>" + e[1] + "</title>") && html.contains(page(e[0], "content")));
        }
    }

    /** W3: the lucky draw needs a login; its page opens a product and shares the draw to a WeChat friend. */
    @Test
    public void luckDrawPageAndBridge() throws Exception {
        // Before login() the lucky draw row sends a guest to LoginActivity, not to the web page.
        MainActivity guest = main(R.id.rbHome);
        tab(guest, HomeFragment.class).findViewById(R.id.rlLuckDraw).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        recordWeChat();
        MainActivity m = main(R.id.rbHome);
        tab(m, HomeFragment.class).findViewById(R.id.rlLuckDraw).performClick();
        WebViewActivity web = openWeb(m, WebViewActivity.class);
        // The page URL carries the signed-in user's id, u1.
        assertEquals(server.baseUrl() + "/index/page/activity?mem_user_id=u1", shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(title(web).contains("抽奖活动"));
        String html = load(web);
        assertTrue(html.contains(server.find("users", "id", "u1").get("name").getAsString()));
        assertTrue(html.contains("window.android.jsCallCommodity('p1')") && html.contains("window.android.jsCallActivity()"));

        // Calls the bridge directly from the test thread, standing in for the page's script call
        // shown in the HTML above.
        bridge(web).jsCallCommodity("p1");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("id"));
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, next).setup().get();
        String name = server.find("commodities", "id", "p1").get("name").getAsString();
        // Product details arrive from the server asynchronously, so the test polls until the title
        // shows the product name.
        waitFor(() -> ManagerTest.texts(product.findViewById(R.id.tvTitle)).contains(name));

        bridge(web).jsCallActivity();
        // The shared link carries dist1 rather than the u1 of the page URL, and goes to a single
        // friend (session scene).
        assertShared("我已经领到福利就差你了", server.baseUrl() + "/weixin/index/page/activity?mem_user_id=dist1",
                SendMessageToWX.Req.WXSceneSession);
    }

    /** W4: the red packet page's share offers WeChat friend and moments, not save. */
    @Test
    public void redPacketPageShare() throws Exception {
        login();
        recordWeChat();
        MainActivity m = main(R.id.rbVip);
        tab(m, VipFragment.class).findViewById(R.id.llRedPackageShare).performClick();
        WebViewActivity web = openWeb(m, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/index/page/redpacket?mem_user_id=u1", shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(title(web).contains("活动奖励"));
        String html = load(web);
        // The page shows the user's red packet amount, prefixed with the yuan sign.
        assertTrue(html.contains("￥" + server.find("users", "id", "u1").get("amount_redpacket").getAsString()));
        assertTrue(html.contains("window.android.jsCallShare()"));

        // Both choices share the same link and title; only the scene differs, friend for llWX and
        // moments for llWxCircle.
        String link = server.baseUrl() + "/weixin/index/passport?redirect=/weixin/share/redpacket?mem_user_id=u1";
        int[][] choices = {{R.id.llWX, SendMessageToWX.Req.WXSceneSession}, {R.id.llWxCircle, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] c : choices) {
            bridge(web).jsCallShare();
            // Each jsCallShare shows a new popup, and getLatestPopupWindow returns the one shown
            // last, so each pass checks its own popup.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(View.GONE, popup.getContentView().findViewById(R.id.llSave).getVisibility());
            popup.getContentView().findViewById(c[0]).performClick();
            // Tapping a choice closes the popup before the request is checked.
            assertTrue(!popup.isShowing());
            assertShared("稍等一下，先来领取10元红包", link, c[1]);
        }
    }

    /** W5: only a dealer sees the dealer center, which hides the title bar; its page invites dealers, recommends members and exits. */
    @Test
    public void dealerCenterBridge() throws Exception {
        // The user object is the server's live record, so the properties set on it change what the
        // next login() gets.
        JsonObject user = server.find("users", "id", "u1");
        // A blank distributor id makes u1 a VIP who is not a dealer, so the dealer center entry
        // must stay hidden.
        user.addProperty("cha_distributor_id", "");
        login();
        View plain = tab(main(R.id.rbVip), VipFragment.class);
        assertTrue(ManagerTest.texts(plain).contains("DEMO2024")); // loaded for this VIP user
        assertEquals(View.GONE, plain.findViewById(R.id.ivJumpVipCenter).getVisibility());
        // Giving u1 a distributor id and logging in again makes the entry visible on a fresh
        // MainActivity.
        user.addProperty("cha_distributor_id", "dist1");
        login();
        recordWeChat();
        MainActivity m = main(R.id.rbVip);
        View vip = tab(m, VipFragment.class);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ivJumpVipCenter).getVisibility());
        vip.findViewById(R.id.ivJumpVipCenter).performClick();
        WebViewActivity web = openWeb(m, WebViewActivity.class);
        // The dealer center opens at the passport page with the user's distributor id.
        assertEquals(server.baseUrl() + "/passport?cha_distributor_id=dist1", shadowOf(webView(web)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.titleLayout).getVisibility());
        assertTrue(load(web).contains(user.get("name").getAsString()));

        bridge(web).jsCallInvite();
        // The invite link sends the distributor id as referer_id, through the WeChat passport
        // redirect.
        assertShared("邀请代理", server.baseUrl() + "/weixin/index/passport?redirect=/weixin/dealer/invite?referer_id=dist1",
                SendMessageToWX.Req.WXSceneSession);
        bridge(web).jsCallRecommend();
        assertShared("邀请您成为悦享家会员", server.baseUrl() + "/weixin/share/recommend?mem_user_id=dist1",
                SendMessageToWX.Req.WXSceneSession);
        bridge(web).jsCallExit();
        // jsCallExit finishes the web screen rather than opening anything.
        assertTrue(web.isFinishing());
    }
}
