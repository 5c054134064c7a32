/*
 * Starts MainActivity from the package's launch intent under Robolectric and waits until the home
 * tab's product list has more than one item. It then lays the content view out 1080 pixels wide
 * and prints the visible view tree. print() walks that tree depth first and skips any view that is
 * not VISIBLE. It prints each non-empty TextView's text indented by depth, sums up a Banner by the
 * size of its private images list, and enters a ViewPager only through the page scrolled into
 * view.
 */
package com.cytalia.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.fragment.main.HomeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The README's start command: the app under Robolectric, started from its launcher against the
 * server stand-in; prints what the first screen shows once the home tab has its products.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // home keeps the last HomeFragment found and stays null if there is none, which fails on
        // the next line.
        View home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
        RecyclerView products = home.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 1);
        // AT_MOST with 20000 lets the content take its full height, and layout() then sets the
        // child positions that the pager check in print() compares.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        System.out.println("== " + activity.getClass().getSimpleName() + " on " + server.baseUrl());
        print(content, "");
    }

    private static void print(View v, String indent) throws Exception {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof Banner) {
            // The images field is private, so it is read through reflection by that exact name.
            Field images = Banner.class.getDeclaredField("images");
            images.setAccessible(true);
            System.out.println(indent + "[banner: " + ((List<?>) images.get(v)).size() + " images]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // of a pager's pages, only the one in view
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    print(child, indent + "  ");
                }
            }
        }
    }
}
