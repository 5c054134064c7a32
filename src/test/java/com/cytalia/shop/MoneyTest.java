/*
 * Exercises the money screens against the server tables from the base class: withdrawing from the
 * Me page, the amount filter and account picker, setting up an account when none exists, the empty
 * withdraw list, coupon tabs, adding, editing and deleting bank cards, the Alipay form, balance
 * details with its date picker, and the pay password checks. Tests log in where needed, tap views
 * found by id or by text, and check toasts, labels and rows in the server's tables. Private
 * helpers follow the started screen, search view trees by predicate, lay out lists to reach row
 * views, type one character at a time and wait out the double-tap guard.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.setting.AccountSafetyActivity;
import com.cytalia.shop.activity.setting.AddBankCardActivity;
import com.cytalia.shop.activity.setting.AliPayActivity;
import com.cytalia.shop.activity.setting.BankCardActivity;
import com.cytalia.shop.activity.setting.PayPsdActivity;
import com.cytalia.shop.activity.user.BalanceDetailsActivity;
import com.cytalia.shop.activity.user.CashDetailsActivity;
import com.cytalia.shop.activity.user.CouponActivity;
import com.cytalia.shop.activity.user.GetCashActivity;
import com.cytalia.shop.adapter.setting.BankCardAdapter;
import com.cytalia.shop.fragment.main.MeFragment;
import com.cytalia.shop.fragment.user.CouponFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/** Money jobs M1-M7: withdrawals, records, coupons, bank cards, the Alipay account, deprecated screens. */
public class MoneyTest extends AppTestBase {

    @Test
    public void withdrawFromMeLowersBalanceAndAddsRecord() {
        login();
        // The index extra 4 opens MainActivity on the page that holds MeFragment.
        ActivityController<MainActivity> mainC = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup();
        View me = fragment(mainC.get(), MeFragment.class).getView();
        me.findViewById(R.id.llCash).performClick();
        GetCashActivity get = next(mainC.get(), GetCashActivity.class).get();
        // 128.50 is the seeded cash balance, read at once without waiting.
        assertEquals("128.50", text(get, R.id.tvCashNum));
        // The account label is filled from a reply, so the test waits for it.
        waitFor(() -> text(get, R.id.tvAccountName).equals("支付宝"));
        type(get.findViewById(R.id.edtCashNum), "30");
        get.findViewById(R.id.tvGetCash).performClick();
        waitFor(get::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The server balance drops by the amount typed: 128.50 − 30 = 98.50.
        assertEquals("98.50", server.find("users", "id", "u1").get("amount_cash").getAsString());
        List<JsonObject> records = server.where("withdraws", "mem_user_id", "u1");
        // There are two withdraw rows: the seeded one and the new one, which comes last and points
        // at payment pm1.
        assertEquals(2, records.size());
        assertEquals("pm1", records.get(1).get("mem_payment_id").getAsString());

        // Back on Me the balance is re-read; the cash screen and its records follow.
        mainC.pause().resume();
        waitFor(() -> text(me, R.id.tvCashNum).equals("98.50"));
        me.findViewById(R.id.tvGetCash).performClick();
        GetCashActivity again = next(mainC.get(), GetCashActivity.class).get();
        assertEquals("98.50", text(again, R.id.tvCashNum));
        // The records link is found by its text inside the title bar, since no id is used for it.
        find(again.findViewById(R.id.titleLayout), text("提现记录")).performClick();
        CashDetailsActivity details = next(again, CashDetailsActivity.class).get();
        RecyclerView list = details.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the new 30.00 request and row 1 the older 20.00 one, so the list shows the
        // newest first.
        View top = row(list, 0);
        // The code label is the record's server code with a fixed prefix.
        assertEquals("编号" + records.get(1).get("code").getAsString(), text(top, R.id.tvCode));
        assertEquals("提现金额30.00元", text(top, R.id.tvCashNum));
        assertEquals("审核中", text(top, R.id.tvStatus));
        assertEquals("提现金额20.00元", text(row(list, 1), R.id.tvCashNum));
        assertEquals("已到账", text(row(list, 1), R.id.tvStatus));
    }

    @Test
    public void withdrawChecksFilterPickerAndBalance() {
        login();
        GetCashActivity get = Robolectric.buildActivity(GetCashActivity.class).setup().get();
        waitFor(() -> text(get, R.id.tvAccountName).equals("支付宝"));
        EditText amount = get.findViewById(R.id.edtCashNum);
        // The amount filter: digits, one point, two decimals, no leading zeros.
        type(amount, "12a.3.45");
        // Typed one key at a time: "1", "2" are kept, "a" is dropped, "." is kept, "3" is kept,
        // the second "." is dropped, "4" is kept as the second decimal, and "5" is dropped as a
        // third, which leaves 12.34.
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        type(amount, "005");
        // After "0", the next "0" and the "5" are both refused, so the field stays at "0".
        assertEquals("0", amount.getText().toString());
        amount.setText("");
        type(amount, ".5");
        // A leading point gets a zero in front, so ".5" becomes "0.5".
        assertEquals("0.5", amount.getText().toString());

        amount.setText("");
        View send = get.findViewById(R.id.tvGetCash);
        send.performClick();
        // An empty amount is rejected with a toast before any request.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // The second account is chosen in the picker; the server refuses more than the balance.
        get.findViewById(R.id.tvAccountName).performClick();
        // The bank card entry is picked from the dialog's wheel and confirmed.
        pick("确定", "银行卡");
        assertEquals("银行卡", text(get, R.id.tvAccountName));
        type(amount, "200");
        // send was tapped once already, so tapAgain waits past the double-tap guard first.
        tapAgain(send);
        // 200 is more than the 128.50 balance. After the refusal, the screen stays open, the
        // balance is unchanged and no withdraw row is added.
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(get.isFinishing());
        assertEquals("128.50", server.find("users", "id", "u1").get("amount_cash").getAsString());
        assertEquals(1, server.where("withdraws", "mem_user_id", "u1").size());
    }

    @Test
    public void withdrawWithoutAccountLeadsToSetup() {
        login();
        // Emptying the payments table leaves the user with no account to withdraw to.
        server.t("payments").clear();
        ActivityController<GetCashActivity> getC = Robolectric.buildActivity(GetCashActivity.class).setup();
        GetCashActivity get = getC.get();
        // The layout's own text is 去设置 too: the reply has landed once the label takes taps.
        waitFor(() -> get.findViewById(R.id.tvAccountName).hasOnClickListeners());
        assertEquals("去设置", text(get, R.id.tvAccountName));
        get.findViewById(R.id.tvAccountName).performClick();
        AccountSafetyActivity safety = next(get, AccountSafetyActivity.class).get();
        safety.findViewById(R.id.tvAliPay).performClick();
        AliPayActivity ali = next(safety, AliPayActivity.class).get();
        type(ali.findViewById(R.id.edtName), "pay@example.com");
        ali.findViewById(R.id.tvSave).performClick();
        waitFor(ali::isFinishing);
        // The form stores the typed account as the user's first payment row, with type 1.
        JsonObject made = server.where("payments", "mem_user_id", "u1").get(0);
        assertEquals("pay@example.com", made.get("account").getAsString());
        assertEquals(1, made.get("type").getAsInt());

        // Resuming makes the cash screen read the accounts again and show the new one.
        getC.pause().resume();
        waitFor(() -> text(get, R.id.tvAccountName).equals("支付宝"));
    }

    @Test
    public void cashRecordsEmpty() {
        login();
        // With no withdraw rows the screen shows a toast and the list stays empty.
        server.t("withdraws").clear();
        CashDetailsActivity details = Robolectric.buildActivity(CashDetailsActivity.class).setup().get();
        waitFor(() -> "暂无提现记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void couponTabsAndGoUse() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup().get();
        View me = fragment(main, MeFragment.class).getView();
        // The Me page's coupon count is awaited before the coupon screen is opened.
        waitFor(() -> text(me, R.id.tvCouponNum).equals("1"));
        me.findViewById(R.id.llCoupon).performClick();
        CouponActivity coupons = next(main, CouponActivity.class).get();
        // Tab 0 holds the unused coupons and tab 1 the used ones; each is picked by its fragment's
        // "type" argument.
        RecyclerView unused = couponList(coupons, 0), used = couponList(coupons, 1);
        waitFor(() -> unused.getAdapter().getItemCount() == 1);
        // The used tab loads only once it is shown.
        assertEquals(0, used.getAdapter().getItemCount());
        View row = row(unused, 0);
        JsonObject mq1 = server.find("marketing", "id", "mq1");
        // The price label is compared with the server's amount string instead of a fixed value.
        assertEquals(mq1.get("amount").getAsString(), text(row, R.id.tvPrice));
        assertEquals("满100.00元可用", text(row, R.id.tvUseDes));
        assertEquals("满100减20", text(row, R.id.tvName));
        assertEquals("满减券", text(row, R.id.tvTypeName));
        assertEquals("未使用", text(row, R.id.tvStatus));
        assertEquals("有效日期：2025-12-31", text(row, R.id.tvDate));

        ((View) find(coupons.findViewById(R.id.tabLayout), text("已使用")).getParent()).performClick();
        waitFor(() -> used.getAdapter().getItemCount() == 1);
        View usedRow = row(used, 0);
        assertEquals("新人5元券", text(usedRow, R.id.tvName));
        assertEquals("已使用", text(usedRow, R.id.tvStatus));
        // A used coupon hides its go-use button.
        assertEquals(View.GONE, usedRow.findViewById(R.id.tvGoUse).getVisibility());

        // The go-use button of the unused row starts MainActivity with index 0.
        row.findViewById(R.id.tvGoUse).performClick();
        Intent home = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("index", -1));
    }

    @Test
    public void bankCardAddWithPickerAndChecks() {
        login();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        safety.findViewById(R.id.tvBlankCard).performClick();
        ActivityController<BankCardActivity> cardsC = next(safety, BankCardActivity.class);
        RecyclerView list = cardsC.get().findViewById(R.id.recyclerView);
        // only the bank cards (type 2), not the Alipay account
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The single card row shows the seeded card number and its bank name.
        assertEquals("6222020000001234", text(row(list, 0), R.id.tvCard));
        assertEquals("中国工商银行", text(row(list, 0), R.id.tvBankName));

        // The add link is found by its text in the title bar.
        find(cardsC.get().findViewById(R.id.titleLayout), text("添加银行卡")).performClick();
        AddBankCardActivity add = next(cardsC.get(), AddBankCardActivity.class).get();
        View save = add.findViewById(R.id.tvSave);
        save.performClick();
        // Saving with nothing filled stops at the bank check first.
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
        // The bank list arrives from the server; until then a tap on the row shows nothing.
        View llName = add.findViewById(R.id.llName);
        // Each poll taps the row again and succeeds once a dialog exists, so taps made before the
        // bank list arrives are simply repeated.
        waitFor(() -> {
            llName.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        pick("确定", "中国建设银行");
        assertEquals("中国建设银行", text(add, R.id.tvName));
        tapAgain(save);
        // With a bank chosen, the next check is the card number.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.edtCard), "6217000000005678");
        tapAgain(save);
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The new card is stored as type 2 for the user, with the chosen bank kept in remark.
        JsonObject card = server.find("payments", "account", "6217000000005678");
        assertEquals("u1", card.get("mem_user_id").getAsString());
        assertEquals(2, card.get("type").getAsInt());
        assertEquals("中国建设银行", card.get("remark").getAsString());

        // Resuming reloads the list, which now holds the old card and the new one.
        cardsC.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void bankCardEditAndDelete() {
        login();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // peek leaves the intent queued, so next can still pop it; the edit intent carries the
        // cashWayBean extra.
        Intent edit = shadowOf(cards).peekNextStartedActivity();
        assertNotNull(edit.getSerializableExtra("cashWayBean"));
        AddBankCardActivity add = next(cards, AddBankCardActivity.class).get();
        assertEquals("中国工商银行", text(add, R.id.tvName));
        EditText card = add.findViewById(R.id.edtCard);
        assertEquals("6222020000001234", card.getText().toString());
        // Clearing the prefilled number triggers the number check on save.
        card.setText("");
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(card, "6222029999999999");
        tapAgain(add.findViewById(R.id.tvSave));
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edit updates pm2 in place: the account changes and the bank remark is kept.
        JsonObject pm2 = server.find("payments", "id", "pm2");
        assertEquals("6222029999999999", pm2.get("account").getAsString());
        assertEquals("中国工商银行", pm2.get("remark").getAsString());

        row(list, 0).findViewById(R.id.ivDelete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // After the delete, pm2 is gone and the user has exactly one payment left.
        assertNull(server.find("payments", "id", "pm2"));
        assertEquals(1, server.where("payments", "mem_user_id", "u1").size());
    }

    /** M5 deletes: two cards deleted before either answer both go; a delete the server refuses keeps its row. */
    @Test
    public void bankCardDeletesTheTappedRows() {
        for (String id : new String[]{"pm3", "pm4"}) {
            // deepCopy keeps the seeded pm2 unchanged while two extra cards, pm3 and pm4, are
            // added, giving three bank cards.
            JsonObject pm = server.find("payments", "id", "pm2").deepCopy();
            pm.addProperty("id", id);
            server.t("payments").add(pm);
        }
        login();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0), second = row(list, 1);
        // Both taps happen while this thread holds the server object's monitor, so any server code
        // that locks on that object cannot answer between them.
        synchronized (server) {
            first.findViewById(R.id.ivDelete).performClick();
            second.findViewById(R.id.ivDelete).performClick();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // One of the three cards remains. The sole type-2 row on the server must be the row left
        // in the adapter, so the two tapped rows are the ones removed.
        assertEquals(1, server.where("payments", "type", "2").size());
        assertEquals(server.where("payments", "type", "2").get(0).get("id").getAsString(),
                ((BankCardAdapter) list.getAdapter()).getData().get(0).getId());

        server.t("payments").clear(); // deleted meanwhile elsewhere
        // The remaining row's delete is tapped after waiting past the double-tap guard.
        tapAgain(row(list, 0).findViewById(R.id.ivDelete));
        toast("收款方式不存在");
        // After the refusal, the row is still in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aliPayAccountPrefilledSavedAndChecked() {
        login();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        safety.findViewById(R.id.tvAliPay).performClick();
        AliPayActivity ali = next(safety, AliPayActivity.class).get();
        EditText name = ali.findViewById(R.id.edtName);
        // The field is prefilled from the existing account, so the test waits for it.
        waitFor(() -> name.getText().toString().equals("13800000001"));
        name.setText("");
        View save = ali.findViewById(R.id.tvSave);
        save.performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        type(name, "13900000009");
        tapAgain(save);
        waitFor(ali::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", server.find("payments", "id", "pm1").get("account").getAsString());
        // Saving changes pm1 in place, so the user still has two payment rows.
        assertEquals(2, server.where("payments", "mem_user_id", "u1").size());
    }

    @Test
    public void balanceDetailsShowsRowsAndDatePicker() {
        // No login here; the three rows are present right after setup, with no wait.
        BalanceDetailsActivity balance = Robolectric.buildActivity(BalanceDetailsActivity.class).setup().get();
        RecyclerView list = balance.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(find(row(list, 2), text("余额变动")));
        find(balance.findViewById(R.id.titleLayout), text("筛选")).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        NumberPicker year = find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker);
        int latest = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(latest), year.getDisplayedValues()[year.getValue()]);
        // The year wheel shows the current year and starts 70 years earlier; if the current year
        // is Y, entry 0 is Y − 70.
        assertEquals(String.valueOf(latest - 70), year.getDisplayedValues()[0]);
        // Tapping the done text must close the picker.
        find(picker.getWindow().getDecorView(), text("完成")).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void payPsdChecksAndCountdown() {
        ActivityController<PayPsdActivity> psdC = Robolectric.buildActivity(PayPsdActivity.class).setup();
        PayPsdActivity psd = psdC.get();
        View save = psd.findViewById(R.id.tvSave);
        save.performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        type(psd.findViewById(R.id.edtVeryCode), "123456");
        tapAgain(save);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(psd.findViewById(R.id.edtPsd), "654321");
        tapAgain(save);
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        type(psd.findViewById(R.id.edtPsdAgain), "654321");
        // All three fields are filled, so an unchanged toast count shows that no check fired.
        int shown = ShadowToast.shownToastCount();
        tapAgain(save);
        assertEquals(shown, ShadowToast.shownToastCount());

        TextView code = psd.findViewById(R.id.tvGetVeryCode);
        code.performClick();
        // After the tap, the label counts down and the button stays disabled.
        waitFor(() -> code.getText().toString().equals("60s后重试"));
        assertFalse(code.isEnabled());
        // The controller is taken through destroy while the countdown is still running.
        psdC.pause().stop().destroy();
    }

    // ---------------- helpers ----------------

    /** The screen the last tap started, opened as the user sees it. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Pops the started intent; null here means nothing was started and makes the next line
        // throw.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /**
     * Returns the first fragment of the requested class; if none is attached, the AssertionError
     * names it.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView couponList(CouponActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each CouponFragment's arguments must hold an int "type"; tab 0 and tab 1 are told
            // apart by it.
            if (f instanceof CouponFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no coupon tab " + type);
    }

    /**
     * Matches the whole text exactly, not a part of it, and only on TextViews.
     */
    private static Predicate<View> text(String s) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Predicate<View> which) {
        // A depth-first, parent-first search that returns the first match in child index order.
        if (which.test(v)) {
            return (V) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                V found = find(((ViewGroup) v).getChildAt(k), which);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, so callers fail on the null they get back.
        return null;
    }

    /** Lays the list out and gives the row view at position. */
    private static View row(RecyclerView list, int position) {
        // Lists create row views only after layout; 1080 by 4000 pixels is enough for the rows
        // these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which then
        // throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types key by key, so the field's input filters see each one. */
    private static void type(EditText e, String s) {
        for (char c : s.toCharArray()) {
            // Each append is a separate edit of the Editable, so a filter can drop one bad
            // character, such as the "a" in "12a", and keep the rest.
            e.getText().append(c);
        }
    }

    /** Turns the shown picker's wheel to value and taps its submit text. */
    private static void pick(String submit, String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        NumberPicker wheel = find(root, v -> v instanceof NumberPicker);
        // The wheel's value is the index into its displayed values, so the wanted text must be
        // among them.
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(value);
        assertNotEquals(-1, index);
        wheel.setValue(index);
        find(root, text(submit)).performClick();
        // The submit tap must close the dialog.
        assertFalse(d.isShowing());
    }

    /** OnNoDoubleClickListener drops a tap within 600 ms of the last one on the same view. */
    private static void tapAgain(View v) {
        try {
            // 650 ms is 50 ms more than the guard's window.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            // An interruption is rethrown unchecked, since the callers declare no checked
            // exceptions.
            throw new IllegalStateException(e);
        }
        v.performClick();
    }
}
