/*
 * Shows a balance details list whose title bar has a "筛选" action that opens a date wheel picker.
 * initView wires up the title bar and gives the list adapter three empty strings, so three rows
 * render without any data request. initData does nothing. The picker only writes the chosen date
 * to the log and changes nothing on screen. The class is marked deprecated.
 */
package com.cytalia.shop.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.SDTimeUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.user.UserBalanceDetailsAdapter;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

@Deprecated
public class BalanceDetailsActivity extends BaseActivity {

    /**
     * Created in initView; nothing else in this class replaces it or feeds it more data.
     */
    private UserBalanceDetailsAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_balance_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("余额明细");
        titleLayout.setRightText("筛选");
        // The right-hand title text is the only way into showDateDialog.
        titleLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDateDialog();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserBalanceDetailsAdapter();
        recyclerView.setAdapter(adapter);
        // Each empty string is one adapter item, so three rows appear. What a row shows for an
        // empty string is up to UserBalanceDetailsAdapter.
        ArrayList<String> list = new ArrayList<>();
        list.add("");list.add("");list.add("");
        adapter.setNewData(list);
    }

    @Override
    public void initData() {
    }


    /**
     * Opens a year-month-day wheel picker. With the current year read as N, the range runs from
     * N-70 to today. The picker opens on its latest end.
     * Integer.valueOf throws NumberFormatException if the date helpers return non-numeric text.
     */
    private void showDateDialog() {
        // Both range ends reuse the current month and day. For example, with year N, month 3 and
        // day 15 the range runs from N-70-3-15 to N-3-15. The year is read twice, once for each
        // end.
        int minYear = Integer.valueOf(SDTimeUtils.getCurrentYear()) - 70;
        int maxYear = Integer.valueOf(SDTimeUtils.getCurrentYear());
        int month = Integer.valueOf(SDTimeUtils.getCurrentMonth());
        int day = Integer.valueOf(SDTimeUtils.getCurrentDay());

        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeStart(minYear, month, day);
        picker.setRangeEnd(maxYear, month, day);
        picker.setSelectedItem(maxYear, month, day);
        picker.setResetWhileWheel(false);
        // The divider settings go into a separate config object that the picker only takes up
        // through setDividerConfig below.
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(getResources().getColor(R.color.c_cccccc));
        config.setRatio(1f);//线比率
        picker.setDividerConfig(config);
        picker.setCancelTextSize(14);
        picker.setCancelTextColor(getResources().getColor(R.color.c_cccccc));
        picker.setSubmitText("完成");
        picker.setSubmitTextSize(14);
        picker.setSubmitTextColor(getResources().getColor(R.color.c_971b2f));
        picker.setTopBackgroundColor(getResources().getColor(R.color.transparent_f6f6f6_90));
        picker.setTopHeight(42);
        picker.setTopLineVisible(false);
        picker.setTextColor(getResources().getColor(R.color.black));
        picker.setLabelTextColor(getResources().getColor(R.color.black));
        // The listener gets the three parts as strings and joins them with hyphens, so "N", "3"
        // and "15" give "N-3-15". The result goes only to the error log and is not kept.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String birthday = year + "-" + month + "-" + day;
                Log.e("onDatePicked", "onDatePicked: ----------birthday----------" + birthday);
            }
        });
        picker.show();
    }

}
