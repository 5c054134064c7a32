package com.cytalia.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.net.url.URLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every screen of the manifest opens with its layout, for a logged-in user. */
public class AllScreensTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpens() throws Exception {
        login();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // the extras that some screens are always started with
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(info.name))
                    .putExtra("webUrl", server.baseUrl() + "/article/" + URLHelper.ABOUT_US_)
                    .putExtra("content", "")
                    .putExtra("bean", new OrderChildBean());
            try {
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        if (!failed.isEmpty()) {
            throw new AssertionError(String.join("\n", failed));
        }
    }
}
