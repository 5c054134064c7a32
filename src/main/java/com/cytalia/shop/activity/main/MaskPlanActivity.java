/*
 * Runs a timed mask plan. A horizontally paged picker of minutes sets currentTime. The action
 * button starts the plan on the server and then counts down currentTime*60 seconds on screen.
 * Pressing the button again while running asks for confirmation, tells the server to stop and
 * restores the icon. isTimering chooses between starting and stopping. disposable holds the
 * running countdown so that a new start, a stop or onDestroy can end it. The other rows open the
 * plan details, the reminders, or a survey web page.
 */
package com.cytalia.shop.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.activity.FunctionActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqUidParams;
import com.dev.commonlib.bean.req.mask.ReqAddMaskPlanParams;
import com.dev.commonlib.bean.req.mask.ReqMaskStatusParams;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.listener.PagerSnapHelperScrollListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.dev.commonlib.view.dialog.EnsureDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.adapter.common.PlanTimeAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MaskPlanActivity extends BaseActivity {

    private ImageView ivAction;
    private RecyclerView rvTime;

    private PlanTimeAdapter timeAdapter;
    private LinearLayoutManager layoutManager;

    private TextView tvTime;

    /**
     * Subscription of the running countdown. It is disposed before a new countdown starts, on a
     * successful stop and in onDestroy.
     */
    private Disposable disposable;

    /**
     * Minutes chosen in the picker. It is sent to the server on start and multiplied by 60 for the
     * countdown.
     */
    private int currentTime = 0;
    /**
     * Set true by startMaskPlanView and set false by a successful stop or when the countdown
     * reaches 0. The action button reads it to decide between starting and stopping.
     */
    private boolean isTimering = false;

    private EnsureDialog ensureDialog;

    @Override
    public void initView(Bundle savedInstanceState) {

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitle("护肤计划");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f_main));
        ivAction = findViewById(R.id.ivAction);
        tvTime = findViewById(R.id.tvTime);

        initTimeRvView();
    }

    private void initTimeRvView() {
        rvTime = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTime.setLayoutManager(layoutManager);

        // The snap helper lets the picker rest on one entry; the scroll listener reports the
        // snapped index through onPageSelected.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvTime);

        timeAdapter = new PlanTimeAdapter();
        rvTime.setAdapter(timeAdapter);

        rvTime.addOnScrollListener(new PagerSnapHelperScrollListener(pagerSnapHelper, new PagerSnapHelperScrollListener.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                // The index reads straight from the adapter data, so the 0 padding entries at
                // either end would set currentTime to 0.
                currentTime = timeAdapter.getData().get(position);
                Log.d(FunctionActivity.TAG, "onPageSelected: ------:" + currentTime);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        }));

    }


    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.rlAction).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // While running, the stop needs confirmation in showPauseDialog; otherwise the
                // plan starts at once with currentTime.
                if (isTimering) { //停止
                    showPauseDialog();
                } else { //开始
                    startMaskPlan();
                }
            }
        });
        findViewById(R.id.llPlan).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SkinPlanDetailsActivity.class);
            }
        });
        findViewById(R.id.llDY).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On API 21 and 22 the survey opens in LollipopWebviewActivity, on every other
                // level in WebViewActivity. Both get the same URL with the user id appended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(MaskPlanActivity.this, URLHelper.getMaskQuestion() + UserBiz.getInstance().getUserModel().getId(), "面膜调研");
                } else {
                    WebViewActivity.start(MaskPlanActivity.this, URLHelper.getMaskQuestion() + UserBiz.getInstance().getUserModel().getId(), "面膜调研");
                }
            }
        });
        findViewById(R.id.llTip).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SkinReminderActivity.class);
            }
        });
    }

    @Override
    public void initData() {

        // Builds 32 entries: indexes 0 and 31 hold 0, and indexes 1 to 30 hold their own index as
        // minutes.
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 31; i++) {
            if (i == 0 || i == 31) {
                list.add(0);
            } else {
                list.add(i);
            }
        }
        timeAdapter.setNewData(list);
        // currentTime starts at 5, since index 5 holds 5, and the list is scrolled to position 4.
        // Until a page is selected, starting the plan sends 5.
        currentTime = list.get(5);
        layoutManager.scrollToPosition(4);

    }

    /**
     * 查询面膜状态
     */
    private void queryMaskTimering() {
        ReqMaskStatusParams reqMaskStatusParams = new ReqMaskStatusParams("1", UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService().queryMaskPlanTimerring(ParamsUtils.baseParams(reqMaskStatusParams)).
                compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        wrapBean.getCode();
                    }
                });

    }

    /**
     * 开始皮肤计划
     */
    private void startMaskPlan() {

        // The loading indicator is closed at the top of onNext, whatever code the server returns.
        ToastLoading.showActivityLoading(false);

        ReqAddMaskPlanParams addMaskPlanParams = new ReqAddMaskPlanParams(UserBiz.getInstance().getUserModel().getId(), currentTime);

        RetrofitManager.getApiService().startMaskPlan(ParamsUtils.baseParams(addMaskPlanParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastLoading.closeActivityLoading();
                        if (wrapBean.getCode() == 200) {
                            startMaskPlanView();
                            // The view is switched first, so tvTime is visible before the first
                            // tick; 5 minutes gives a 300-second countdown.
                            startTimer(currentTime * 60);
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    /**
     * 停止皮肤计划
     */
    private void stopMaskPlan() {

        ToastLoading.showActivityLoading(false);

        RetrofitManager.getApiService().stopMaskPlan(ParamsUtils.baseParams(new ReqUidParams(UserBiz.getInstance().getUserModel().getId())))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastLoading.closeActivityLoading();
                        if (wrapBean.getCode() == 200) {
                            // On a non-200 reply the countdown keeps running and only the server's
                            // info text is shown.
                            stopMaskPlanView();
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    private void startMaskPlanView() {
        isTimering = true;
        ivAction.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        // The text stays empty until the first tick writes it.
        tvTime.setText("");
    }

    private void stopMaskPlanView() {
        tvTime.setVisibility(View.GONE);
        ivAction.setVisibility(View.VISIBLE);

        isTimering = false;
        // Disposing ends the countdown so that later ticks cannot rewrite tvTime or bring the
        // views back.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void startTimer(int seconds) {
        // Only one countdown writes to tvTime at a time; the previous one is ended before the new
        // subscription.
        if (disposable != null) {
            disposable.dispose();
        }
        RxTimerUtil.countdown(seconds).subscribe(new RetrofitCallBack<Integer>() {
            @Override
            public void onSubscribe(
                    Disposable d) {
                super.onSubscribe(d);
                // Keeping d lets stop and onDestroy end this countdown; it is also handed to
                // addCompositeDisposable.
                disposable = d;
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(
                    Integer integer) {
                super.onNext(integer);

                // Each value is treated as the seconds left. At 0 the views and isTimering are
                // reset locally, with no stop request to the server.
                if (integer == 0) {
                    isTimering = false;
                    ivAction.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                    return;
                }

                // 125 seconds gives minute 2 and second 5, shown as "02:05"; the 30-minute maximum
                // starts at "30:00".
                int minute = integer / 60;
                int second = integer - minute * 60;

                String strMin = minute < 10 ? "0" + minute : String.valueOf(minute);
                String strSec = second < 10 ? "0" + second : String.valueOf(second);

                tvTime.setText(strMin + ":" + strSec);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                Log.d(TAG, "onComplete: ---");
            }
        });
    }


    /**
     * The dialog is kept in a field so that both button listeners can dismiss it. Cancel only
     * dismisses; confirm sends the stop request and then dismisses without waiting for the reply.
     */
    private void showPauseDialog() {
        ensureDialog = new EnsureDialog(this).builder()
                .setTitle("确定要停止吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        stopMaskPlan();
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown so that it stops updating views after the activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mask_plan;
    }
}
