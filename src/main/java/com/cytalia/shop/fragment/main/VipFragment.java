/*
 * Builds the member page: profile and balances from the cached UserModel held by UserBiz, a
 * horizontal list of product types fetched from the server, and for the checked type a quota
 * summary plus a day/hour/minute/second countdown. initView binds views and creates the type
 * adapter, initListener attaches click handlers to them, and lazyLoad fills the profile and starts
 * queryType. queryType keeps the type-1 entries, checks the first and passes it to
 * queryServiceList, whose reply goes to buildData, which writes the counters and starts or stops
 * the countdown. The disposable field and the text that buildData puts on tvOpenVIP are state that
 * later calls and clicks read back.
 */
package com.cytalia.shop.fragment.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.bean.resp.product.RespServiceProductBean;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.main.FreeGetActivity;
import com.cytalia.shop.activity.main.PostImgActivity;
import com.cytalia.shop.adapter.home.HomeProductTypeAdapter;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.UserBiz;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipFragment extends LazyFragment {

    private ImageView ivAvatar;
    private TextView tvUsername;
    private TextView tvID;
    private TextView tvConsumeNum;
    private TextView tvActivityNum;
    private TextView tvRedNum;
    private TextView tvVipStatus;
    private TextView tvAllNumAYear;
    private TextView tvStatusSwitch1;
    private TextView tvAddTips;
    private TextView tvStatusSwitch2;
    private TextView tvStatusSwitch3;
    private TextView tvDay,tvHour,tvMinute,tvSecond;
    private TextView tvOpenVIP;

    private HomeProductTypeAdapter typeAdapter;
    /**
     * Subscription of the running countdown, stored in onSubscribe; startTimer and buildData
     * dispose it so a stale countdown stops writing to the four time views. Null until the first
     * countdown subscribes.
     */
    private Disposable disposable;

    /**
     * Creates a fresh fragment on every call; nothing is cached or shared between instances.
     */
    public static VipFragment getInstance() {
        return new VipFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    /**
     * typeAdapter must be created here, before initListener registers its title-click listener on
     * it, or that call would hit a null adapter.
     */
    @Override
    protected void initView() {
        ivAvatar = findViewById(R.id.ivAvatar);
        tvUsername = findViewById(R.id.tvUsername);
        tvID = findViewById(R.id.tvID);
        tvConsumeNum = findViewById(R.id.tvConsumeNum);
        tvActivityNum = findViewById(R.id.tvActivityNum);
        tvRedNum = findViewById(R.id.tvRedNum);
        tvVipStatus = findViewById(R.id.tvVipStatus);
        tvAllNumAYear = findViewById(R.id.tvAllNumAYear);
        tvStatusSwitch1 = findViewById(R.id.tvStatusSwitch1);
        tvAddTips = findViewById(R.id.tvAddTips);
        tvStatusSwitch2 = findViewById(R.id.tvStatusSwitch2);
        tvStatusSwitch3 = findViewById(R.id.tvStatusSwitch3);
        tvDay = findViewById(R.id.tvDay);
        tvHour = findViewById(R.id.tvHour);
        tvMinute = findViewById(R.id.tvMinute);
        tvSecond = findViewById(R.id.tvSecond);
        tvOpenVIP = findViewById(R.id.tvOpenVIP);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        typeAdapter = new HomeProductTypeAdapter();
        recyclerView.setAdapter(typeAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Copies whatever tvID shows at tap time, which is the invite code once lazyLoad has run
        // and the layout's own text before that.
        findViewById(R.id.tvCopyId).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 首先获取到系统的剪切板
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", tvID.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
            }
        });

        // 开通会员／兑换
        tvOpenVIP.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The action follows the label that buildData last wrote ("兑换" for VIP users, "开通"
                // otherwise), not the user model itself; before any buildData the layout's default
                // text falls to the else branch.
                if ("兑换".equals(tvOpenVIP.getText().toString())) {
                    FreeGetActivity.start(mActivity,0);
                }else{
                    // Only posts EVENT_MAIN_TAB with index 0; this fragment does not change tabs
                    // itself.
                    EventBus.getDefault().post(new MessageEvent("EVENT_MAIN_TAB", 0));
                }
            }
        });

        findViewById(R.id.llConsume).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventBus.getDefault().post(new MessageEvent("EVENT_MAIN_TAB", 0));
            }
        });

        findViewById(R.id.llActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.llRedPackageShare).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // API levels 21 and 22 open LollipopWebviewActivity, every other level opens
                // WebViewActivity, with the same URL and title. The user id is appended directly
                // to the base URL with no separator added here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(mActivity,URLHelper.getActivityRedUrl()+UserBiz.getInstance().getUserModel().getId(),"活动奖励");
                } else {
                    WebViewActivity.start(mActivity,URLHelper.getActivityRedUrl()+UserBiz.getInstance().getUserModel().getId(),"活动奖励");
                }
            }
        });

        // 收起、打开会员卡
        findViewById(R.id.tvRightTitle).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any state other than GONE, including INVISIBLE, counts as shown, so the tap sets
                // it to GONE.
                LinearLayout llBottomVipRight = findViewById(R.id.llBottomVipRight);
                if (llBottomVipRight.getVisibility() == View.GONE) {
                    llBottomVipRight.setVisibility(View.VISIBLE);
                }else {
                    llBottomVipRight.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.llFans).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Index 1 here, while the consume and upgrade entries post index 0.
                EventBus.getDefault().post(new MessageEvent("EVENT_MAIN_TAB", 1));
            }
        });

        findViewById(R.id.llPost).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(PostImgActivity.class);
            }
        });

        findViewById(R.id.llInviteFriends).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The share URL is the friends-share base URL with the user id appended; the other
                // arguments are passed to ShareBiz.share as fixed values.
                ShareBiz.getInstance().share("TYPE_INVITE_FRIENDS","稍等一下，先来领取10元红包","领取省钱 | 分享赚钱","",
                        URLHelper.getFriendsShareUrl()+UserBiz.getInstance().getUserModel().getId(),1);
            }
        });

        findViewById(R.id.ivJumpVipCenter).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // lazyLoad hides this image when the distributor id is empty, so the tap is
                // normally reachable only with a non-empty id appended.
                String url = URLHelper.getDistributorHomeUrl() + UserBiz.getInstance().getUserModel().getCha_distributor_id();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(mActivity,url,"经销商中心");
                } else {
                    WebViewActivity.start(mActivity,url,"经销商中心");
                }
            }
        });

        // 规格item选择监听
        typeAdapter.setTypeTitleClickListener(new HomeProductTypeAdapter.OnTypeTitleClickListener() {
            @Override
            public void onTypeTitleClick(int position) {
                // The position argument is unused; the type comes from the adapter's checked item,
                // and every tap, even on the already-checked title, sends a new service query.
                queryServiceList(typeAdapter.getCurrentCheckedItemData());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // queryType runs asynchronously; the profile fields below fill at once from the cached
        // UserModel and do not wait for it.
        queryType();

        UserModel userModel = UserBiz.getInstance().getUserModel();
        GlideManger.load(ivAvatar,userModel.getAvatar());
        // Falls back to the mobile number when the name is empty.
        tvUsername.setText(EmptyUtils.isEmpty(userModel.getName()) ? userModel.getMobile():userModel.getName());
        tvID.setText(userModel.getCode_invite());

        String amountConsume = userModel.getAmount_consume();
        // Strips ".00" so "12.00" shows as "12" while "12.50" is unchanged; replace removes every
        // occurrence, not only a trailing one.
        if (amountConsume.contains(".00")) {
            amountConsume = amountConsume.replace(".00","");
        }
        tvConsumeNum.setText(amountConsume);

        String amountActivity = userModel.getAmount_rebate();
        if (amountActivity.contains(".00")) {
            amountActivity = amountActivity.replace(".00","");
        }
        tvActivityNum.setText(amountActivity);

        String amountRedPackage = userModel.getAmount_redpacket();
        if (amountRedPackage.contains(".00")) {
            amountRedPackage = amountRedPackage.replace(".00","");
        }
        tvRedNum.setText(amountRedPackage);

        // Only the VIP branch changes section visibility; the non-VIP branch leaves the layout
        // defaults and only switches the label and its click target.
        if (userModel.getIs_vip() == 1) {
            tvVipStatus.setText("VIP领取");
            hideBeforeVipView();
            showAfterVipView();
            tvVipStatus.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    FreeGetActivity.start(mActivity,0);
                }
            });
        }else{
            tvVipStatus.setText("会员升级");
            tvVipStatus.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    EventBus.getDefault().post(new MessageEvent("EVENT_MAIN_TAB", 0));
                }
            });
        }

        if (EmptyUtils.isEmpty(userModel.getCha_distributor_id())) {
            findViewById(R.id.ivJumpVipCenter).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ivJumpVipCenter).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 查询产品类型
     */
    private void queryType() {
        // Only code 200 is handled; any other code is dropped with no message from this method,
        // and transport errors go to RetrofitCallBack's own handling.
        RetrofitManager.getApiService().productType().compose(SchedulerTransformer.<WrapBean<List<RespProductTypeBean>>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductTypeBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductTypeBean>> listWrapBean) {
                        super.onNext(listWrapBean);

                        if (listWrapBean.getCode() == 200) {
                            List<RespProductTypeBean> typeList = new ArrayList<>();
                            for(RespProductTypeBean typeBean:listWrapBean.getData()) {
                                // Keeps only entries whose type is 1. If none remain the method
                                // returns, leaving the adapter, counters and any running countdown
                                // as they were.
                                if (typeBean.getType() == 1) {
                                    typeList.add(typeBean);
                                }
                            }
                            if (typeList.isEmpty()) {
                                return;
                            }

                            // Marking the first item checked before setNewData makes it the
                            // adapter's current item, which the title-click listener later reads
                            // back.
                            typeList.get(0).setChecked(true);
                            typeAdapter.setNewData(typeList);
                            queryServiceList(typeList.get(0));
                        }
                    }
                });
    }

    private void queryServiceList(RespProductTypeBean typeBean) {
        // The request pairs the chosen type's id with the current user's id.
        ReqProductListParams reqProductListParams = new ReqProductListParams(typeBean.getId(), UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().queryService(ParamsUtils.baseParams(reqProductListParams)).
                compose(SchedulerTransformer.<WrapBean<RespServiceProductBean>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespServiceProductBean>>() {
                    @Override
                    public void onNext(WrapBean<RespServiceProductBean> respServiceProductBeanWrapBean) {
                        super.onNext(respServiceProductBeanWrapBean);
                        if (respServiceProductBeanWrapBean.getCode() == 200) {
                            // A count of 0 is treated as no data and null is passed even if data
                            // is present, so buildData falls back to the type's own counters.
                            if (respServiceProductBeanWrapBean.getCount() == 0) {
                                buildData(typeBean,null);
                            }else{
                                buildData(typeBean,respServiceProductBeanWrapBean.getData());
                            }
                        }
                    }
                });
    }

    /**
     * 根据是否有服务数据显示可领数量和倒计时，并区分VIP与非VIP的展示
     */
    private void buildData(RespProductTypeBean typeBean,RespServiceProductBean productBean) {
        int total = 0;
        int count_received = 0;
        int count_acquired = 0;
        int venue_dresidue = 0;
        // With no service bean the counts come from the type bean, the countdown is disposed and
        // the four time views are reset to "00"; with a bean, its counts are used and a countdown
        // starts from its remaining seconds.
        if (EmptyUtils.isEmpty(productBean)) {
            total = typeBean.getCount_total();
            count_received = typeBean.getCount_received();
            count_acquired = typeBean.getCount_acquired();
            venue_dresidue = typeBean.getCount_acquired();

            if (disposable != null) {
                disposable.dispose();
            }
            tvDay.setText("00");
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
        }else{
            total = productBean.getCount_total();
            count_received = productBean.getCount_received();
            count_acquired = productBean.getCount_acquired();
            venue_dresidue = productBean.getCount_acquired();
            startTimer(productBean.getSecond_remain());
        }

        // These three writes fill the views for the VIP layout; the non-VIP branch below
        // overwrites switch2 and switch3 and hides switch1.
        tvStatusSwitch1.setText(String.valueOf(count_acquired));
        tvStatusSwitch2.setText("/"+total+typeBean.getUnit());
        tvStatusSwitch3.setText("可兑换" + venue_dresidue + typeBean.getUnit());
        tvAllNumAYear.setText("一年可领"+total+typeBean.getUnit());
        tvAddTips.setText("后自动增加"+typeBean.getQuantity_package() + typeBean.getUnit());
        // VIP shows acquired and "/total unit" in two views. Non-VIP puts both numbers in switch3:
        // count_acquired 3, total 12 and unit "X" give "3/12X", in the main red colour.
        if (UserBiz.getInstance().getUserModel().getIs_vip() == 1) {
            tvOpenVIP.setText("兑换");

            tvStatusSwitch1.setText(String.valueOf(count_acquired));
            tvStatusSwitch2.setText("/"+total+typeBean.getUnit());
            tvStatusSwitch3.setText("可兑换" + venue_dresidue + typeBean.getUnit());
        }else{
            tvOpenVIP.setText("开通");
            tvStatusSwitch1.setVisibility(View.GONE);
            tvStatusSwitch2.setText(typeBean.getQuantity_package()+typeBean.getUnit()+"换一盒");
            tvStatusSwitch2.setTextColor(ResUtil.getColor(R.color.c_333333));

            tvStatusSwitch3.setText(count_acquired+"/"+total+typeBean.getUnit());
            tvStatusSwitch3.setTextColor(ResUtil.getColor(R.color.c_971b2f_main));

        }
    }

    private void startTimer(int timeLeft) {
        // Disposing first keeps a single countdown feeding the time views when a new type is
        // chosen.
        if (disposable != null) {
            disposable.dispose();
        }
        RxTimerUtil.countdown(timeLeft).subscribe(new RetrofitCallBack<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                // Stored in onSubscribe, before any value arrives, so a later startTimer or
                // buildData can stop this countdown even before its first tick.
                disposable = d;
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(Integer value) {
                super.onNext(value);

                // Splits the value as seconds into whole units. For 90061: day = 1, dayRemain =
                // 90061 - 86400 = 3661, hour = 1, hourRemain = 61, minute = 1, second = 1, shown
                // as 01:01:01:01.
                int day = value/60/60/24;
                int dayRemain = value-day*24*60*60;
                int hour = dayRemain/60/60;
                int hourRemain = dayRemain-hour*60*60;
                int minute = hourRemain/60;
                int second = hourRemain-minute*60;

                // Pads each unit below 10 with a leading zero; days of 100 or more show three
                // digits.
                if (day < 10) {
                    tvDay.setText("0"+day);
                }else{
                    tvDay.setText(String.valueOf(day));
                }

                if (hour < 10) {
                    tvHour.setText("0"+hour);
                }else{
                    tvHour.setText(String.valueOf(hour));
                }

                if (minute < 10) {
                    tvMinute.setText("0"+minute);
                }else{
                    tvMinute.setText(String.valueOf(minute));
                }

                if (second < 10) {
                    tvSecond.setText("0"+second);
                }else{
                    tvSecond.setText(String.valueOf(second));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Only logs; the views keep the last emitted value, and the disposable field still
                // holds this finished subscription.
                Log.d(TAG, "onComplete: ---");
            }
        });
    }

    /**
     * 非VIP
     */
    private void hideBeforeVipView() {
        // Run only for VIP users from lazyLoad; hides the open-VIP and consumption sections.
        LinearLayout llOpenVip = findViewById(R.id.llOpenVip);
        LinearLayout llConsumption = findViewById(R.id.llConsumption);

        llOpenVip.setVisibility(View.GONE);
        llConsumption.setVisibility(View.GONE);
    }

    /**
     * VIP
     */
    private void showAfterVipView() {
        // Shows the distributor-centre image here, but lazyLoad's later check of the distributor
        // id runs after this and decides its final visibility.
        ImageView ivJumpVipCenter = findViewById(R.id.ivJumpVipCenter);
        LinearLayout llVipTopInfo = findViewById(R.id.llVipTopInfo);

        ivJumpVipCenter.setVisibility(View.VISIBLE);
        llVipTopInfo.setVisibility(View.VISIBLE);
    }
}
