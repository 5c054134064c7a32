/*
 * Robolectric tests that drive the account screens as a user would, tapping views and typing into
 * fields. They check the results in toasts, started activities, saved preferences and the user
 * records held by the test base's server object. Third-party sign-in results come from system
 * properties that tests may set, and every one is cleared after each test. Several helpers wait
 * for replies or search view trees, because many screens change only after a request returns.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.login.ForgetPsdActivity;
import com.cytalia.shop.activity.login.InviteCodeActivity;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.activity.login.LoginMobileActivity;
import com.cytalia.shop.activity.login.RegisterActivity;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.activity.setting.AccountSafetyActivity;
import com.cytalia.shop.activity.setting.ModifyPsdActivity;
import com.cytalia.shop.activity.setting.SettingActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.UserBiz;
import com.dev.commonlib.bean.common.ThirdLoginUserInfoBean;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.IdentityHashMap;
import java.util.Map;

/** Account jobs L1-L10 (notes/jobs.md §1): log in, register, passwords, log out, unregister. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Keys that signIn may set, each a prefix plus a name. clearSignIn removes all of them after
     * every test, so no test sees another's values.
     */
    private static final String[] PROPS = {"umeng.openid", "umeng.uid", "umeng.name", "umeng.iconurl",
            "umeng.gender", "alipay.openid", "alipay.authcode"};
    /**
     * Time of each view's last tap, keyed by view identity, used for the spacing check in tap().
     */
    private final Map<View, Long> tapped = new IdentityHashMap<>();

    @After
    public void clearSignIn() {
        for (String p : PROPS) System.clearProperty(p);
    }

    // ---------------- helpers ----------------

    /** Taps as a user does: OnNoDoubleClickListener drops a second tap on a view within 600 ms. */
    private void tap(View v) {
        Long last = tapped.get(v);
        // Waits out the rest of 650 ms since the last tap on the same view, a margin over the 600
        // ms window. A view tapped 200 ms ago waits about 450 ms.
        if (last != null && System.currentTimeMillis() - last < 650) sleep(650 - (System.currentTimeMillis() - last));
        tapped.put(v, System.currentTimeMillis());
        // performClick returns true only if a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue(v.performClick());
    }

    private void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The next activity a started, waiting for it when a reply has to come first. */
    private static Intent started(Activity a, Class<?> expected) {
        // Waits until a start is recorded, then consumes it, so the next call checks the next
        // start rather than this one again.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Compares class names, so the wrong target screen fails with both names shown.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String field(JsonObject o, String k) {
        // A missing key makes get return null and this call throw, so an absent field fails the
        // test instead of matching.
        return o.get(k).getAsString();
    }

    private static void signIn(String prefix, String... kv) {
        // Arguments are name then value pairs: signIn("p.", "openid", "x") sets p.openid to x. An
        // odd count throws at the missing value.
        for (int k = 0; k < kv.length; k += 2) System.setProperty(prefix + kv[k], kv[k + 1]);
    }

    private static TextView textIn(View v, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // string, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = textIn(((ViewGroup) v).getChildAt(k), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Asks for the SMS code of this type and types it, as read from the reply. */
    private void fetchCode(Activity a, String mobile, int type) {
        type(a, R.id.edtPhone, mobile);
        tap(a, R.id.tvGetVeryCode);
        // Waits for the server to hold a code under mobile|type and for the code button to be
        // disabled.
        waitFor(() -> server.codes.containsKey(mobile + "|" + type) && !a.findViewById(R.id.tvGetVeryCode).isEnabled());
        // The toast must show exactly the code the server stored.
        assertEquals("验证码已发送：" + server.codes.get(mobile + "|" + type), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtVeryCode, server.codes.get(mobile + "|" + type));
    }

    /** InviteCodeActivity → referrer by invite code → confirm → RegisterActivity → new user; returns it. */
    private JsonObject registerFrom(Intent invite, String mobile) {
        InviteCodeActivity code = open(InviteCodeActivity.class, invite);
        // The referrer is found by this invite code and must turn out to be server user u2.
        type(code, R.id.edtContent, "REFR0002");
        waitFor(() -> code.findViewById(R.id.tvNext).getVisibility() == View.VISIBLE);
        tap(code, R.id.tvNext);
        // The next button opens a confirmation dialog; its sure button carries the user on to
        // registration.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        RegisterActivity reg = open(RegisterActivity.class, started(code, RegisterActivity.class));
        // Sign-up asks for code type 2.
        fetchCode(reg, mobile, 2);
        type(reg, R.id.edtPsd, "pass01");
        type(reg, R.id.edtPsdAgain, "pass01");
        tap(reg, R.id.tvRegister);
        started(reg, MainActivity.class);
        // The register screen must finish, and the app must then report a logged-in user.
        assertTrue(reg.isFinishing() && LoginBiz.isLogin());
        JsonObject u = server.find("users", "mobile", mobile);
        assertEquals("u2", field(u, "referer_id"));
        // The token saved on the device must equal the one the server stored for the new user.
        assertEquals(field(u, "token"), SPUtils.getInstance().getString("token"));
        return u;
    }

    // ---------------- jobs ----------------

    /** L1: empty phone, empty password, wrong password, then the demo user logs in. */
    @Test
    public void passwordLogin() {
        LoginActivity a = open(LoginActivity.class, null);
        tap(a, R.id.tvLogin);
        // The empty-phone check comes first, before the password one.
        toast("请输入手机号码");
        type(a, R.id.edtPhone, DEMO_MOBILE);
        tap(a, R.id.tvLogin);
        toast("请输入密码");
        type(a, R.id.edtPsd, "wrong");
        tap(a, R.id.tvLogin);
        toast("手机号或密码错误");
        // After a wrong password the app must still be logged out.
        assertFalse(LoginBiz.isLogin());
        type(a, R.id.edtPsd, DEMO_PASSWORD);
        tap(a, R.id.tvLogin);
        started(a, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The demo account is server user u1.
        assertEquals("u1", UserBiz.getInstance().getUserModel().getId());
        assertEquals(field(server.find("users", "id", "u1"), "token"), SPUtils.getInstance().getString("token"));
    }

    /** L2: the code is sent (type 1), the countdown runs, a wrong code is refused, the right one logs in. */
    @Test
    public void smsLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tvPhoneVeryLogin);
        LoginMobileActivity a = open(LoginMobileActivity.class, started(login, LoginMobileActivity.class));
        tap(a, R.id.tvLogin);
        toast("请输入手机号码");
        type(a, R.id.edtPhone, "13900000000");
        tap(a, R.id.tvLogin);
        toast("请输入验证码");
        tap(a, R.id.tvGetVeryCode);
        // An unknown number is refused, and the code button stays enabled for another try.
        toast("该手机号未注册");
        assertTrue(a.findViewById(R.id.tvGetVeryCode).isEnabled());
        fetchCode(a, DEMO_MOBILE, 1);
        // Waits until the countdown shows 59 seconds left.
        waitFor(() -> text(a, R.id.tvGetVeryCode).equals("59s后重试"));
        String code = server.codes.get(DEMO_MOBILE + "|1");
        // Picks a code that surely differs from the real one.
        type(a, R.id.edtVeryCode, code.equals("000000") ? "111111" : "000000");
        tap(a, R.id.tvLogin);
        toast("验证码错误");
        type(a, R.id.edtVeryCode, code);
        tap(a, R.id.tvLogin);
        started(a, MainActivity.class);
        // Both the SMS screen and the password login screen must finish.
        assertTrue(a.isFinishing() && login.isFinishing());
        assertEquals(field(server.find("users", "id", "u1"), "token"), SPUtils.getInstance().getString("token"));
        // A code that was used is removed from the server.
        assertNull(server.codes.get(DEMO_MOBILE + "|1"));
    }

    /** L3: cancel; a known WeChat id logs in; an unknown one goes to InviteCode with the profile, then registers. */
    @Test
    public void wechatLogin() {
        LoginActivity a = open(LoginActivity.class, null);
        tap(a, R.id.ivWx);
        // With no umeng.* property set yet, the tap must end with the cancelled-authorisation
        // toast.
        toast("取消授权");
        signIn("umeng.", "openid", "wx-openid-new", "uid", "wx-union-new", "name", "微信新人", "iconurl",
                server.baseUrl() + "/img/wx.png", "gender", "女");
        tap(a, R.id.ivWx);
        // An openid the server does not know leads to InviteCodeActivity, with the profile as an
        // extra.
        Intent invite = started(a, InviteCodeActivity.class);
        assertEquals("您尚未完成注册，请先注册", ShadowToast.getTextOfLatestToast());
        ThirdLoginUserInfoBean bean = (ThirdLoginUserInfoBean) invite.getSerializableExtra("thirdLoginUserInfoBean");
        assertEquals("wx-openid-new", bean.getOpenid_weixin_app());
        assertEquals("wx-union-new", bean.getUnionid_weixin());
        assertEquals("微信新人", bean.getName());
        assertEquals("女", bean.getSex());
        JsonObject u = registerFrom(invite, "13900000003");
        // The new account keeps the provider's ids, name and avatar URL.
        assertEquals("wx-openid-new", field(u, "openid_weixin_app"));
        assertEquals("wx-union-new", field(u, "unionid_weixin"));
        assertEquals("微信新人", field(u, "name"));
        assertEquals(server.baseUrl() + "/img/wx.png", field(u, "avatar"));

        // These ids belong to u2 on the server, so this sign-in goes straight to MainActivity.
        signIn("umeng.", "openid", "wx-openid-u2", "uid", "wx-union-u2");
        LoginActivity again = open(LoginActivity.class, null);
        tap(again, R.id.ivWx);
        started(again, MainActivity.class);
        assertEquals("u2", UserBiz.getInstance().getUserModel().getId());
        assertEquals(field(server.find("users", "id", "u2"), "token"), SPUtils.getInstance().getString("token"));
    }

    /** L4: cancel; a known Alipay id logs in; an unknown one fetches the user info, then registers. */
    @Test
    public void alipayLogin() {
        LoginActivity a = open(LoginActivity.class, null);
        tap(a, R.id.ivAli);
        toast("支付宝授权失败");
        // An empty auth code must be refused without starting any screen.
        signIn("alipay.", "openid", "2088000000000099", "authcode", "");
        tap(a, R.id.ivAli);
        toast("授权码无效");
        assertNull(shadowOf(a).getNextStartedActivity());
        signIn("alipay.", "openid", "2088000000000099", "authcode", "AC5678");
        tap(a, R.id.ivAli);
        Intent invite = started(a, InviteCodeActivity.class);
        assertEquals("您尚未完成注册，请先注册", ShadowToast.getTextOfLatestToast());
        ThirdLoginUserInfoBean bean = (ThirdLoginUserInfoBean) invite.getSerializableExtra("thirdLoginUserInfoBean");
        assertEquals("2088000000000099", bean.getOpenid_alipay());
        // The expected name ends with the same digits as the auth code AC5678.
        assertEquals("支付宝用户5678", bean.getName());
        JsonObject u = registerFrom(invite, "13900000004");
        assertEquals("2088000000000099", field(u, "openid_alipay"));
        assertEquals("支付宝用户5678", field(u, "name"));
        assertEquals("m", field(u, "sex"));

        // Only openid is set again here; authcode keeps AC5678 from before.
        signIn("alipay.", "openid", "2088000000000002");
        LoginActivity again = open(LoginActivity.class, null);
        tap(again, R.id.ivAli);
        started(again, MainActivity.class);
        assertEquals("u2", UserBiz.getInstance().getUserModel().getId());
    }

    /** L5: referrer by phone, card and dialog, then the form's checks, the source picker and registration. */
    @Test
    public void registerWithReferrer() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tvRegister);
        InviteCodeActivity a = open(InviteCodeActivity.class, started(login, InviteCodeActivity.class));
        type(a, R.id.edtContent, "NOPE0000");
        toast("未查询到该用户信息");
        synchronized (server) { // the reply for REFR0002 comes after the user typed on
            type(a, R.id.edtContent, "REFR0002");
            type(a, R.id.edtContent, "REFR00021");
        }
        // After the lock is released, the late reply for REFR0002 arrives; next must stay hidden
        // because the field now holds REFR00021.
        sleep(500);
        // Runs the pending main-thread tasks, so the late reply is handled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.tvNext).getVisibility());
        type(a, R.id.edtContent, "13800000002");
        waitFor(() -> a.findViewById(R.id.llAgentInfo).getVisibility() == View.VISIBLE);
        assertEquals("会员：李推荐", text(a, R.id.tvName));
        tap(a, R.id.tvNext);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("会员：李推荐", ((TextView) d.findViewById(R.id.tvName)).getText().toString());
        tap(d.findViewById(R.id.tvModify));
        // Modify must close the dialog and leave the user on the invite screen.
        assertFalse(d.isShowing());
        // Ten digits are one short of a phone number, so the next button is hidden again.
        type(a, R.id.edtContent, "1380000000");
        assertEquals(View.GONE, a.findViewById(R.id.tvNext).getVisibility());
        type(a, R.id.edtContent, "13800000002");
        waitFor(() -> a.findViewById(R.id.tvNext).getVisibility() == View.VISIBLE);
        tap(a, R.id.tvNext);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        Intent i = started(a, RegisterActivity.class);
        assertTrue(a.isFinishing());
        // The chosen referrer travels to registration as a serialised user model.
        assertEquals("u2", ((UserModel) i.getSerializableExtra("userModel")).getId());

        RegisterActivity r = open(RegisterActivity.class, i);
        assertEquals("会员：李推荐", text(r, R.id.tvName));
        // The source field starts with a default entry.
        assertEquals("朋友分享", text(r, R.id.edtContent));
        tap(r, R.id.tvRegister);
        toast("请输入手机号码");
        type(r, R.id.edtPhone, DEMO_MOBILE);
        tap(r, R.id.tvGetVeryCode);
        // An already registered number cannot get a sign-up code.
        toast("该手机号已注册");
        fetchCode(r, "13900000005", 2);
        // With the code field cleared, the code check is now the first to fail.
        type(r, R.id.edtVeryCode, "");
        tap(r, R.id.tvRegister);
        toast("请输入手机验证码");
        type(r, R.id.edtVeryCode, server.codes.get("13900000005|2"));
        tap(r, R.id.tvRegister);
        toast("请输入密码");
        type(r, R.id.edtPsd, "pass05");
        tap(r, R.id.tvRegister);
        toast("请确认密码");
        type(r, R.id.edtPsdAgain, "pass06");
        tap(r, R.id.tvRegister);
        toast("两次输入的密码不一致");
        type(r, R.id.edtPsdAgain, "pass05");

        tap(r, R.id.ivMore);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Sets the picker to value 2, which must put the expected source text into edtContent.
        findPicker(root).setValue(2);
        // The confirm button is found by its text, since it has no id the test uses.
        tap(textIn(root, "确定"));
        assertEquals("线下活动", text(r, R.id.edtContent));

        tap(r, R.id.tvRegister);
        started(r, MainActivity.class);
        assertTrue(r.isFinishing() && LoginBiz.isLogin());
        JsonObject u = server.find("users", "mobile", "13900000005");
        assertEquals("u2", field(u, "referer_id"));
        assertEquals("线下活动", field(u, "source"));
        // The server record must hold the password exactly as typed.
        assertEquals("pass05", field(u, "password"));
        assertEquals(field(u, "id"), UserBiz.getInstance().getUserModel().getId());
    }

    /**
     * Same depth-first search as textIn, but returning the first NumberPicker in the tree, or
     * null.
     */
    private static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            NumberPicker p = findPicker(((ViewGroup) v).getChildAt(k));
            if (p != null) return p;
        }
        return null;
    }

    /** L6: the checks in order, the mismatch, a wrong code, then the new password is set. */
    @Test
    public void forgetPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tvForgetPsd);
        ForgetPsdActivity a = open(ForgetPsdActivity.class, started(login, ForgetPsdActivity.class));
        tap(a, R.id.tvSave);
        toast("请输入手机号码");
        type(a, R.id.edtPhone, DEMO_MOBILE);
        tap(a, R.id.tvSave);
        toast("请输入手机验证码");
        // A made-up code passes the empty check; it fails only once all local checks pass.
        type(a, R.id.edtVeryCode, "000000");
        tap(a, R.id.tvSave);
        toast("请输入新密码");
        type(a, R.id.edtPsd, "newpw1");
        tap(a, R.id.tvSave);
        toast("请确认密码");
        type(a, R.id.edtPsdAgain, "newpw2");
        tap(a, R.id.tvSave);
        toast("两次输入的密码不一致");
        type(a, R.id.edtPsdAgain, "newpw1");
        tap(a, R.id.tvSave);
        toast("验证码错误");
        // A password reset asks for code type 3.
        fetchCode(a, DEMO_MOBILE, 3);
        tap(a, R.id.tvSave);
        toast("修改成功，请登录");
        assertTrue(a.isFinishing());
        // The server record must now hold the new password.
        assertEquals("newpw1", field(server.find("users", "id", "u1"), "password"));
    }

    /** L7: from AccountSafety; empty fields, a wrong old password, then the change. */
    @Test
    public void changePassword() {
        login();
        AccountSafetyActivity safety = open(AccountSafetyActivity.class, null);
        tap(safety, R.id.tvPsd);
        ModifyPsdActivity a = open(ModifyPsdActivity.class, started(safety, ModifyPsdActivity.class));
        tap(a, R.id.tvSave);
        toast("请输入旧密码");
        // The new-password check runs before any old-password result, so "bad" first gives only
        // the missing-new-password toast.
        type(a, R.id.edtOldPsd, "bad");
        tap(a, R.id.tvSave);
        toast("请输入新密码");
        type(a, R.id.edtNewPsd, "newpw7");
        tap(a, R.id.tvSave);
        toast("旧密码错误");
        // A wrong old password must keep the screen open.
        assertFalse(a.isFinishing());
        type(a, R.id.edtOldPsd, DEMO_PASSWORD);
        tap(a, R.id.tvSave);
        toast("保存成功");
        assertTrue(a.isFinishing());
        assertEquals("newpw7", field(server.find("users", "id", "u1"), "password"));
    }

    /** L8: the dialog's cancel keeps the session; confirm clears the push id and the local state. */
    @Test
    public void logout() {
        login();
        // A push id is placed on the server user so the test can see log-out clear it.
        server.find("users", "id", "u1").addProperty("jiguang_registration_id", "push-1");
        SettingActivity a = open(SettingActivity.class, null);
        tap(a, R.id.tvLoginOut);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗", ((TextView) d.findViewById(com.dev.commonlib.R.id.commonlib_tvEnsureTitle)).getText().toString());
        tap(d.findViewById(com.dev.commonlib.R.id.commonlib_tvNegative));
        // Cancel must close the dialog and keep the session.
        assertFalse(d.isShowing());
        assertTrue(LoginBiz.isLogin());
        tap(a, R.id.tvLoginOut);
        tap(ShadowDialog.getLatestDialog().findViewById(com.dev.commonlib.R.id.commonlib_tvPositive));
        started(a, LoginActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(LoginBiz.isLogin());
        // SPUtils returns an empty string for a missing key, so empty means the token is gone.
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("", field(server.find("users", "id", "u1"), "jiguang_registration_id"));
    }

    /** L9: a refused unregister keeps the session; a confirmed one deletes the user and clears local state. */
    @Test
    public void unregister() {
        login();
        SettingActivity a = open(SettingActivity.class, null);
        JsonObject u1 = server.find("users", "id", "u1");
        // With u1 removed from the server, the unregister request must fail.
        server.t("users").remove(u1);
        tap(a, R.id.tvCancellationAccount);
        tap(ShadowDialog.getLatestDialog().findViewById(com.dev.commonlib.R.id.commonlib_tvPositive));
        toast("用户不存在");
        assertTrue(LoginBiz.isLogin() && !a.isFinishing());
        // Putting u1 back lets the second attempt succeed.
        server.t("users").add(u1);
        tap(a, R.id.tvCancellationAccount);
        tap(ShadowDialog.getLatestDialog().findViewById(com.dev.commonlib.R.id.commonlib_tvPositive));
        started(a, LoginActivity.class);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertFalse(LoginBiz.isLogin());
        assertEquals("", SPUtils.getInstance().getString("SP_USER_MODEL"));
        assertNull(server.find("users", "id", "u1"));
    }

    /** L10: the same token keeps the session; a newer login elsewhere logs this one out. */
    @Test
    public void forcedRelogin() {
        login();
        ActivityController<ProductDetailsActivity> c = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("id", "p1")).setup();
        ProductDetailsActivity a = c.get();
        // Waits until the product title is filled in, showing the details request has returned.
        waitFor(() -> text(a, R.id.tvTitle).length() > 0);
        // The pause and the empty wait let pending work settle before checking that the screen
        // stayed open.
        sleep(300);
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        // Changing the stored token stands for a login on another device.
        server.find("users", "id", "u1").addProperty("token", "token-of-other-device");
        // After a pause and resume, the screen must go to LoginActivity and clear the local
        // session.
        c.pause().resume();
        started(a, LoginActivity.class);
        assertEquals("您已在其它设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertFalse(LoginBiz.isLogin());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }
}
