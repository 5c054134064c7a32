/*
 * Drives the app's social screens under Robolectric against the test server's tables. Each test
 * builds an activity and taps views through tap(), which runs the click and then drains the main
 * looper. It then checks texts, started intents, toasts, dialogs and popups. Server rows are
 * changed before login() or before a refresh, so the screens fetch the changed data, and waitFor()
 * polls until asynchronous loads show up. The helpers at the end find fragments, pages, popups,
 * web views and text views, and read the clipboard; later() spaces out taps that the double-tap
 * guard would otherwise drop.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.main.CustomerServiceActivity;
import com.cytalia.shop.activity.main.DynamicDetailsActivity;
import com.cytalia.shop.activity.main.FreeGetActivity;
import com.cytalia.shop.activity.main.MessageActivity;
import com.cytalia.shop.activity.main.PostImgActivity;
import com.cytalia.shop.activity.main.PublishDynamicActivity;
import com.cytalia.shop.activity.main.QRCodeActivity;
import com.cytalia.shop.activity.order.OrderCenterActivity;
import com.cytalia.shop.activity.setting.HelpCenterActivity;
import com.cytalia.shop.activity.setting.SettingActivity;
import com.cytalia.shop.activity.user.CouponActivity;
import com.cytalia.shop.activity.user.GetCashActivity;
import com.cytalia.shop.adapter.main.DynamicAdapter;
import com.cytalia.shop.adapter.main.MsgAdapter;
import com.cytalia.shop.adapter.user.FansAdapter;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.fragment.main.DynamicFragment;
import com.cytalia.shop.fragment.main.FansFragment;
import com.cytalia.shop.fragment.main.HomeFragment;
import com.cytalia.shop.fragment.main.MeFragment;
import com.cytalia.shop.fragment.main.MsgFragment;
import com.cytalia.shop.fragment.main.VipFragment;
import com.bumptech.glide.Glide;
import com.dev.commonlib.bean.resp.dynamic.DynamicBean;
import com.dev.commonlib.constant.CommonConfig;
import com.dev.commonlib.utils.ImgUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Member (VIP) tab, fans, invite/share, poster, messages, feed and me tab jobs (issue 16). */
public class SocialJobsTest extends AppTestBase {

    /** V1: the VIP tab shows the cached user's figures and the service strip, and its buttons lead on. */
    @Test
    public void vipTab() throws Exception {
        // login() runs before the activity is built, so the VIP tab starts with a user already in
        // place.
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbVip));
        View vip = page(a, VipFragment.class);
        // A seconds field still at "00" is taken as a countdown not yet filled in, so the d/h/m/s
        // fields are read only after both texts have changed.
        waitFor(() -> text(vip, R.id.tvAllNumAYear).length() > 0 && !text(vip, R.id.tvSecond).equals("00"));
        assertEquals("演示用户", text(vip, R.id.tvUsername));
        assertEquals("DEMO2024", text(vip, R.id.tvID));
        assertEquals("50", text(vip, R.id.tvConsumeNum));
        assertEquals("12", text(vip, R.id.tvActivityNum));
        assertEquals("8", text(vip, R.id.tvRedNum));
        assertEquals("VIP领取", text(vip, R.id.tvVipStatus));
        assertEquals("一年可领30盒", text(vip, R.id.tvAllNumAYear));
        assertEquals("16", text(vip, R.id.tvStatusSwitch1));
        assertEquals("/30盒", text(vip, R.id.tvStatusSwitch2));
        assertEquals("后自动增加3盒", text(vip, R.id.tvAddTips));
        assertEquals("兑换", text(vip, R.id.tvOpenVIP));
        // the countdown shows the service cycle's remaining time (30 days from time_begin) as d/h/m/s
        long cycle = 30 * 86400L, left = cycle - Math.floorMod(System.currentTimeMillis() / 1000 - 1704067200L, cycle);
        // Worked example: cycle is 2,592,000 s; if 3,888,000 s (45 days) have passed since the
        // start, floorMod gives 1,296,000 and left is 1,296,000 s. Shown rebuilds seconds from the
        // fields, so 15 d 0 h 0 m 0 s gives ((15*24+0)*60+0)*60+0 = 1,296,000.
        long shown = ((Long.parseLong(text(vip, R.id.tvDay)) * 24 + Long.parseLong(text(vip, R.id.tvHour))) * 60
                + Long.parseLong(text(vip, R.id.tvMinute))) * 60 + Long.parseLong(text(vip, R.id.tvSecond));
        // The 5-second margin covers the clock moving between the fragment's reading and this one;
        // the message prints both values when it fails.
        assertTrue(left + " vs " + shown, Math.abs(left - shown) < 5);

        tap(vip.findViewById(R.id.tvVipStatus));
        // next() takes the next queued started intent, so each tap is checked against the intent
        // it fired and not an earlier one.
        assertEquals(FreeGetActivity.class.getName(), next(a).getComponent().getClassName());
        tap(vip.findViewById(R.id.tvOpenVIP));
        assertEquals(FreeGetActivity.class.getName(), next(a).getComponent().getClassName());
        tap(vip.findViewById(R.id.llPost));
        assertEquals(PostImgActivity.class.getName(), next(a).getComponent().getClassName());
        tap(vip.findViewById(R.id.ivJumpVipCenter));
        // The link carries the user row's cha_distributor_id; the plain-member test blanks that id
        // and expects this icon hidden.
        assertEquals(server.baseUrl() + "/passport?cha_distributor_id=dist1", next(a).getStringExtra("webUrl"));
        tap(vip.findViewById(R.id.llRedPackageShare));
        Intent red = next(a);
        assertEquals(WebViewActivity.class.getName(), red.getComponent().getClassName());
        // The red packet page is keyed by the member's user id, not by the distributor id used
        // above.
        assertEquals(server.baseUrl() + "/index/page/redpacket?mem_user_id=u1", red.getStringExtra("webUrl"));

        tap(vip.findViewById(R.id.llActivity)); // an empty handler in the code
        // Every earlier intent has been consumed, so an empty queue here shows that this tap
        // started no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(vip.findViewById(R.id.tvCopyId));
        assertEquals("DEMO2024", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        View right = vip.findViewById(R.id.llBottomVipRight);
        // The check compares against the starting visibility rather than a fixed value, so it
        // holds whichever state the layout begins in.
        int before = right.getVisibility();
        tap(vip.findViewById(R.id.tvRightTitle));
        assertTrue(right.getVisibility() != before);

        // These two entries switch MainActivity's own pager instead of starting activities: fans
        // moves it to page 1 and consume back to page 0.
        ViewPager pager = a.findViewById(R.id.viewPager);
        tap(vip.findViewById(R.id.llFans));
        assertEquals(1, pager.getCurrentItem());
        tap(vip.findViewById(R.id.llConsume));
        assertEquals(0, pager.getCurrentItem());
    }

    /** V1 rules: a plain member with no service record gets the upgrade buttons, the type's counts and no dealer icon. */
    @Test
    public void vipTabForPlainMember() {
        // The user row is edited and the services table emptied before login(), so the member
        // loads as non-VIP with a blank distributor id and no service record.
        JsonObject u = server.find("users", "id", "u1");
        u.addProperty("is_vip", 0);
        u.addProperty("cha_distributor_id", "");
        server.t("services").clear();
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        tap(a.findViewById(R.id.rbVip));
        View vip = page(a, VipFragment.class);
        // "0/30盒" is the combined text of the third switch field, which replaces the split figures
        // checked in the VIP test.
        waitFor(() -> text(vip, R.id.tvStatusSwitch3).equals("0/30盒"));
        assertEquals("开通", text(vip, R.id.tvOpenVIP));
        assertEquals("会员升级", text(vip, R.id.tvVipStatus));
        assertEquals("3盒换一盒", text(vip, R.id.tvStatusSwitch2));
        assertEquals(View.GONE, vip.findViewById(R.id.tvStatusSwitch1).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.ivJumpVipCenter).getVisibility());
        // Day and seconds joined as "0000" show the countdown stays at zero when there is no
        // service record.
        assertEquals("0000", text(vip, R.id.tvDay) + text(vip, R.id.tvSecond));
        tap(vip.findViewById(R.id.tvVipStatus));
        // For a plain member the status button moves the pager to page 0 instead of starting
        // FreeGetActivity.
        assertEquals(0, pager.getCurrentItem());
        // Returns to the VIP tab so the second button is tapped from the same starting state.
        tap(a.findViewById(R.id.rbVip));
        tap(vip.findViewById(R.id.tvOpenVIP));
        assertEquals(0, pager.getCurrentItem());
        // Neither button queued an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** P1: the fans tab lists the users the server has under my id, refreshes and loads the next page. */
    @Test
    public void fansTab() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbFans));
        // The fragment itself is kept, not just its view, so onRefresh() can be called on it
        // below.
        FansFragment f = fragment(a, FansFragment.class);
        View fans = f.getView();
        RecyclerView rv = fans.findViewById(R.id.recyclerView);
        // page 1 shows both fans, and the load-more row asks for page 2, which is empty
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null
                && "没有更多数据了".equals(((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText().toString()));
        // The title count and the adapter size both follow the server rows whose referer_id is u1,
        // two in the seeded data.
        assertEquals("粉丝圈(2)", text(fans, R.id.tvTitle));
        assertEquals(server.where("users", "referer_id", "u1").size(), ((FansAdapter) rv.getAdapter()).getData().size());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王粉丝", text(row, R.id.tvName));
        assertEquals("13800000003", text(row, R.id.tvMobile));
        assertEquals("直属会员0", text(row, R.id.tvVIPNum));
        assertEquals("VIP会员", text(row, R.id.tvLabel));
        assertEquals("注册会员", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tvLabel));

        // Adds 21 fans for 23 in all, with ids f0 to f20 and mobiles 13900001000 to 13900001020. A
        // first page of 20 then leaves 3 rows for page 2.
        for (int i = 0; i < 21; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("id", "f" + i);
            u.addProperty("name", "粉丝" + i);
            u.addProperty("mobile", "1390000" + (1000 + i));
            u.addProperty("referer_id", "u1");
            server.t("users").add(u);
        }
        // onRefresh reloads from the first page, so the title takes the new total of 23 while the
        // list holds only the first 20 rows.
        f.onRefresh();
        waitFor(() -> text(fans, R.id.tvTitle).equals("粉丝圈(23)"));
        FansAdapter adapter = (FansAdapter) rv.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Scrolling to the last item brings the load-more row into view, which fetches page 2 and
        // appends its 3 rows: 20 + 3 = 23.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 23);
        assertEquals(View.GONE, fans.findViewById(R.id.tvNoData).getVisibility());

        tap(fans.findViewById(R.id.tvPost));
        assertEquals(PostImgActivity.class.getName(), next(a).getComponent().getClassName());
        tap(fans.findViewById(R.id.tvInvite));
        // The invite entry goes through the WeChat share, which finds no WeChat here.
        assertWeChatMissing();
    }

    /** P1 rule: a member with no fans gets the empty view and a zero count. */
    @Test
    public void fansTabEmpty() {
        // Clearing referer_id on each of u1's fans before login() leaves the server with none for
        // this member.
        for (JsonObject u : server.where("users", "referer_id", "u1")) u.addProperty("referer_id", "");
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbFans));
        View fans = page(a, FansFragment.class);
        waitFor(() -> text(fans, R.id.tvTitle).equals("粉丝圈(0)"));
        assertEquals(View.VISIBLE, fans.findViewById(R.id.tvNoData).getVisibility());
        // A count of 0 means no rows and no footer row either.
        assertEquals(0, ((RecyclerView) fans.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** P2: invite friends from the VIP tab and from a web page's share button; WeChat is absent here. */
    @Test
    public void inviteFriendsWithoutWeChat() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbVip));
        tap(page(a, VipFragment.class).findViewById(R.id.llInviteFriends));
        Dialog d = assertWeChatMissing();
        ResolveInfo browser = new ResolveInfo(); // a device with a browser
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Registers an activity for the WeChat site's VIEW intent, so the dialog's install button
        // has something the intent resolves to.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com")), browser);
        tap(withText(d.getWindow().getDecorView(), "去安装"));
        assertFalse(d.isShowing());
        // The VIEW intent is read from the application's queue rather than the activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://weixin.qq.com", web.getDataString());

        // the red packet page's jsCallShare: a share popup without the save entry, then the same path
        Intent page = new Intent(a, WebViewActivity.class).putExtra("webUrl", server.baseUrl() + "/index/page/redpacket?mem_user_id=u1").putExtra("title", "活动奖励");
        // WebViewActivity is built directly with the same url and title extras that the red packet
        // entry passes.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The container holds the WebView somewhere below it, so findWebView searches the tree
        // depth first.
        WebView wv = findWebView(w.findViewById(R.id.webViewContainer));
        ((WebViewActivity.AndroidWebViewInterface) shadowOf(wv).getJavascriptInterface("android")).jsCallShare();
        // The share callback is called straight on the interface registered as "android", and
        // idling the looper runs what it posted before the popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = popup();
        // A share started from the web page hides the save entry; the feed's share popup below
        // shows it.
        assertEquals(View.GONE, popup.findViewById(R.id.llSave).getVisibility());
        tap(popup.findViewById(R.id.llWxCircle));
        tap(withText(assertWeChatMissing().getWindow().getDecorView(), "取消"));
        // The cancel button closes the install dialog without starting anything.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** P2 to Weibo: a link share reports its result to the listener passed with it. */
    @Test
    public void weiboShareReportsToItsListener() {
        // A one-element array lets the anonymous listener store the outcome that the wait below
        // reads.
        String[] result = new String[1];
        // An empty image argument together with SHARE_TYPE_LINK makes this a link share carrying a
        // title, a description and a url.
        ShareBiz.getInstance().share("邀请好友", "领取省钱", "", server.baseUrl() + "/share", ShareBiz.SHARE_WB, ShareBiz.SHARE_TYPE_LINK,
                new ShareBiz.ShareResultListener() {
                    public void shareSuccess() {
                        result[0] = "success";
                    }

                    public void shareError(String msg) {
                        result[0] = "error";
                    }

                    public void shareCancel() {
                        result[0] = "cancel";
                    }
                });
        // Only a success report ends the wait; an error or cancel report never satisfies it.
        waitFor(() -> "success".equals(result[0]));
    }

    /** P3: the poster comes from the server, is saved to the picture folder, and the share goes to WeChat. */
    @Test
    public void poster() throws Exception {
        login();
        PostImgActivity a = Robolectric.buildActivity(PostImgActivity.class).setup().get();
        ImageView iv = a.findViewById(R.id.ivPost);
        // The poster loads asynchronously from the server, so the test polls until the image view
        // has a drawable.
        waitFor(() -> iv.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // 360 by 640 is the size of the picture the server hands out, so the bitmap reached the
        // view unscaled.
        assertEquals(360, shown.getWidth());
        assertEquals(640, shown.getHeight());

        // The share action in the title bar has no id used here, so it is found by its visible
        // text.
        tap(withText(a.findViewById(R.id.titleLayout), "分享"));
        tap(popup().findViewById(R.id.llSave));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first broadcast is the media scan of the file just written, and its data uri gives
        // the saved path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The file lands directly in CommonConfig.DIR_IMG, not in a subfolder.
        assertEquals(new File(CommonConfig.DIR_IMG), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        // Waits past the double-tap guard so the second share tap is not dropped.
        later();
        tap(withText(a.findViewById(R.id.titleLayout), "分享"));
        tap(popup().findViewById(R.id.llWX));
        // The WeChat choice loads the image before calling the SDK, so the test waits until both
        // the toast and a dialog exist; instanceof also rules out null.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog && "未安装应用".equals(ShadowToast.getTextOfLatestToast()));
        assertWeChatMissing();
    }

    /** P3: a picture whose download failed leaves no file behind, so saving it again downloads it again. */
    @Test
    public void failedPictureDownloadLeavesNoFile() {
        // External storage is set as mounted so the save is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server does not serve this path, so savePicture returns false.
        assertFalse(ImgUtil.savePicture(RuntimeEnvironment.getApplication(), server.baseUrl() + "/img-gone.png", "again.png"));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // No partial file is left under the target name.
        assertFalse(new File(CommonConfig.DIR_IMG, "again.png").exists());
    }

    /** P3 rule: with no poster from the server (unknown user) saving does nothing. */
    @Test
    public void posterNotServed() throws Exception {
        login();
        Glide.tearDown(); // no poster from an earlier test's cache
        // Renaming the row's id after login() leaves the server with no row for the logged-in id,
        // so no poster is served.
        server.find("users", "id", "u1").addProperty("id", "gone");
        PostImgActivity a = Robolectric.buildActivity(PostImgActivity.class).setup().get();
        // Waits past the tap guard so the share tap below is not dropped.
        later();
        // Cleared here so that a toast from an earlier step cannot make the null check pass.
        ShadowToast.reset();
        tap(withText(a.findViewById(R.id.titleLayout), "分享"));
        tap(popup().findViewById(R.id.llSave));
        assertNull(((ImageView) a.findViewById(R.id.ivPost)).getDrawable());
        assertNull(ShadowToast.getTextOfLatestToast());
        // No scan broadcast means nothing was written to the picture folder.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    /** P4: the message centre's two tabs list the server's account and trade messages, newest first. */
    @Test
    public void messages() {
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(page(m, HomeFragment.class).findViewById(R.id.ivMessage));
        // The intent queued by the home tab's message icon is replayed into a new MessageActivity,
        // since Robolectric records started activities without launching them.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, next(m)).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        List<Fragment> tabs = new ArrayList<>();
        // The tabs are collected in fragment manager order, and the test takes index 0 as the
        // account tab and index 1 as the trade tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MsgFragment) tabs.add(f);
        RecyclerView account = tabs.get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> account.getAdapter().getItemCount() > 0);
        // The account tab matches the server's type "1" messages and the trade tab type "2".
        assertEquals(server.where("messages", "type", "1").size(), ((MsgAdapter) account.getAdapter()).getData().size());
        View row = account.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 holds the newest message.
        assertEquals("提现到账", text(row, R.id.tvTitle));
        assertEquals("您的20.00元提现已到账。", text(row, R.id.tvDes));
        assertEquals("2024-04-01 12:00:00", text(row, R.id.tvDate));

        ((SlidingTabLayout) a.findViewById(R.id.tabLayout)).setCurrentTab(1);
        // After setCurrentTab(1), the pager check below confirms that the pager followed the tab
        // strip.
        RecyclerView trade = tabs.get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> trade.getAdapter().getItemCount() > 0);
        assertEquals(1, pager.getCurrentItem());
        MsgAdapter adapter = (MsgAdapter) trade.getAdapter();
        assertEquals(server.where("messages", "type", "2").size(), adapter.getData().size());
        assertEquals("订单已签收", adapter.getData().get(0).getTitle());
    }

    /** P4 paging: the account tab loads page after page until one comes back empty. */
    @Test
    public void messagesLoadEveryPage() {
        // copies() is called for 45 rows based on m1 with the prefix mx; the wait below expects 47
        // account rows in all.
        copies("messages", "m1", 45, "mx");
        login();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MsgFragment) lists.add(f.getView().findViewById(R.id.recyclerView));
        RecyclerView account = lists.get(0);
        MsgAdapter adapter = (MsgAdapter) account.getAdapter();
        // Each poll scrolls to the last row so the load-more footer requests the next page, and
        // the wait ends only once all 47 rows are in the adapter.
        waitFor(() -> {
            account.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 47;
        });
    }

    /** Me tab: figures from queryUser, order entries at each status, links; P5 copies the invite code. */
    @Test
    public void meTab() {
        login();
        // The name and cash change after login(), so they can only appear through the tab's own
        // fetch, and the UserBiz check shows that the fetch also updates the stored user model.
        JsonObject u = server.find("users", "id", "u1");
        u.addProperty("name", "新名字");
        u.addProperty("amount_cash", "99.00");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbMine));
        View me = page(a, MeFragment.class);
        waitFor(() -> text(me, R.id.tvUsername).equals("新名字"));
        assertEquals("99.00", text(me, R.id.tvCashNum));
        assertEquals("1", text(me, R.id.tvCouponNum));
        assertEquals("新名字", UserBiz.getInstance().getUserModel().getName());

        tap(me.findViewById(R.id.tvCopyID));
        assertEquals("DEMO2024", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The array order is the position each entry passes to OrderCenterActivity: 0 for all
        // orders, then 1 to 4.
        int[] orders = {R.id.tvAllOrder, R.id.rlFuKuan, R.id.rlFaHuo, R.id.rlShouHuo, R.id.rlPingJia};
        for (int i = 0; i < orders.length; i++) {
            tap(me.findViewById(orders[i]));
            Intent o = next(a);
            assertEquals(OrderCenterActivity.class.getName(), o.getComponent().getClassName());
            assertEquals(i, o.getIntExtra("position", -1));
        }
        // Both article links are fixed ids appended to the server base url.
        tap(me.findViewById(R.id.llOfficialNotice));
        assertEquals(server.baseUrl() + "/article/60d5efe29143fa824a98091f3228a9e5", next(a).getStringExtra("webUrl"));
        tap(me.findViewById(R.id.llAboutUs));
        assertEquals(server.baseUrl() + "/article/fb2ac46eed7e10ed9001b67b3808de88", next(a).getStringExtra("webUrl"));
        // Each pair holds a view id and the activity class its tap must start.
        Object[][] links = {{R.id.llHelpCenter, HelpCenterActivity.class}, {R.id.llCustomerServer, CustomerServiceActivity.class},
                {R.id.ivSetting, SettingActivity.class}, {R.id.llCash, GetCashActivity.class}, {R.id.tvGetCash, GetCashActivity.class},
                {R.id.llCoupon, CouponActivity.class}};
        for (Object[] l : links) {
            // The Object array needs the casts back to Integer and Class.
            tap(me.findViewById((Integer) l[0]));
            assertEquals(((Class<?>) l[1]).getName(), next(a).getComponent().getClassName());
        }
        // The camera permission is granted first, so the scan icon goes straight to
        // QRCodeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(me.findViewById(R.id.ivQRScan));
        assertEquals(QRCodeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** P6-P9: the feed's controls, the publish screen, post details with the comment dialog, and a post's share popup. */
    @Test
    public void feed() throws Exception {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.rbDynamic));
        View feed = page(a, DynamicFragment.class);
        RecyclerView rv = feed.findViewById(R.id.recyclerView);
        // The feed starts with no rows.
        assertEquals(0, rv.getAdapter().getItemCount());
        EditText search = feed.findViewById(R.id.edtContent);
        search.setText("面膜");
        tap(feed.findViewById(R.id.tvSearch));
        // Searching does not add rows either.
        assertEquals(0, rv.getAdapter().getItemCount());
        tap(feed.findViewById(R.id.tvRec));
        View types = popup();
        tap(types.findViewById(R.id.tvCollection));
        // Picking a type from the popup clears the search text and closes the popup.
        assertEquals("", search.getText().toString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // P7: the publish screen's "发布" does nothing in the code
        tap(feed.findViewById(R.id.ivPublish));
        Intent pub = next(a);
        assertEquals(PublishDynamicActivity.class.getName(), pub.getComponent().getClassName());
        PublishDynamicActivity p = Robolectric.buildActivity(PublishDynamicActivity.class, pub).setup().get();
        tap(withText(p.findViewById(R.id.titleLayout), "发布"));
        // The screen stays open after the publish tap.
        assertFalse(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());

        // The feed has no source of rows in the code: a row put in by hand reaches P8 and P9.
        DynamicAdapter adapter = (DynamicAdapter) rv.getAdapter();
        // setNewData gets a mutable list, and idling the looper lets the RecyclerView lay out the
        // row before its view holder is read.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(new DynamicBean())));
        shadowOf(Looper.getMainLooper()).idle();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // A default DynamicBean shows as not collected.
        assertFalse(row.findViewById(R.id.tvCollection).isSelected());
        tap(row.findViewById(R.id.tvShare));
        View share = popup();
        // The feed's share popup shows the save entry, unlike the one opened from the web page.
        assertEquals(View.VISIBLE, share.findViewById(R.id.llSave).getVisibility());
        // choice 4 (save) reaches ShareBiz as an id it has no case for; the WeChat choices load a fixed external image first
        tap(share.findViewById(R.id.llSave));
        // No dialog was created at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
        tap(row);
        Intent det = next(a);
        assertEquals(DynamicDetailsActivity.class.getName(), det.getComponent().getClassName());

        // P8: ten blank comment rows; the comment dialog checks for text and sends nothing
        DynamicDetailsActivity d = Robolectric.buildActivity(DynamicDetailsActivity.class, det).setup().get();
        // The count of 11 is the ten comment rows plus one further item.
        assertEquals(11, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The number of server tables is recorded here and compared after sending.
        int tables = server.db.size();
        tap(d.findViewById(R.id.rlBottom));
        Dialog c = ShadowDialog.getLatestDialog();
        // An empty send shows a toast and keeps the dialog open.
        tap(c.findViewById(R.id.tvSend));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isShowing());
        ((EditText) c.findViewById(R.id.edtComment)).setText("好用");
        // Waits past the tap guard so the second send tap is not dropped.
        later();
        tap(c.findViewById(R.id.tvSend));
        // With text entered, send closes the dialog.
        assertFalse(c.isShowing());
        assertEquals(tables, server.db.size());
    }

    // ---------------- helpers ----------------

    static void tap(View v) {
        // A view that is neither shown nor visible fails the assert, so a test cannot click hidden
        // controls. performClick runs the listener, and idling the main looper runs whatever it
        // posted before the next check.
        assertTrue("clickable " + v, v.isShown() || v.getVisibility() == View.VISIBLE);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past the 600 ms in which OnNoDoubleClickListener drops a second tap. */
    static void later() throws InterruptedException {
        // Both real time and the looper clock move by 700 ms, which is past the 600 ms window
        // whichever clock the guard reads.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The WeChat SDK finds no WeChat: a toast and the install dialog. */
    static Dialog assertWeChatMissing() {
        // Checks the toast first, then the latest dialog with the install question, and returns
        // that dialog so callers can tap its buttons.
        assertEquals("未安装应用", ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(withText(d.getWindow().getDecorView(), "你尚未安装微信客户端,是否去官网下载安装?"));
        return d;
    }

    /**
     * Returns the content view of the latest popup window, failing if that popup is not showing.
     */
    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /**
     * Depth-first search that returns the first WebView found, or null if there is none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * The unchecked cast follows the isInstance check, and the first matching fragment wins.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        // No fragment of that type fails the test instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Returns the fragment's root view, which is null until the fragment has created its view.
     */
    static View page(MainActivity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView();
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails when the tap started no activity.
        assertNotNull("no activity started", i);
        return i;
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so a copy must already have
        // happened.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The visible TextView under root showing exactly this text. */
    static TextView withText(View root, String s) {
        // Only a shown view matches, so hidden views with the same text are skipped; the search is
        // depth first and returns the first match, or null.
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }
}
