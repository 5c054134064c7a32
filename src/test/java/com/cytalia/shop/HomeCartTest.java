/*
 * Drives the home page, product details, sharing, QR scanning, customer service chat and the
 * shopping cart against the local shop server, checking rows, texts, toasts, dialogs and the
 * intents each screen starts. Screens are built through Robolectric, and results that depend on a
 * server reply are awaited with waitFor. Most checks read RecyclerView rows, dialogs and the title
 * bar through the private helpers at the end. Taps go through click, which spaces them at least
 * 650 ms apart and then drains the main looper. Scans are fed by writing a QR PNG to a temporary
 * file and pointing the zxing.frame system property at it; the property is cleared after every
 * test.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.activity.main.CustomerServiceActivity;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.activity.main.QRCodeActivity;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.biz.ShopCartBiz;
import com.cytalia.shop.fragment.main.HomeFragment;
import com.cytalia.shop.fragment.main.ShoppingCartFragment;
import com.dev.commonlib.bean.resp.MessageBean;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.utils.GlideManger;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Home, product details, share, QR scan, customer service and cart jobs (issue 11). */
@Config(qualifiers = "w400dp-h3000dp")
public class HomeCartTest extends AppTestBase {

    /**
     * Holds the PNG frames written for scans; the rule deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearFrame() {
        // Clearing this keeps a frame written in one test from reaching a QRCodeActivity built in
        // a later one.
        System.clearProperty("zxing.frame");
    }

    // [H1] banners, type tabs, first type's products; another tab; pull to refresh.
    @Test
    public void browseHome() throws Exception {
        MainActivity main = main(0);
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        // names() reads the adapter's data, not its rows, so the header row is left out; the list
        // must match the server's cat1 commodities in order.
        waitFor(() -> names(list).equals(serverNames("cat1")));
        View header = row(list, 0);
        // Row 0 is the header: two images in the main banner and one in the advert banner, counted
        // through the Banner's private list.
        assertEquals(2, images(header.findViewById(R.id.banner)));
        assertEquals(1, images(header.findViewById(R.id.bannerAdv)));
        RecyclerView types = header.findViewById(R.id.recyclerView);
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals("VIP面膜礼盒", text(row(types, 0), R.id.tvTitle));
        View p1 = row(list, 1);
        // Row 1 is the first product; a product of the first type shows the exchange label and the
        // ivVip badge, while the second type's row below shows the buy label and hides the badge.
        assertEquals("立即兑换", text(p1, R.id.tvBuy));
        assertEquals(View.VISIBLE, p1.findViewById(R.id.ivVip).getVisibility());

        // Tapping the second tab reloads the list from the server with cat2's products.
        click(row(types, 1).findViewById(R.id.llTab));
        waitFor(() -> names(list).equals(serverNames("cat2")));
        View p2 = row(list, 1);
        assertEquals("￥59.00", text(p2, R.id.tvPrice));
        assertEquals("￥89", text(p2, R.id.tvOriginalPrice));
        assertEquals("立即购买", text(p2, R.id.tvBuy));
        assertEquals(View.GONE, p2.findViewById(R.id.ivVip).getVisibility());
        assertEquals("￥169.50", text(row(list, 2), R.id.tvOriginalPrice));

        // Pull to refresh: new slide and a new product of the first type come from the server.
        server.t("slides").add(json("id", "s9", "position", "INDEX_PRIMARY", "thumb", server.baseUrl() + "/img/s9.png"));
        // p9 joins cat1 on the server after the first load, so it can only appear through the
        // refresh; json() keeps is_vip a number and the rest strings.
        server.t("commodities").add(json("id", "p9", "ite_category_id", "cat1", "name", "新品", "is_vip", 1,
                "price", "9.00", "price_display", "9.00", "price_original", "19.00"));
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        // The swipe gesture isn't simulated: the listener the fragment set is read from
        // SwipeRefreshLayout's private mListener field and called directly, after
        // setRefreshing(true), so the wait below can see the fragment turn the spinner off.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // The refreshed cat1 list is the first product followed by p9, and refreshing must have
        // ended.
        waitFor(() -> names(list).equals(Arrays.asList("VIP尊享面膜礼盒", "新品")) && !swipe.isRefreshing());
        // Slide s9 takes the main banner from two images to three.
        assertEquals(3, images(row(list, 0).findViewById(R.id.banner)));
    }

    // [H1] a reused row image showing A, asked for B and then for A again before B arrives, ends on A.
    @Test
    public void reusedImageEndsOnTheLastAsked() {
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        // A fixed 120x120 size gives Glide a target size without a layout pass.
        iv.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
        String a = server.baseUrl() + "/img/row-a.png", b = server.baseUrl() + "/img/row-b.png";
        GlideManger.load(iv, a);
        // First waits until the view's URL tag reads A, so the later requests start from a view
        // already showing A.
        waitFor(() -> a.equals(iv.getTag(R.id.glide_image_view_url_tag)));
        // The two loads are asked inside a block synchronized on the server object; if the server
        // serves requests under the same lock, no reply can come between them.
        synchronized (server) {
            GlideManger.load(iv, b);
            GlideManger.load(iv, a);
        }
        // Waits on the request Glide stored on the view; once it completes, the tag must still be
        // A, the last one asked.
        waitFor(() -> ((Request) iv.getTag(R.id.glide_custom_view_target_tag)).isComplete());
        assertEquals(a, iv.getTag(R.id.glide_image_view_url_tag));
    }

    // [H2] details from a home row; the action buttons as is_vip sets them.
    @Test
    public void productDetails() {
        // Logged in, so the action buttons act instead of sending the user to login as in
        // detailsActionsNeedLogin.
        login();
        MainActivity main = main(0);
        RecyclerView list = fragment(main, HomeFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        click(row(list, 1));
        // The row tap starts the details screen with the product's category in the intent; that
        // same intent then builds the screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("cat1", open.getStringExtra("ite_category_id"));
        ProductDetailsActivity details = details(open);
        JsonObject p1 = server.find("commodities", "id", "p1");
        assertEquals(p1.get("name").getAsString(), text(details, R.id.tvTitle));
        assertEquals("99.00", text(details, R.id.tvDiscountPrice));
        assertEquals("会员专享兑换", text(details, R.id.tvDes));
        assertEquals(p1.getAsJsonArray("thumbs").size(), images(details.findViewById(R.id.banner)));
        // The description is checked through the shadow WebView's last loadDataWithBaseURL call,
        // whose HTML must contain p1's content.
        String html = shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(p1.get("content").getAsString()));
        assertEquals("分享有礼", text(details, R.id.tvAction1));
        assertEquals("立即兑换", text(details, R.id.tvAction2));
        // For this product the second button starts CreateOrderActivity with the category passed
        // through.
        click(details.findViewById(R.id.tvAction2));
        Intent exchange = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("cat1", exchange.getStringExtra("ite_category_id"));

        // p2 belongs to the second type: its second button has the other label and passes a
        // serialized RespProductBean whose price is 59.00.
        ProductDetailsActivity p2 = details(detailsIntent("p2"));
        assertEquals("立即抢购", text(p2, R.id.tvAction2));
        click(p2.findViewById(R.id.tvAction2));
        RespProductBean bean = (RespProductBean) shadowOf(p2).getNextStartedActivity().getSerializableExtra("productBean");
        assertEquals("59.00", bean.getPrice());

        // An id the server lacks never fills the title, so details() would wait until it timed
        // out; the screen is built directly and the not-found toast is awaited instead.
        Robolectric.buildActivity(ProductDetailsActivity.class, detailsIntent("gone")).setup();
        toast("商品不存在");
    }

    // [H3] share through the WeChat SDK: no WeChat here, so the "not installed" toast and dialog.
    @Test
    public void shareWithoutWeChat() {
        login();
        ProductDetailsActivity details = details(detailsIntent("p2"));
        // The share button ends in a not-installed toast and an install prompt, found by its text
        // among the shown dialogs.
        click(details.findViewById(R.id.tvAction1));
        waitFor(() -> "未安装应用".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = dialog("你尚未安装微信客户端,是否去官网下载安装?");
        // A browser to open the download page with (utilcode starts only an intent something handles).
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for the exact VIEW intent the dialog sends, so the start goes
        // through and is recorded.
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com")), browser);
        click(byText(dialog.getWindow().getDecorView(), "去安装"));
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://weixin.qq.com", web.getDataString());
        // Choosing install also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    // [H4] an order code opens CreateOrderActivity with its commodity, warehouse and is_face.
    @Test
    public void scanOrderCode() throws Exception {
        login();
        // The camera permission is granted up front, so scanning isn't stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main(0);
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        click(row(list, 0).findViewById(R.id.rlQuery));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The frame is written before the scanner is built: during setup the scanner reads it,
        // starts CreateOrderActivity for an order code and finishes.
        frame(server.baseUrl() + "/qr?cytalia_app=sal_order_add_view&ite_commodity_id=p3&cha_warehouse_id=w1&is_face=1");
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        Intent order = shadowOf(qr).getNextStartedActivity();
        assertTrue(qr.isFinishing());
        assertEquals("p3", order.getStringExtra("ite_commodity_id"));
        assertEquals("w1", order.getStringExtra("cha_warehouse_id"));
        // is_face=1 from the code arrives as an int extra.
        assertEquals(1, order.getIntExtra("is_face", 0));
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, order).setup().get();
        RecyclerView goods = create.findViewById(R.id.recyclerView);
        // The order screen loads p3 from the server; the wait ends once one goods row exists.
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        RespProductBean row = (RespProductBean) ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().get(0);
        assertEquals(server.find("commodities", "id", "p3").get("name").getAsString(), row.getName());
    }

    // [H4] any other code opens the web page; no is_face means 0; no code found does nothing.
    @Test
    public void scanOtherCodes() throws Exception {
        // A code without the order marker opens WebViewActivity with the whole text as webUrl,
        // even for a tel: scheme below.
        frame("https://example.com/page?a=1");
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent web = shadowOf(qr).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/page?a=1", web.getStringExtra("webUrl"));
        frame("tel:10086");
        qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals("tel:10086", shadowOf(qr).getNextStartedActivity().getStringExtra("webUrl"));

        frame("x://y?cytalia_app=sal_order_add_view&ite_commodity_id=p2");
        qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // Default 9 proves the extra was put: an order code without is_face gives 0, not a missing
        // extra.
        assertEquals(0, shadowOf(qr).getNextStartedActivity().getIntExtra("is_face", 9));

        File blank = tmp.newFile("blank.png");
        // A blank 50x50 image holds no code: nothing starts and the scanner stays open.
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", blank);
        System.setProperty("zxing.frame", blank.getPath());
        qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertNull(shadowOf(qr).getNextStartedActivity());
        assertFalse(qr.isFinishing());
    }

    // [H4] scanning needs a login and the camera permission.
    @Test
    public void scanNeedsLoginAndCamera() {
        MainActivity main = main(0);
        View home = fragment(main, HomeFragment.class).getView();
        // Logged out, the scan button only starts the login screen.
        click(home.findViewById(R.id.ivQRScan));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login();
        main = main(0);
        home = fragment(main, HomeFragment.class).getView();
        click(home.findViewById(R.id.ivQRScan));
        // The request is answered as a denial by calling onRequestPermissionsResult with the
        // request code the activity used.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> "相机权限被拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // Activity.requestPermissions goes through startActivityForResult, so the request itself
        // is the one started intent; after the denial nothing more may start, which the assertNull
        // checks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // [H5] from the details page; empty message refused, then the message and the reply bubble.
    @Test
    public void chatWithService() {
        login();
        ProductDetailsActivity details = details(detailsIntent("p2"));
        click(details.findViewById(R.id.llService));
        Intent open = shadowOf(details).getNextStartedActivity();
        CustomerServiceActivity chat = Robolectric.buildActivity(CustomerServiceActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The chat holds one row before anything is sent.
        assertEquals(1, list.getAdapter().getItemCount());
        click(chat.findViewById(R.id.rlBottom));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending empty text toasts and keeps the input dialog open.
        click(dialog.findViewById(R.id.tvSend));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.edtComment)).setText("有货吗");
        // A non-empty send closes the dialog and adds the message as row 1 at once; the reply
        // lands later as row 2 with item type 1.
        click(dialog.findViewById(R.id.tvSend));
        assertFalse(dialog.isShowing());
        assertEquals("有货吗", text(row(list, 1), R.id.tvMsg));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, ((MessageBean) data.get(2)).getItemType());
        assertTrue(byText(row(list, 2), "您好，请问有什么可以帮您？").isShown());
    }

    // Details actions and the cart button need a login.
    @Test
    public void detailsActionsNeedLogin() {
        ProductDetailsActivity details = details(detailsIntent("p2"));
        // Logged out, each of the four controls must start LoginActivity; a control that starts
        // nothing fails when the null intent is read.
        for (View v : new View[]{cartButton(details), details.findViewById(R.id.tvAction1),
                details.findViewById(R.id.tvAction2), details.findViewById(R.id.llService)}) {
            click(v);
            assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(ShopCartBiz.getInstance().getShopCartId().isEmpty());
    }

    // [C1] add from the details page; the open cart tab reloads with it.
    @Test
    public void addToCart() {
        login();
        // Index 3 opens the cart tab, empty because each test clears the SharedPreferences first.
        MainActivity main = main(3);
        RecyclerView cart = fragment(main, ShoppingCartFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(0, cart.getAdapter().getItemCount());
        ProductDetailsActivity details = details(detailsIntent("p2"));
        click(cartButton(details));
        // Adding stores p2 in ShopCartBiz and makes the open cart tab reload from the server; a
        // second add of the same product leaves one stored id.
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("p2"), ShopCartBiz.getInstance().getShopCartId());
        waitFor(() -> names(cart).equals(Arrays.asList(server.find("commodities", "id", "p2").get("name").getAsString())));
        click(cartButton(details));
        assertEquals(Arrays.asList("p2"), ShopCartBiz.getInstance().getShopCartId());
    }

    // [C2] rows from the stored ids, select, quantities, total, check out, delete selected, clear all.
    @Test
    public void shoppingCart() {
        login();
        for (String id : new String[]{"p2", "p3", "p4"}) ShopCartBiz.getInstance().addId(id);
        // addId puts each new id first: p2, p3, p4 are stored as p4, p3, p2.
        assertEquals(Arrays.asList("p4", "p3", "p2"), ShopCartBiz.getInstance().getShopCartId());
        MainActivity main = main(3);
        View page = fragment(main, ShoppingCartFragment.class).getView();
        RecyclerView cart = page.findViewById(R.id.recyclerView);
        waitFor(() -> cart.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llBottomMenu).getVisibility());
        // The rows aren't in stored order: after the delete below only p4 remains and its name is
        // the third one here, so row 0 is p2 and row 1 is p3.
        assertEquals(Arrays.asList("玻尿酸补水面膜", "深层保湿精华", "烟酰胺美白面膜"), names(cart));
        // With nothing ticked, checkout only toasts and delete-selected asks nothing.
        click(page.findViewById(R.id.tvBuy));
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        click(byText(page, "删除选中"));
        assertNull(dialogOrNull("确定删除所选商品吗"));

        View p3 = row(cart, 1);
        click(p3.findViewById(R.id.rootView));
        assertTrue(p3.findViewById(R.id.ivSelect).isSelected());
        assertEquals(server.find("commodities", "id", "p3").get("price").getAsString(), text(page, R.id.tvAllPrice));
        // The minus button is disabled at quantity 1.
        assertFalse(p3.findViewById(R.id.tvReduce).isEnabled());
        click(p3.findViewById(R.id.tvAdd));
        click(p3.findViewById(R.id.tvAdd));
        assertEquals("3", text(p3, R.id.tvNum));
        // tvPrice is the line total: three of p3, whose total at one was its server price, come to
        // 387.00, so one costs 129.00.
        assertEquals("387.00", text(p3, R.id.tvPrice));
        click(p3.findViewById(R.id.tvReduce));
        click(row(cart, 0).findViewById(R.id.rootView));
        // After one minus p3 is 2 × 129.00 = 258.00; ticking row 0 adds p2 at 59.00, giving
        // 317.00.
        assertEquals("317.00", text(page, R.id.tvAllPrice));
        click(page.findViewById(R.id.tvBuy));
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Checkout passes the ticked ids as "ids" in row order, p2 then p3.
        assertEquals(Arrays.asList("p2", "p3"), buy.getStringArrayListExtra("ids"));

        click(byText(page, "删除选中"));
        click(byText(dialog("确定删除所选商品吗").getWindow().getDecorView(), "确定"));
        // Confirming removes the ticked ids from ShopCartBiz and the list reloads with p4 alone,
        // 79.00 once ticked.
        assertEquals(Arrays.asList("p4"), ShopCartBiz.getInstance().getShopCartId());
        waitFor(() -> names(cart).equals(Arrays.asList("烟酰胺美白面膜")));
        assertEquals("0.00", text(page, R.id.tvAllPrice)); // the rows that remain are unticked
        click(row(cart, 0).findViewById(R.id.rootView));
        assertEquals("79.00", text(page, R.id.tvAllPrice));

        click(byText(page, "清空所有"));
        click(byText(dialog("确定清空所有商品吗").getWindow().getDecorView(), "确定"));
        assertEquals(0, cart.getAdapter().getItemCount());
        assertEquals("0.00", text(page, R.id.tvAllPrice));
        // Clearing removes the SP_SHOP_CART key itself, not only its contents.
        assertFalse(SPUtils.getInstance().contains("SP_SHOP_CART"));
        // With the cart empty, checkout starts nothing and clear-all shows no confirmation.
        click(page.findViewById(R.id.tvBuy));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(byText(page, "清空所有"));
        assertNull(dialogOrNull("确定清空所有商品吗"));
    }

    // ---------------- helpers ----------------

    private static long lastClick;

    /** OnNoDoubleClickListener drops a second click within 600 ms, so taps are spaced out. */
    private static void click(View v) {
        // Sleeps until 650 ms have passed since the last tap, 50 ms over the listener's window: a
        // tap 200 ms after the previous one waits 450 ms. lastClick is static, so the spacing
        // holds across tests too.
        long wait = lastClick + 650 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        lastClick = System.currentTimeMillis();
        // performClick returns false when the view has no click listener, so tapping a dead view
        // fails here.
        assertTrue(v.performClick());
        // An always-true condition makes waitFor idle the main looper once, running what the click
        // posted.
        waitFor(() -> true);
    }

    private static MainActivity main(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the type; fails naming the type if none is attached.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static Intent detailsIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", id);
    }

    /**
     * A non-empty title means the product reply has been bound; an id the server lacks would wait
     * until waitFor's ten seconds ran out.
     */
    private static ProductDetailsActivity details(Intent intent) {
        ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.tvTitle).length() > 0);
        return a;
    }

    /** The title bar's right image (the add-to-cart button). */
    private static View cartButton(Activity a) {
        // Depends on the title bar's layout: its last child is the right-hand group, whose second
        // child is the cart image.
        ViewGroup bar = a.findViewById(R.id.titleLayout);
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return (ImageView) right.getChildAt(1);
    }

    /** Writes a QR code of text as the camera frame. */
    private void frame(String text) throws Exception {
        // Encodes at 300x300 and copies each module as black (0) or white (0xFFFFFF), then writes
        // a PNG to a new temp file and points zxing.frame at it.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File f = tmp.newFile();
        ImageIO.write(img, "png", f);
        System.setProperty("zxing.frame", f.getPath());
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until the row is laid out; a position that
        // never is laid out fails when waitFor times out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every data item is cast to RespProductBean, so this fits only lists of products.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((RespProductBean) o).getName());
        return names;
    }

    private static List<String> serverNames(String categoryId) {
        List<String> names = new ArrayList<>();
        // Names of one category's commodities in the server table's order, for comparing with the
        // list.
        for (JsonObject c : server.where("commodities", "ite_category_id", categoryId)) names.add(c.get("name").getAsString());
        return names;
    }

    private static int images(Banner banner) {
        try {
            // Banner keeps its images in a private field; reflection reads its size.
            Field f = Banner.class.getDeclaredField("images");
            f.setAccessible(true);
            return ((List<?>) f.get(banner)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static TextView byText(View v, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly; null
        // when none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = byText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Dialog dialogOrNull(String title) {
        // Looks through every dialog shown so far and skips any no longer showing, so a dismissed
        // dialog with the same title isn't returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && byText(d.getWindow().getDecorView(), title) != null) return d;
        }
        return null;
    }

    private static Dialog dialog(String title) {
        Dialog d = dialogOrNull(title);
        assertTrue(title, d != null);
        return d;
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads alternating key and value arguments; numbers stay numbers and anything else is
        // cast to String, so an odd count or a value of another type throws.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }
}
