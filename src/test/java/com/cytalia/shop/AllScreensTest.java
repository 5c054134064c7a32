/*
 * Opens every activity the package manager lists for the app, with the demo user logged in, and
 * checks that the screens' LoadingLayout shows whatever its latest show call was given. The
 * activity test builds each screen through Robolectric's full setup with one shared set of extras.
 * It records every failure as a message instead of stopping at the first, then fails once at the
 * end with all of them. The layout test drives one LoadingLayout through the loading, empty and
 * error states and reads back the views each state fills.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.view.LoadingLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every screen of the manifest opens with its layout, for a logged-in user; the screens' loading layout. */
public class AllScreensTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpens() throws Exception {
        // Logs in before any screen starts, so every screen is set up after a successful login
        // reply.
        login();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // the extras that some screens are always started with
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(info.name))
                    .putExtra("webUrl", server.baseUrl() + "/article/" + URLHelper.ABOUT_US_)
                    .putExtra("content", "")
                    .putExtra("bean", new OrderChildBean());
            // Catching Throwable rather than only Exception also records errors thrown while a
            // screen is created, so one broken screen doesn't hide the rest.
            try {
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        if (!failed.isEmpty()) {
            // One line per failed screen, each with its exception, so a single run names them all.
            throw new AssertionError(String.join("\n", failed));
        }
    }

    /** The screens' loading layout: each show call shows what it is given, the spinner on every load. */
    @Test
    public void loadingLayoutShowsEachCall() {
        LoadingLayout l = new LoadingLayout(RuntimeEnvironment.getApplication());
        l.showLoading();
        l.showEmpty("暂无订单");
        // This second showLoading comes after showEmpty, so it checks that the spinner returns
        // once the empty view has been shown.
        l.showLoading();
        assertEquals(View.VISIBLE, l.findViewById(R.id.loadingImg).getVisibility());
        l.showEmpty("暂无地址", R.mipmap.avatar_default);
        assertEquals("暂无地址", text(l, R.id.empty_text));
        assertEquals(R.mipmap.avatar_default, shadowOf(((ImageView) l.findViewById(R.id.empty_image)).getDrawable()).getCreatedFromResId());
        List<String> retried = new ArrayList<>();
        l.showError("网络错误", v -> retried.add("first"));
        // A second error with a new retry listener: the assertion below expects only "second", so
        // this listener must replace the first rather than run beside it.
        l.showError("服务器错误", v -> retried.add("second"));
        assertEquals("服务器错误", text(l, R.id.error_text));
        l.findViewById(R.id.retry_button).performClick();
        assertEquals(Collections.singletonList("second"), retried);
    }
}
