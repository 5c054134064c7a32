/*
 * Drives the settings, profile, address and help screens under Robolectric, checking both the
 * views and the rows the server holds. Its own tap spaces repeat taps on the same view by keeping
 * each view's last tap time in tapped, and it fails on any click that no listener handles. The
 * bind tests set the system properties in PROPS before signing in, and clearSignIn removes them
 * after every test. Picture picks are answered with a PictureSelector result built from a cache
 * file, and uploaded finds the upload again by its bytes. Chosen catches the event that choosing
 * an address posts on the default EventBus.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.setting.AccountInfoActivity;
import com.cytalia.shop.activity.setting.AccountSafetyActivity;
import com.cytalia.shop.activity.setting.AddNewAddressActivity;
import com.cytalia.shop.activity.setting.AddressActivity;
import com.cytalia.shop.activity.setting.HelpActivity;
import com.cytalia.shop.activity.setting.HelpCenterActivity;
import com.cytalia.shop.activity.setting.HelpChildActivity;
import com.cytalia.shop.activity.setting.HelpDetailsActivity;
import com.cytalia.shop.activity.setting.MineSharePersonActivity;
import com.cytalia.shop.activity.setting.RealNameActivity;
import com.cytalia.shop.activity.setting.SettingActivity;
import com.cytalia.shop.activity.user.UserEditInfoActivity;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.model.MessageEvent;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Settings, profile, addresses and help jobs S1-S14 (notes/jobs.md §6). */
public class SettingsJobsTest extends AppTestBase {

    /**
     * These are the properties the bind tests set; clearSignIn removes each one after every test,
     * so a binding cannot carry into the next test.
     */
    private static final String[] PROPS = {"umeng.openid", "umeng.uid", "alipay.openid"};
    /**
     * Maps each view, by identity, to the wall-clock time of its last tap.
     */
    private final Map<View, Long> tapped = new IdentityHashMap<>();

    @After
    public void clearSignIn() {
        for (String p : PROPS) System.clearProperty(p);
    }

    // ---------------- helpers ----------------

    /** OnNoDoubleClickListener drops a second tap on a view within 600 ms, so taps are spaced as a user's. */
    private void tap(View v) {
        Long last = tapped.get(v);
        // A first tap on a view does not wait. A repeat tap waits out the rest of 650 ms: 200 ms
        // after the last tap it sleeps 450 ms, which clears the 600 ms window with 50 ms to spare.
        long wait = last == null ? 0 : 650 - (System.currentTimeMillis() - last);
        if (wait > 0) sleep(wait);
        // The time is stored after the sleep, so the next gap is measured from the click itself.
        tapped.put(v, System.currentTimeMillis());
        // performClick returns false when the view has no click listener, so tapping a view
        // without a handler fails the test. Unlike OrderTestBase.tap, this does not idle the
        // looper, so callers wait for asynchronous results themselves.
        assertTrue(v.performClick());
    }

    private void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private void tapText(String text) {
        // Only the latest dialog is searched. If the entry is missing, textIn returns null and the
        // tap throws NullPointerException.
        tap(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static Intent started(Activity a, Class<?> expected) {
        // Peeking waits without consuming anything. The start is then taken and its class
        // asserted, so an unexpected screen fails the test instead of being passed over.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static TextView textIn(View v, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = textIn(((ViewGroup) v).getChildAt(k), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Wheels are collected depth-first; in the area picker that gives province, city and county at
     * indexes 0, 1 and 2.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) wheels(((ViewGroup) v).getChildAt(k), out);
        return out;
    }

    /** Turns a wheel as a finger does: the value changes and the picker's listener hears it. */
    private static void spin(NumberPicker w, int value) throws ReflectiveOperationException {
        int old = w.getValue();
        w.setValue(value);
        // NumberPicker.setValue does not notify the listener. The private mOnValueChangeListener
        // is therefore read by reflection and called with the old and new values, which lets
        // dependent wheels follow, as in the province spin.
        Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        NumberPicker.OnValueChangeListener l = (NumberPicker.OnValueChangeListener) f.get(w);
        if (l != null) l.onValueChange(w, old, value);
    }

    private static String shown(NumberPicker w) {
        // The displayed values are indexed by getValue, which matches only when the picker's
        // minimum value is 0.
        return w.getDisplayedValues()[w.getValue()];
    }

    /** The list row (laid out on a tall screen) that shows the text. */
    private static View row(RecyclerView rv, String text) {
        // A 4000 px tall layout keeps every row of these short lists attached, so attached
        // children are searched without scrolling. Text that no attached row shows fails with no
        // row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int k = 0; k < rv.getChildCount(); k++) if (textIn(rv.getChildAt(k), text) != null) return rv.getChildAt(k);
        throw new AssertionError("no row " + text);
    }

    private static int size(RecyclerView rv) {
        // Counts the adapter's data list rather than getItemCount, which can also include extra
        // views such as load-more.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static void grant() {
        // Both permissions are granted at once, covering the camera and the gallery paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user says no to the permission the screen just asked for (a screen asks the system once). */
    private static void refuse(Activity a) {
        // The last permission request is answered as denied. The queued start-for-result is
        // dropped first, so a later picked call reads the picker started after the grant.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).getNextStartedActivityForResult();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** Hands back what PictureSelector returns for one picked, compressed image; returns its bytes. */
    private static byte[] picked(Activity a, Class<?> picker, String name) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), req.intent.getComponent().getClassName());
        // The bytes include the file name, so each pick has distinct content that uploaded can
        // match.
        byte[] bytes = ("image " + name).getBytes(StandardCharsets.UTF_8);
        // The result comes back with RESULT_OK against the picker intent that was actually
        // started.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, result(a, name, bytes));
        sleep(850); // PictureSelector opens at most once in 800 ms
        return bytes;
    }

    /** PictureSelector's result for one picked, compressed image of these bytes. */
    private static Intent result(Activity a, String name, byte[] bytes) throws Exception {
        // The file goes in the screen's cache directory. Both the path and the compressed path
        // name it, so the screen uploads these bytes either way.
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressed(true);
        m.setCompressPath(f.getPath());
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m)));
    }

    /** The URL the server stand-in serves the uploaded bytes at. */
    private static String uploaded(byte[] bytes) {
        // Uploads are matched by content, so two picks with equal bytes would be confused. The URL
        // is the base URL plus /upload/ plus the stored key.
        for (Map.Entry<String, byte[]> e : server.uploads.entrySet())
            if (Arrays.equals(e.getValue(), bytes)) return server.baseUrl() + "/upload/" + e.getKey();
        throw new AssertionError("not uploaded");
    }

    private static JsonObject u1() {
        return server.find("users", "id", "u1");
    }

    private static void setU1(String... kv) {
        // Arguments are read in key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. u1 is looked up again for each pair.
        for (int k = 0; k < kv.length; k += 2) u1().addProperty(kv[k], kv[k + 1]);
    }

    private static String f(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    public static class Chosen {
        MessageEvent event;

        @Subscribe
        public void on(MessageEvent e) {
            event = e;
        }
    }

    // ---------------- settings ----------------

    /** S1 + S13: labels from the cached user, the referrer from the server, the links, clear cache. */
    @Test
    public void settingsScreen() {
        login();
        SettingActivity a = open(SettingActivity.class, null);
        assertEquals("v1.0", text(a, R.id.tvVersion));
        assertEquals("2025-12-31", text(a, R.id.tvVipEndTime));
        assertEquals("未绑定", text(a, R.id.tvBindWx));
        assertEquals("未绑定", text(a, R.id.tvBindAliPay));
        // The referrer name comes from its own request, so it is awaited; the other labels are
        // read at once from the cached user.
        waitFor(() -> text(a, R.id.tvMineSharePerson).equals("李推荐"));

        tap(a, R.id.tvAccount);
        // Each entry on the account safety screen must start its own screen; started asserts the
        // class of each one in turn.
        AccountSafetyActivity s = open(AccountSafetyActivity.class, started(a, AccountSafetyActivity.class));
        tap(s, R.id.tvBasicInfo);
        started(s, UserEditInfoActivity.class);
        tap(s, R.id.tvRealName);
        started(s, RealNameActivity.class);
        tap(s, R.id.tvPayAccount);
        started(s, AccountInfoActivity.class);
        tap(a, R.id.tvAddress);
        started(a, AddressActivity.class);
        tap(a, R.id.tvAgreement);
        // The agreement opens WebViewActivity with the base URL plus a fixed article path in
        // webUrl.
        assertEquals(server.baseUrl() + "/article/f958bc7bdcd43f7b8ff25a41cba07c96",
                started(a, WebViewActivity.class).getStringExtra("webUrl"));

        // An entry is stored first so the clearing can be seen: after 确定, the key reads null.
        CacheDiskUtils.getInstance().put("k", "v");
        tap(a, R.id.tvCleanCache);
        assertNotNull(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定清除缓存吗"));
        tapText("确定");
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertNull(CacheDiskUtils.getInstance().getString("k"));

        // S12
        tap(a, R.id.tvMineSharePerson);
        // The referrer's name and phone come from a request, so the name is awaited before the
        // phone is read.
        MineSharePersonActivity m = open(MineSharePersonActivity.class, started(a, MineSharePersonActivity.class));
        waitFor(() -> text(m, R.id.tvName).equals("李推荐"));
        assertEquals("13800000002", text(m, R.id.tvPhone));
    }

    /** Bound accounts and no VIP show from the cached user; a user the server no longer knows gets its info toasted. */
    @Test
    public void settingsOtherStatesAndRefusal() {
        // Bound ids and an empty time_end_vip are written before login so the cached user carries
        // them. The user row is removed afterwards, so server lookups find no such user.
        setU1("openid_weixin_app", "wx-1", "openid_alipay", "2088-1", "time_end_vip", "");
        login();
        server.t("users").remove(u1());
        SettingActivity a = open(SettingActivity.class, null);
        assertEquals("已绑定", text(a, R.id.tvBindWx));
        assertEquals("已绑定", text(a, R.id.tvBindAliPay));
        assertEquals("尚未开通VIP", text(a, R.id.tvVipEndTime));
        toast("未查询到该用户信息");
        assertFalse(text(a, R.id.tvMineSharePerson).equals("李推荐"));
        // The toast count is taken before opening the screen, so the wait ends on that screen's
        // own toast and not on the settings screen's toast.
        int shown = ShadowToast.shownToastCount();
        MineSharePersonActivity m = open(MineSharePersonActivity.class, null);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("未查询到该用户信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(m, R.id.tvName));
    }

    /** S5: a cancelled sign-in changes nothing; bind stores the WeChat ids, unbind clears them. */
    @Test
    public void bindWeChat() {
        login();
        SettingActivity a = open(SettingActivity.class, null);
        // Before the properties are set, the sign-in reports 取消授权 and the label stays unchanged.
        tap(a, R.id.tvBindWx);
        toast("取消授权");
        assertEquals("未绑定", text(a, R.id.tvBindWx));

        System.setProperty("umeng.openid", "wx-open-9");
        System.setProperty("umeng.uid", "wx-union-9");
        // With both properties set, binding stores the open id and the union id on u1.
        tap(a, R.id.tvBindWx);
        waitFor(() -> text(a, R.id.tvBindWx).equals("已绑定"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-open-9", f(u1(), "openid_weixin_app"));
        assertEquals("wx-union-9", f(u1(), "unionid_weixin"));

        tap(a, R.id.tvBindWx);
        // Unbinding asks for confirmation first.
        assertNotNull(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定解除绑定吗"));
        tapText("确定");
        waitFor(() -> text(a, R.id.tvBindWx).equals("未绑定"));
        // Unbinding writes empty strings rather than removing the fields, which f reads as empty.
        assertEquals("", f(u1(), "openid_weixin_app"));
        assertEquals("", f(u1(), "unionid_weixin"));
    }

    /** S6: a refused authorization is toasted; bind stores the Alipay open id, unbind clears it. */
    @Test
    public void bindAlipay() {
        login();
        SettingActivity a = open(SettingActivity.class, null);
        tap(a, R.id.tvBindAliPay);
        toast("支付宝授权失败");
        assertEquals("未绑定", text(a, R.id.tvBindAliPay));

        // The Alipay bind reads only one property, which becomes openid_alipay.
        System.setProperty("alipay.openid", "2088000000000077");
        tap(a, R.id.tvBindAliPay);
        waitFor(() -> text(a, R.id.tvBindAliPay).equals("已绑定"));
        assertEquals("2088000000000077", f(u1(), "openid_alipay"));

        tap(a, R.id.tvBindAliPay);
        tapText("确定");
        waitFor(() -> text(a, R.id.tvBindAliPay).equals("未绑定"));
        assertEquals("", f(u1(), "openid_alipay"));
    }

    // ---------------- profile ----------------

    /** S2: a user without a name sees the mobile; the typed name is saved and the screen closes. */
    @Test
    public void editName() {
        // With an empty name, the field falls back to the demo mobile number.
        setU1("name", "");
        login();
        UserEditInfoActivity a = open(UserEditInfoActivity.class, null);
        waitFor(() -> text(a, R.id.edtName).equals(DEMO_MOBILE));
        type(a, R.id.edtName, "小美");
        tap(a, R.id.tvSave);
        toast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("小美", f(u1(), "name"));
    }

    /** S3: gallery (png) and camera (jpeg) pictures are uploaded and become the avatar; refusals are toasted. */
    @Test
    public void changeAvatar() throws Exception {
        login();
        UserEditInfoActivity a = open(UserEditInfoActivity.class, null);
        tap(a, R.id.ivAvatar);
        tapText("相册选择");
        refuse(a);
        toast("权限获取失败");
        // A second screen is used for the camera refusal because a screen asks the system only
        // once.
        UserEditInfoActivity b = open(UserEditInfoActivity.class, null);
        tap(b, R.id.ivAvatar);
        tapText("拍一张");
        refuse(b);
        toast("相机权限未获取");

        grant();
        // After the grant, screen a is reused: the pick is uploaded and avatar holds the served
        // URL, which keeps the file's extension.
        tap(a, R.id.ivAvatar);
        tapText("相册选择");
        byte[] png = picked(a, PictureSelectorActivity.class, "avatar.png");
        toast("修改成功");
        assertEquals(uploaded(png), f(u1(), "avatar"));
        assertTrue(uploaded(png).endsWith(".png"));
        assertFalse(a.isFinishing());

        // Resetting the toasts lets the second 修改成功 be seen as a new toast.
        ShadowToast.reset();
        tap(a, R.id.ivAvatar);
        tapText("拍一张");
        byte[] jpg = picked(a, PictureSelectorCameraEmptyActivity.class, "shot.jpg");
        toast("修改成功");
        assertEquals(uploaded(jpg), f(u1(), "avatar"));
        assertTrue(uploaded(jpg).endsWith(".jpg"));
    }

    /** S3 failure: an upload the server refuses with an HTTP error (a picture over its limit) closes the loading. */
    @Test
    public void changeAvatarUploadFails() throws Exception {
        login();
        grant();
        UserEditInfoActivity a = open(UserEditInfoActivity.class, null);
        tap(a, R.id.ivAvatar);
        tapText("相册选择");
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        File big = new File(a.getCacheDir(), "big.png");
        // 3 << 20 is 3,145,728 zero bytes. Only the compressed path is set, and the server refuses
        // the upload with 413, so no upload is stored.
        Files.write(big.toPath(), new byte[3 << 20]);
        LocalMedia m = new LocalMedia();
        m.setCompressPath(big.getPath());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        // The loading dialog closing shows that the failure was handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器异常(413)", toast());
        assertTrue(server.uploads.isEmpty());
    }

    /** S4: the four checks in order, both photos uploaded, then the record saved; the form reopens filled. */
    @Test
    public void realName() throws Exception {
        login();
        RealNameActivity a = open(RealNameActivity.class, null);
        // Tapping the front photo before the grant is refused with its own toast.
        tap(a, R.id.ivIDFront);
        refuse(a);
        toast("相册权限获取失败");
        // Each save stops at the first missing item: name, then ID number, then front photo, then
        // back photo.
        tap(a, R.id.tvSave);
        toast("请输入姓名");
        type(a, R.id.edtName, "张小美");
        tap(a, R.id.tvSave);
        toast("请输入身份证号码");
        type(a, R.id.edtCard, "520111199001010000");
        tap(a, R.id.tvSave);
        toast("请上传身份证正面照片");

        grant();
        tap(a, R.id.ivIDFront);
        byte[] front = picked(a, PictureSelectorActivity.class, "front.jpg");
        // Each photo is uploaded as soon as it is picked, which the upload count shows, before
        // save is tried.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && server.uploads.size() == 1);
        tap(a, R.id.tvSave);
        toast("请上传身份证反面照片");
        tap(a, R.id.ivIDBack);
        byte[] back = picked(a, PictureSelectorActivity.class, "back.jpg");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && server.uploads.size() == 2);
        tap(a, R.id.tvSave);
        toast("保存成功");
        assertTrue(a.isFinishing());
        JsonObject u = u1();
        assertEquals("张小美", f(u, "name_real"));
        assertEquals("520111199001010000", f(u, "id_number"));
        assertEquals(uploaded(front), f(u, "id_number_photo_front"));
        assertEquals(uploaded(back), f(u, "id_number_photo_back"));

        // Reopening the screen loads the saved record back into the form.
        RealNameActivity again = open(RealNameActivity.class, null);
        waitFor(() -> text(again, R.id.edtCard).equals("520111199001010000"));
        assertEquals("张小美", text(again, R.id.edtName));
    }

    /** S12 photos: a pick that returns to a recreated screen fills its slot; a refused upload is told. */
    @Test
    public void realNamePhotos() throws Exception {
        login();
        grant();
        // setup takes the screen through create, start and resume; the controller is kept so the
        // screen can be recreated.
        ActivityController<RealNameActivity> c = Robolectric.buildActivity(RealNameActivity.class).setup();
        tap(c.get(), R.id.ivIDFront);
        ShadowActivity.IntentForResult req = shadowOf(c.get()).getNextStartedActivityForResult();
        // Recreating between the request and its result checks that a new instance still fills the
        // slot that asked.
        c.recreate();
        // The result goes to the recreated activity with the stored request code.
        shadowOf(c.get()).callOnActivityResult(req.requestCode, Activity.RESULT_OK, result(c.get(), "front.jpg", new byte[]{1}));
        waitFor(() -> server.uploads.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Waits past the picker's 800 ms limit before the next pick.
        sleep(850);
        tap(c.get(), R.id.ivIDBack);
        req = shadowOf(c.get()).getNextStartedActivityForResult();
        // Empty bytes make an empty file, which the screen answers with 请上传图片.
        shadowOf(c.get()).receiveResult(req.intent, Activity.RESULT_OK, result(c.get(), "back.jpg", new byte[0]));
        toast("请上传图片");
    }

    /** S14 (deprecated): a refused camera is toasted; a picked picture is read and nothing is sent. */
    @Test
    public void oldAccountInfo() throws Exception {
        login();
        AccountInfoActivity a = open(AccountInfoActivity.class, null);
        tap(a, R.id.ivIDFront);
        tapText("拍一张");
        refuse(a);
        toast("相机权限未获取");
        grant();
        tap(a, R.id.ivIDBack);
        tapText("相册选择");
        picked(a, PictureSelectorActivity.class, "id.jpg");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picked picture leaves no upload, and the screen stays open.
        assertTrue(server.uploads.isEmpty());
        assertFalse(a.isFinishing());
    }

    // ---------------- addresses ----------------

    /** S7: rows and the default mark, choosing for an order, delete, and edit without a new area. */
    @Test
    public void addressList() {
        login();
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        // With isFromChooseAddressPage set, tapping a row posts EVENT_BUY_CHOOSE_ADDRESS with that
        // address and closes the list.
        AddressActivity pick = open(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("isFromChooseAddressPage", true));
        RecyclerView prv = pick.findViewById(R.id.recyclerView);
        waitFor(() -> size(prv) == 2);
        // In list rows, name and phone are joined by four spaces.
        tap(row(prv, "演示公司    13800000009"));
        assertTrue(pick.isFinishing());
        assertEquals(MessageEvent.EVENT_BUY_CHOOSE_ADDRESS, chosen.event.getAction());
        assertEquals("a2", ((AddressBean) chosen.event.getMessage()).getId());

        chosen.event = null;
        // Without the extra, tapping a row neither closes the list nor posts an event.
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) == 2);
        View home = row(rv, "演示用户    13800000001");
        assertEquals("贵州省 贵阳市 花溪区花溪大道100号", text(home, R.id.tvContent));
        assertTrue(home.findViewById(R.id.cbDefault).isSelected());
        View work = row(rv, "演示公司    13800000009");
        assertFalse(work.findViewById(R.id.cbDefault).isSelected());
        tap(work);
        assertFalse(a.isFinishing());
        assertNull(chosen.event);
        // Deleting removes a2 from both the list and the server.
        tap(work.findViewById(R.id.ivDelete));
        waitFor(() -> size(rv) == 1);
        assertNull(server.find("addresses", "id", "a2"));

        tap(row(rv, "演示用户    13800000001").findViewById(R.id.ivEdit));
        AddNewAddressActivity e = open(AddNewAddressActivity.class, started(a, AddNewAddressActivity.class));
        assertNotNull(textIn(e.findViewById(R.id.titleLayout), "编辑地址"));
        assertEquals("贵州省 贵阳市 花溪区", text(e, R.id.tvAddress));
        assertTrue(((Switch) e.findViewById(R.id.switchDefault)).isChecked());
        type(e, R.id.edtDetailsAddress, "花溪大道200号");
        tap(e, R.id.tvSave);
        toast("保存成功");
        assertTrue(e.isFinishing());
        JsonObject a1 = server.find("addresses", "id", "a1");
        assertEquals("花溪大道200号", f(a1, "address"));
        // Saving without picking a new area keeps sys_area_code at 520111.
        assertEquals("520111", f(a1, "sys_area_code"));
        // Pausing and resuming reloads the list, so the edited detail appears.
        c.pause().resume();
        waitFor(() -> text(row(rv, "演示用户    13800000001"), R.id.tvContent).endsWith("花溪大道200号"));
    }

    /** S7 pages: page 2 is appended, then the empty page 3 ends load-more. */
    @Test
    public void addressListPages() {
        login();
        copies("addresses", "a2", 24, "x");
        RecyclerView rv = open(AddressActivity.class, null).findViewById(R.id.recyclerView);
        // The first page holds 20 of the 26 addresses; scrolling to the end appends the remaining
        // 6.
        waitFor(() -> size(rv) == 20);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> size(rv) == 26);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The third page is empty, so the count stays at 26 and load-more ends.
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
    }

    /** S8: the checks in order, a county picked from assets/areas.json, default on; the list shows it. */
    @Test
    public void addAddress() throws Exception {
        login();
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity list = c.get();
        tap(list, R.id.tvAddAddress);
        AddNewAddressActivity a = open(AddNewAddressActivity.class, started(list, AddNewAddressActivity.class));
        assertNotNull(textIn(a.findViewById(R.id.titleLayout), "新增地址"));
        tap(a, R.id.tvSave);
        toast("请输入姓名");
        type(a, R.id.edtName, "小美");
        tap(a, R.id.tvSave);
        toast("请输入手机号码");
        type(a, R.id.edtPhone, "13900000011");
        tap(a, R.id.tvSave);
        toast("请选择地址");

        tap(a, R.id.llAddress);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> w = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // The picker opens on a default province, city and county.
        assertEquals("贵州省 贵阳市 花溪区", shown(w.get(0)) + " " + shown(w.get(1)) + " " + shown(w.get(2)));
        // Index 2 selects the third province. The listener moves the city and county wheels to
        // that province's first entries.
        spin(w.get(0), 2);
        assertEquals("广东省 广州市", shown(w.get(0)) + " " + shown(w.get(1)));
        assertEquals("越秀区", shown(w.get(2)));
        tapText("确定");
        // The screen joins the three parts without spaces, while the stored area separates them
        // with spaces.
        assertEquals("广东省广州市越秀区", text(a, R.id.tvAddress));
        tap(a, R.id.tvSave);
        toast("请输入详情地址");
        type(a, R.id.edtDetailsAddress, "北京路1号");
        type(a, R.id.edtTips, "放门口");
        ((Switch) a.findViewById(R.id.switchDefault)).setChecked(true);
        tap(a, R.id.tvSave);
        toast("保存成功");
        assertTrue(a.isFinishing());
        List<JsonObject> mine = server.where("addresses", "mem_user_id", "u1");
        // Index 2 is u1's third address, the one just added. Its default flag clears the flag on
        // the first address.
        JsonObject added = mine.get(2);
        assertEquals("440104", f(added, "sys_area_code"));
        assertEquals("广东省 广州市 越秀区", f(added, "area"));
        assertEquals("放门口", f(added, "remark"));
        assertEquals(1, added.get("is_default").getAsInt());
        assertEquals(0, mine.get(0).get("is_default").getAsInt());

        // Resuming the list reloads it, and the default mark moves to the new address.
        c.pause().resume();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) == 3);
        assertTrue(row(rv, "小美    13900000011").findViewById(R.id.cbDefault).isSelected());
        assertFalse(row(rv, "演示用户    13800000001").findViewById(R.id.cbDefault).isSelected());
    }

    // ---------------- help ----------------

    /** S10: hot questions and categories; a hot question's answer; a category's questions and one's answer. */
    @Test
    public void helpCenter() {
        login();
        HelpCenterActivity a = open(HelpCenterActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The hot-question list holds three entries, and one opens its answer in
        // HelpDetailsActivity.
        waitFor(() -> size(rv) == 3);
        tap(row(rv, "多久发货？"));
        HelpDetailsActivity d = open(HelpDetailsActivity.class, started(a, HelpDetailsActivity.class));
        assertEquals("付款后48小时内发货，可在订单中查看物流。", text(d, R.id.tvContent).trim());

        RecyclerView cats = a.findViewById(R.id.rvCategory);
        waitFor(() -> size(cats) == 3);
        tap(row(cats, "订单配送"));
        Intent child = started(a, HelpChildActivity.class);
        // A category row passes its id, here hc2, to HelpChildActivity, which lists that
        // category's questions.
        assertEquals("hc2", child.getStringExtra("id"));
        HelpChildActivity c = open(HelpChildActivity.class, child);
        RecyclerView crv = c.findViewById(R.id.recyclerView);
        waitFor(() -> size(crv) == 2);
        tap(row(crv, "怎样取消订单？"));
        HelpDetailsActivity d2 = open(HelpDetailsActivity.class, started(c, HelpDetailsActivity.class));
        assertEquals("在我的订单-待付款中点击取消订单。", text(d2, R.id.tvContent).trim());
    }

    /** S11 (started by nothing): all entries, a title search, an entry's dialog, an empty search lists all again. */
    @Test
    public void helpSearch() {
        // Opened without login.
        HelpActivity a = open(HelpActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) == 5);
        // Asserts that this entry is among the five before searching.
        row(rv, "忘记密码怎么办？");
        type(a, R.id.edtContent, "订单");
        tap(a, R.id.tvSearch);
        waitFor(() -> size(rv) == 1);
        tap(row(rv, "怎样取消订单？"));
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("怎样取消订单？", text(help.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("待付款订单可直接取消。", text(help.getWindow().getDecorView(), R.id.tvContent));
        tap(help.findViewById(R.id.ivClose));
        assertFalse(help.isShowing());
        // An empty search lists all five entries again.
        type(a, R.id.edtContent, "");
        tap(a, R.id.tvSearch);
        waitFor(() -> size(rv) == 5);
    }
}
