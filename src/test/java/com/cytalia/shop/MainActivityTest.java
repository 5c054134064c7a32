/*
 * Checks how MainActivity picks its ViewPager page in three ways: an EVENT_MAIN_TAB MessageEvent
 * posted on the default EventBus, MainActivity.start delivered as a new intent to the running
 * activity, and each bottom radio button with nobody logged in. Each test builds the activity
 * through Robolectric and then reads the pager's current item.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cytalia.shop.activity.MainActivity;
import com.dev.commonlib.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void eventMainTabShowsTab() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        // The pager opens on page 0, so seeing page 1 later shows that the event moved it.
        assertEquals(0, pager.getCurrentItem());
        EventBus.getDefault().post(new MessageEvent("EVENT_MAIN_TAB", 1));
        // The event's second argument is the target page. The check is handed to waitFor instead
        // of being asserted right after post.
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void startOpensTab() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // start only records an intent on the activity's shadow. The test pops that intent, checks
        // its target, and feeds it back through newIntent to the same running activity.
        MainActivity.start(c.get(), 1);
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        c.newIntent(started);
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void everyTabOpensLoggedOut() {
        // There is no login() call, so every tab is reached while logged out.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        int[] buttons = {R.id.rbHome, R.id.rbFans, R.id.rbVip, R.id.rbCart, R.id.rbMine, R.id.rbDynamic};
        // Clicking from the last button down to the first makes each click change the page. The
        // first click goes from page 0 to page 5, and the last goes from page 1 back to 0.
        for (int i = buttons.length - 1; i >= 0; i--) {
            a.findViewById(buttons[i]).performClick();
            // The copy gives the lambda an effectively final index.
            int tab = i;
            waitFor(() -> pager.getCurrentItem() == tab);
        }
    }
}
