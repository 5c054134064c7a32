/*
 * Drives the manager screens under Robolectric: the five-page ManagerActivity, the team screen and
 * its search, the finance grid, the order centre tabs and the depot's four entry screens. Static
 * helpers join the visible texts of a view tree, fetch a fragment by class, follow the activity a
 * tap started, count a list adapter's data and tap a sliding tab. The tests chain them from a
 * ManagerActivity built directly, checking titles, row counts and which screen each click opens.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytalia.shop.activity.manager.BillOfLadingOrderActivity;
import com.cytalia.shop.activity.manager.ManagerActivity;
import com.cytalia.shop.activity.manager.MineTeamActivity;
import com.cytalia.shop.activity.manager.RecordOrderActivity;
import com.cytalia.shop.activity.manager.ReplenishmentOrderActivity;
import com.cytalia.shop.activity.manager.SearchManagerOrderActivity;
import com.cytalia.shop.activity.manager.SearchTeamPersonActivity;
import com.cytalia.shop.activity.manager.SubordinateChargeActivity;
import com.cytalia.shop.fragment.manager.ManagerOrderChildFragment;
import com.cytalia.shop.fragment.manager.main.ManagerDepotFragment;
import com.cytalia.shop.fragment.manager.main.ManagerFinanceCenterFragment;
import com.cytalia.shop.fragment.manager.main.ManagerHomeFragment;
import com.cytalia.shop.fragment.manager.main.ManagerMeFragment;
import com.cytalia.shop.fragment.manager.main.ManagerOrderCenterFragment;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Manager screens G1-G5: nothing in the app starts ManagerActivity, so it is opened directly. */
public class ManagerTest extends AppTestBase {

    /** Texts of the shown TextViews under v, joined by "|". */
    static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and neither do its children, so hidden labels
        // never show up in the joined string.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView, including buttons and other subclasses, ends the descent and adds its text
        // plus "|". For example, a bar holding a back label and a title gives two pieces, each
        // followed by "|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children are visited in index order, so the string follows the layout order; the
            // exact finance grid check depends on this.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns the first fragment of the requested class held by the manager. If there is none, it
     * throws AssertionError with the class name, so a missing page fails clearly.
     */
    static <T extends Fragment> T frag(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Follows the activity the screen started; checks its class and returns it set up. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two taps followed
        // by two follow calls read the starts in order. It gives null if nothing was started,
        // which makes the next line throw.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the new screen the extras the tap put in it;
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static int rows(View root) {
        // Counts the BaseQuickAdapter's data list rather than the laid-out rows, so no layout is
        // needed. The view must hold R.id.recyclerView with such an adapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    /**
     * getTitleView gives the tab's TextView, but the click listener sits on its parent tab view,
     * so the click goes there.
     */
    static void tab(SlidingTabLayout tabs, int i) {
        ((View) tabs.getTitleView(i).getParent()).performClick();
    }

    /** G1: the five pages follow the radio buttons and swipes; home opens the team screen and its search. */
    @Test
    public void managerHomeTeamAndSearch() {
        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        int[] buttons = {R.id.rbHome, R.id.rbFinance, R.id.rbOrderCenter, R.id.rbDepot, R.id.rbMine};
        // Going from the last button to the first means every click changes the page, so the check
        // cannot pass with the pager standing still.
        for (int i = buttons.length - 1; i >= 0; i--) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        for (int i = 0; i < buttons.length; i++) {
            // The reverse direction: moving the pager with a smooth scroll must check the matching
            // radio button.
            pager.setCurrentItem(i, true);
            assertTrue(((RadioButton) a.findViewById(buttons[i])).isChecked());
        }
        pager.setCurrentItem(0);
        // The pager is put back on page 0 before the home fragment's title is read.
        View home = frag(a.getSupportFragmentManager(), ManagerHomeFragment.class).getView();
        assertTrue(texts(home.findViewById(R.id.titleLayout)).contains("经销商首页"));

        home.findViewById(R.id.tvTeam).performClick();
        MineTeamActivity team = follow(a, MineTeamActivity.class);
        assertTrue(texts(team.findViewById(R.id.titleLayout)).contains("我的团队"));
        // MineTeamActivity's list data holds seven entries, read through the window's decor view.
        assertEquals(7, rows(team.getWindow().getDecorView()));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // The tab layout, inner pager and search icon sit inside the list's rows. They only exist
        // after the list is measured and laid out at 480 by 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        SlidingTabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        // Tab 1's title carries a count in parentheses, which is 0 for this data.
        assertEquals("直属经销商(0)", tabs.getTitleView(1).getText().toString());
        // Tapping tab 3 must move the inner ViewPager that lives inside the list row.
        tab(tabs, 3);
        assertEquals(3, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());

        list.findViewById(R.id.ivSearch).performClick();
        SearchTeamPersonActivity search = follow(team, SearchTeamPersonActivity.class);
        // The search screen starts with an empty list and shows one row after its search button is
        // tapped.
        assertEquals(0, rows(search.getWindow().getDecorView()));
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals(1, rows(search.getWindow().getDecorView()));
        search.findViewById(R.id.ivBack).performClick();
        // The back arrow must finish the search screen.
        assertTrue(search.isFinishing());
    }

    /** G2 finance grid, G5 me page. */
    @Test
    public void financeGridAndMe() {
        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        a.findViewById(R.id.rbFinance).performClick();
        RecyclerView grid = frag(fm, ManagerFinanceCenterFragment.class).getView().findViewById(R.id.recyclerView);
        // The grid has three columns and ten entries. The 480 by 2000 layout that follows binds
        // all ten, so texts reads every label in grid order.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, rows(grid));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        assertEquals("零售收入|供货收入|免费领奖金|经销商同级奖励|区域管理奖励|区域同级奖励|活动奖励|贷款回本|退款订单|其他|", texts(grid));

        a.findViewById(R.id.rbMine).performClick();
        View title = frag(fm, ManagerMeFragment.class).getView().findViewById(R.id.titleLayout);
        assertTrue(texts(title).contains("我的账户"));
        // The me page's title bar must not contain the back label that screens opened on top of it
        // show.
        assertTrue(texts(title).indexOf("返回") < 0);
    }

    /** G3: order center tabs each list their rows; the hint and the button open the search. */
    @Test
    public void orderCenterTabsAndSearch() {
        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        a.findViewById(R.id.rbOrderCenter).performClick();
        ManagerOrderCenterFragment center = frag(a.getSupportFragmentManager(), ManagerOrderCenterFragment.class);
        View v = center.getView();
        SlidingTabLayout tabs = v.findViewById(R.id.tabLayout);
        // The titles are in tab order; the loop runs backwards so each tap changes the page.
        String[] titles = {"全部", "待确认订单", "已确认订单", "已失效订单"};
        for (int i = titles.length - 1; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
            tab(tabs, i);
            assertEquals(i, ((ViewPager) v.findViewById(R.id.viewPager)).getCurrentItem());
        }
        // After all four tabs were visited, every child fragment must be a
        // ManagerOrderChildFragment whose list holds four rows.
        for (Fragment f : center.getChildFragmentManager().getFragments()) {
            assertTrue(f instanceof ManagerOrderChildFragment);
            assertEquals(4, rows(f.getView()));
        }
        // Both the hint text and the search button start SearchManagerOrderActivity. follow pops
        // each intent, so the second check sees the second start.
        v.findViewById(R.id.tvSearchTips).performClick();
        follow(a, SearchManagerOrderActivity.class);
        v.findViewById(R.id.tvSearchBtn).performClick();
        follow(a, SearchManagerOrderActivity.class);
    }

    /** G4: the depot's four entries open their order screens. */
    @Test
    public void depotOpensOrderScreens() {
        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        a.findViewById(R.id.rbDepot).performClick();
        View depot = frag(a.getSupportFragmentManager(), ManagerDepotFragment.class).getView();
        // Matching the joined pair "仓库|交易明细|" checks that the two title texts appear next to each
        // other in that order.
        assertTrue(texts(depot.findViewById(R.id.titleLayout)).contains("仓库|交易明细|"));
        // The three arrays are parallel: entry i opens screens[i], whose title contains titles[i].
        int[] entries = {R.id.tvBillLadingOrder, R.id.tvReplenishmentOrder, R.id.tvRecordOrder, R.id.tvSubordinateOCharge};
        Class<?>[] screens = {BillOfLadingOrderActivity.class, ReplenishmentOrderActivity.class, RecordOrderActivity.class,
                SubordinateChargeActivity.class};
        String[] titles = {"提货订单", "补仓订单", "进出货记录", "下级充币列表"};
        for (int i = 0; i < entries.length; i++) {
            depot.findViewById(entries[i]).performClick();
            // The array holds Class<?>, so it is cast to the Class<T> that follow needs.
            @SuppressWarnings("unchecked")
            FragmentActivity screen = follow(a, (Class<FragmentActivity>) screens[i]);
            assertTrue(texts(screen.findViewById(R.id.titleLayout)).contains(titles[i]));
        }
    }
}
