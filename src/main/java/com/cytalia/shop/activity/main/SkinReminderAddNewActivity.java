/*
 * A form that creates a new reminder, with hour and minute wheel pickers, seven day toggles that
 * all start selected, and a required label. The picker listeners keep hour and minute current as
 * the user scrolls. add() checks the label and that at least one day is chosen, then turns the
 * time into seconds after midnight. It sends the days as a seven-entry 0/1 list and closes the
 * screen on a 200 reply.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.mask.ReqAddMaskNoticeParams;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.loopview.LoopView;
import com.dev.commonlib.view.loopview.OnItemSelectedListener;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

public class SkinReminderAddNewActivity extends BaseActivity {

    /**
     * Chosen hour (0 to 23) and minute (0 to 59). Both start from index 4 of their picker, so the
     * default is 04:04.
     */
    private int hour;
    private int minute;

    /**
     * tv1 to tv7 fill positions 0 to 6 of the list built by getWeeks, in that order; the reminder
     * list reads position 0 as Monday.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    private EditText edtContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("添加提醒");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f_main));

        initLoopHourView();
        initLoopMinView();

        initWeekView();
    }


    @Override
    public void initData() {

    }

    private void initLoopHourView() {
        LoopView loopView = findViewById(R.id.loopView);
        final ArrayList<String> listHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Labels are zero-padded, such as "07", and Integer.valueOf reads them back as plain
            // numbers, so "07" gives 7.
            if (i < 10) {
                listHour.add("0" + i);
            } else {
                listHour.add(String.valueOf(i));
            }
        }
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hour = Integer.valueOf(listHour.get(index));
            }
        });
        loopView.setItems(listHour);
        loopView.setInitPosition(4);
        // Set directly from the same entry as the start position, so hour holds a value even if
        // the user never scrolls.
        hour = Integer.valueOf(listHour.get(4));
    }

    private void initLoopMinView() {
        LoopView loopView = findViewById(R.id.loopViewMin);
        final ArrayList<String> listMin = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                listMin.add("0" + i);
            } else {
                listMin.add(String.valueOf(i));
            }
        }
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minute = Integer.valueOf(listMin.get(index));
            }
        });
        loopView.setItems(listMin);
        loopView.setInitPosition(4);
        // Same as for the hour: minute matches the start position of 4 without a scroll.
        minute = Integer.valueOf(listMin.get(4));
    }

    private void initWeekView() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        edtContent = findViewById(R.id.edtContent);

        // All days start selected, so an untouched form sends [1, 1, 1, 1, 1, 1, 1].
        tv1.setSelected(true);
        tv2.setSelected(true);
        tv3.setSelected(true);
        tv4.setSelected(true);
        tv5.setSelected(true);
        tv6.setSelected(true);
        tv7.setSelected(true);
    }

    @Override
    public void initListener() {
        super.initListener();

        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each toggle only flips its selected state; getWeeks reads the states when add()
                // runs.
                tv1.setSelected(!tv1.isSelected());
            }
        });
        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv2.setSelected(!tv2.isSelected());
            }
        });
        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv3.setSelected(!tv3.isSelected());
            }
        });
        tv4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv4.setSelected(!tv4.isSelected());
            }
        });
        tv5.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv5.setSelected(!tv5.isSelected());
            }
        });
        tv6.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv6.setSelected(!tv6.isSelected());
            }
        });
        tv7.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tv7.setSelected(!tv7.isSelected());
            }
        });

        findViewById(R.id.tvAdd).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                add();
            }
        });
    }

    private void add() {
        // The label is checked before anything else, so an empty label sends no request.
        if (EmptyUtils.isEmpty(edtContent.getText().toString())) {
            ToastUtils.show("请输入闹钟标签");
            return;
        }
        ReqAddMaskNoticeParams params = new ReqAddMaskNoticeParams();
        params.setIs_valid(1);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setRemark(edtContent.getText().toString());
        // Seconds after midnight; for example, 07:30 gives 7*3600 + 30*60 = 27000.
        int timeClock = (hour * 60 * 60) + (minute * 60);
        params.setTime_clock(timeClock);
        ArrayList<Integer> weeks = getWeeks();
        // weeks always holds seven flags, so also require at least one selected day
        if (EmptyUtils.isEmpty(weeks) || !weeks.contains(1)) {
            ToastUtils.show("请选择提醒周期");
            return;
        }
        // ArrayList.toString gives a bracketed list such as "[1, 0, 1, 0, 0, 0, 0]". This is the
        // JSON integer list that SkinReminderActivity.rebuildData parses back.
        params.setWeekdays(weeks.toString());
        RetrofitManager.getApiService().addMaskNotice(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // The server's message is shown for every reply, and only a 200 closes the
                        // form.
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode() == 200) {
                            finish();
                        }
                    }
                });

    }

    /**
     * Adds one entry per toggle in tv1 to tv7 order, 1 if selected and 0 if not, so the list
     * always has exactly seven entries.
     */
    private ArrayList<Integer> getWeeks() {
        ArrayList<Integer> list = new ArrayList<>();
        if (tv1.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv2.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv3.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv4.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv5.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv6.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        if (tv7.isSelected()) {
            list.add(1);
        } else {
            list.add(0);
        }
        return list;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_skin_reminder_add_new;
    }
}
