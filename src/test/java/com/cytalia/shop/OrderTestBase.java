package com.cytalia.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytalia.shop.activity.order.OrderCenterActivity;
import com.cytalia.shop.adapter.main.OrderChildAdapter;
import com.cytalia.shop.fragment.OrderChildFragment;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** Screen helpers shared by the order and payment job tests. */
public abstract class OrderTestBase extends AppTestBase {

    OrderCenterActivity center;

    /** Logged in, the order center opened on a tab, as Me's order entries open it. */
    void openCenter(int position) {
        login();
        center = open(OrderCenterActivity.class, intent(OrderCenterActivity.class).putExtra("position", position));
    }

    OrderChildFragment fragment(int position) {
        ViewPager pager = center.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        return (OrderChildFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The tab's list once shown and scrolled to its end, so that load more has run out. */
    RecyclerView tab(int position) {
        RecyclerView rv = fragment(position).getView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            int n = rv.getAdapter().getItemCount();
            return n > 0 && find(row(rv, n - 1), "没有更多数据了") != null;
        });
        return rv;
    }

    static List<OrderChildBean> orders(RecyclerView rv) {
        return ((OrderChildAdapter) rv.getAdapter()).getData();
    }

    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    static Intent intent(Class<? extends Activity> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** The app's next start of a screen of class c (earlier starts of others are passed over). */
    static Intent started(Class<? extends Activity> c) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(c.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the next screen of class c that the app started. */
    static <T extends Activity> T next(Class<T> c) {
        return open(c, started(c));
    }

    /** A user's tap: OnNoDoubleClickListener drops a second tap within 600 ms. */
    static void tap(View v) {
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root (root included) that p accepts, or null. */
    static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        for (int k = 0; root instanceof ViewGroup && k < ((ViewGroup) root).getChildCount(); k++) {
            View v = find(((ViewGroup) root).getChildAt(k), p);
            if (v != null) return v;
        }
        return null;
    }

    static View find(View root, String s) {
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps an entry of the latest dialog (the pay sheet, a picker's "确定"). */
    static void choose(String entry) {
        tap(find(dialog(), entry));
    }

    /** The list scrolled to row i and laid out, as a user scrolls to it; then row i is bound. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
