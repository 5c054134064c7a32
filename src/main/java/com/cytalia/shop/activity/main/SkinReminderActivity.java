/*
 * Lists the user's skin-care reminders, where a row can be switched on or off or deleted, and a
 * footer opens SkinReminderAddNewActivity to add one. Loading happens in onResume, so the list is
 * fetched again each time the screen returns, including after an add. The title's right text
 * toggles between EDIT and COMPLETE and sets needDelete on every row to match.
 * skinReminderBeanList caches the beans by position, and saveNoticeStatus reads weekdays from it
 * at the adapter position, so deleteItemData removes the same index from both lists to keep them
 * aligned.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.activity.FunctionActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.req.mask.ReqEditMaskNoticeParams;
import com.dev.commonlib.bean.req.mask.ReqSkinNoticeBean;
import com.dev.commonlib.bean.resp.account.RespSkinReminderBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.google.gson.reflect.TypeToken;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.SkinReminderAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class SkinReminderActivity extends BaseActivity {

    private SkinReminderAdapter reminderAdapter;

    /**
     * Nothing in this class changes page, so every query asks for page 1 and takes the page-one
     * branch.
     */
    private int page=1;
    /**
     * The label on the title's right also serves as the mode: EDIT means normal rows, and COMPLETE
     * means rows are flagged for deletion.
     */
    private String rightText = EDIT;
    /**
     * The click handler compares rightText to these constants with equals, so the shown label and
     * the mode check always use the same strings.
     */
    public final static String EDIT = "编辑";
    public final static String COMPLETE = "完成";
    private List<RespSkinReminderBean> skinReminderBeanList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("护肤提醒");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setRightTextColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f_main));
        titleLayout.setRightText(rightText);
        // Each click flips the mode, updates the row flags, and then writes the new label; for
        // example, EDIT becomes COMPLETE and every row gets needDelete true.
        titleLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Log.d(FunctionActivity.TAG, "onNoDoubleClick: ------------");
                if (rightText.equals(EDIT)) {
                    rightText = COMPLETE;
                    updateAdapterData(true);
                } else if (rightText.equals(COMPLETE)) {
                    rightText = EDIT;
                    updateAdapterData(false);
                }
                // Set after the branch so the title shows whichever mode was just chosen.
                titleLayout.setRightText(rightText);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        reminderAdapter = new SkinReminderAdapter();
        recyclerView.setAdapter(reminderAdapter);

        // Footer row whose tvMore opens the add screen. The new reminder appears here through the
        // query in onResume.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_timer_add_more, null, false);
        view.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(SkinReminderAddNewActivity.class);
            }
        });
        reminderAdapter.addFooterView(view);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initData is empty, so this is the only place the list loads, both on first show and on
        // each return to the screen.
        queryData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Uses reminderAdapter, so it depends on initView having created the adapter first. A row
        // click toggles that reminder and a delete click removes it.
        reminderAdapter.setListener(new SkinReminderAdapter.OnItemActionListener() {
            @Override
            public void onReminderItemClick(int pos) {
                editNotice(pos);
            }

            @Override
            public void onItemDeleteClick(int pos) {
                deleteItemData(pos);
            }
        });
    }

    private void updateAdapterData(boolean isEdit) {
        // Flags are changed on the adapter's own beans, and setNewData then redraws every row with
        // the new needDelete value.
        List<RespSkinReminderBean> adapterData = reminderAdapter.getData();
        for (RespSkinReminderBean bean : adapterData) {
            bean.setNeedDelete(isEdit);
        }
        reminderAdapter.setNewData(adapterData);
    }

    private void queryData() {
        RetrofitManager.getApiService().queryMaskNoticeList(
                ParamsUtils.baseParams(new ReqSkinNoticeBean(page, Constants.PAGE_SIZE
                        , UserBiz.getInstance().getUserModel().getId())))
                .compose(SchedulerTransformer.<WrapBean<List<RespSkinReminderBean>>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespSkinReminderBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespSkinReminderBean>> wrapBean) {
                        super.onNext(wrapBean);
                        // Any other code is ignored and the rows already shown stay as they are.
                        if (wrapBean.getCode() == 200) {
                            // Cached in arrival order so its indexes stay in step with the adapter
                            // rows. Page one replaces the rows, so it clears the cache first (not on
                            // resume, while the old rows are still shown).
                            if (page == 1) {
                                // Clearing only when the reply arrives keeps the old rows and the
                                // old cache in step until the new page replaces both.
                                skinReminderBeanList.clear();
                            }
                            if (EmptyUtils.isNotEmpty(wrapBean.getData())) {
                                skinReminderBeanList.addAll(wrapBean.getData());
                            }
                            if (page == 1) {
                                // rebuildData fills each bean's day labels before the adapter gets
                                // the rows.
                                reminderAdapter.setNewData(rebuildData(wrapBean.getData()));
                            } else {
                                reminderAdapter.loadMoreComplete();
                                // An empty later page marks the end of the data; adding the empty
                                // list changes nothing.
                                if (EmptyUtils.isEmpty(wrapBean.getData())) {
                                    reminderAdapter.loadMoreEnd();
                                }
                                reminderAdapter.addData(rebuildData(wrapBean.getData()));
                            }
                        }
                    }
                });
    }

    /**
     * Turns each bean's weekdays JSON array into day labels, with index 0 as Monday and only the
     * value 1 counting. For example, "[1,0,1,0,0,0,0]" gives 周一 and 周三. The same list is changed
     * in place and returned; no list gives an empty one.
     */
    private List<RespSkinReminderBean> rebuildData(List<RespSkinReminderBean> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        for (int index = 0; index < data.size(); index++) {
            String weekdays = data.get(index).getWeekdays();
            List<String> weekStrList = new ArrayList<>();
            // Each weekdays value is parsed with Gson as a JSON list of integers, in the form
            // add() writes, such as "[1, 1, 0, 0, 0, 0, 1]".
            List<Integer> weekNumList = GsonUtils.fromJson(weekdays, new TypeToken<List<Integer>>() {
            }.getType());
            // Positions past 6 match no branch and are skipped, and only the value 1 adds a label;
            // for example, "[0,0,0,0,0,1,1]" gives 周六 and 周日.
            for (int i = 0; i < weekNumList.size(); i++) {
                if (i == 0 && weekNumList.get(0) == 1) {
                    weekStrList.add("周一");
                }

                if (i == 1 && weekNumList.get(1) == 1) {
                    weekStrList.add("周二");
                }

                if (i == 2 && weekNumList.get(2) == 1) {
                    weekStrList.add("周三");
                }

                if (i == 3 && weekNumList.get(3) == 1) {
                    weekStrList.add("周四");
                }

                if (i == 4 && weekNumList.get(4) == 1) {
                    weekStrList.add("周五");
                }

                if (i == 5 && weekNumList.get(5) == 1) {
                    weekStrList.add("周六");
                }
                if (i == 6 && weekNumList.get(6) == 1) {
                    weekStrList.add("周日");
                }
            }
            // Only weekStr is set and weekdays is left as it was, so saveNoticeStatus can still
            // send the original string.
            data.get(index).setWeekStr(weekStrList);
        }
        return data;
    }

    /*
     * 保存开关  is_valid=:0无效 1有效
     * */
    private void editNotice(int pos) {
        // The loading shown here is closed in saveNoticeStatus's onNext.
        ToastLoading.showActivityLoading(false);
        final RespSkinReminderBean item = reminderAdapter.getData().get(pos);
        // A click flips the stored state: a row with 1 is sent as off, and any other value is sent
        // as on.
        if (item.getIs_valid() == 1) {
            saveNoticeStatus(pos, false);
            return;
        }
        saveNoticeStatus(pos, true);

    }

    private void saveNoticeStatus(final int pos, final boolean openStatus) {
        // The row comes from the adapter at pos, but weekdays comes from the cache at the same
        // index, so this relies on the alignment kept by queryData and deleteItemData.
        final RespSkinReminderBean item = reminderAdapter.getData().get(pos);
        ReqEditMaskNoticeParams params = new ReqEditMaskNoticeParams();
        params.setId(item.getId());
        // The request carries the wanted state; the row keeps its old is_valid until the server
        // answers 200.
        params.setIs_valid(openStatus == true ? 1 : 0);
        params.setTime_clock(item.getTime_clock());
        params.setRemark(item.getRemark());
        params.setWeekdays(skinReminderBeanList.get(pos).getWeekdays());
        RetrofitManager.getApiService().editMaskNotice(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // Closed before the code check, so the loading is hidden on both success
                        // and failure replies.
                        ToastLoading.closeActivityLoading();
                        if (wrapBean.getCode() == 200) {
                            item.setIs_valid(openStatus == true ? 1 : 0);
                            // Replaces the row at pos so the adapter redraws it with the new
                            // state.
                            reminderAdapter.setData(pos, item);

                        } else {
                            // Shows the server's message and leaves the row unchanged.
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    private void deleteItemData(final int position) {
        // The position is captured when the click happens, and the reply removes that same index
        // from both lists.
        RespSkinReminderBean item = reminderAdapter.getData().get(position);
        RetrofitManager.getApiService().deleteMaskNotice(
                ParamsUtils.baseParams(new ReqIdParams(item.getId())))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        if (wrapBean.getCode() == 200) {
                            reminderAdapter.remove(position);
                            // keep the cached list aligned with the adapter positions
                            if (position < skinReminderBeanList.size()) {
                                skinReminderBeanList.remove(position);
                            }
                        }
                    }
                });
    }


    /**
     * Left empty because loading is done in onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_skin_reminder;
    }
}
