/*
 * Lets the user review one order item. It shows the item from the OrderChildBean passed in and
 * collects an overall grade from three exclusive choices, three star ratings, review text and an
 * anonymity switch. It then posts all of these to the evaluate endpoint. Callers launch it through
 * start, which stores the bean under "bean" for initView to read back. initView fills the view
 * fields that initListener later uses, and each grade or star tap writes a field that
 * submitComment checks before sending.
 */
package com.cytalia.shop.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqEvaluateParams;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.SDRatingBarView;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 评价订单
 */
public class EvaluateActivity extends BaseActivity {
    /**
     * The three row containers act as the grade choices, and the matching image views show which
     * one is selected.
     */
    private LinearLayout llBest;
    private LinearLayout llGood;
    private LinearLayout llBad;
    private ImageView ivBest;
    private ImageView ivGood;
    private ImageView ivBad;
    private EditText edtContent;
    private Switch switchName;
    private SDRatingBarView ratingBar;
    private SDRatingBarView ratingBar1;
    private SDRatingBarView ratingBar2;

    private OrderChildBean orderChildBean;
    /**
     * Zero in score and in the three star counts means "not chosen yet". submitComment refuses to
     * send while any of them is zero.
     */
    private int score = 0;//1差评；2中评；3好评
    private int miaoShuNum = 0;
    private int wuLiuNum = 0;
    private int fuWuNum = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_evaluate;
    }

    /**
     * The bean goes in as a Serializable extra, and the "bean" key must match the one initView
     * reads.
     */
    public static void start(Context context, OrderChildBean bean) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no bean under "bean" this is null, and the next lines that read it throw. The
        // screen must therefore be opened through start or with the same extra.
        orderChildBean = (OrderChildBean) getIntent().getSerializableExtra("bean");
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("评价订单");

        ImageView ivProduct = findViewById(R.id.ivProduct);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvDes = findViewById(R.id.tvDes);
        TextView tvPrice = findViewById(R.id.tvPrice);
        TextView tvQuantity = findViewById(R.id.tvQuantity);
        TextView tvNum = findViewById(R.id.tvNum);
        GlideManger.load(ivProduct, orderChildBean.getIte_commodity_thumb_cover());
        tvTitle.setText(orderChildBean.getIte_commodity_title());
        tvDes.setText(orderChildBean.getIte_commodity_description());
        tvPrice.setText("￥" + orderChildBean.getIte_commodity_price());
        // The quantity line joins the package count, the unit and a fixed label. For example,
        // package "10" and unit "片" give "10片  |  盒装".
        tvQuantity.setText(orderChildBean.getIte_commodity_quantity_package()
                + orderChildBean.getIte_commodity_unit()
                + "  |  "
                + "盒装");
        // Appending "" turns the quantity into text. If getQuantity returns an int, passing it
        // alone to setText would pick the resource-id overload.
        tvNum.setText(orderChildBean.getQuantity() + "");

        llBest = findViewById(R.id.llBest);
        llGood = findViewById(R.id.llGood);
        llBad = findViewById(R.id.llBad);
        ivBest = findViewById(R.id.ivBest);
        ivGood = findViewById(R.id.ivGood);
        ivBad = findViewById(R.id.ivBad);

        edtContent = findViewById(R.id.edtContent);
        switchName = findViewById(R.id.switchName);
        ratingBar = findViewById(R.id.ratingBar);
        ratingBar1 = findViewById(R.id.ratingBar1);
        ratingBar2 = findViewById(R.id.ratingBar2);

        // The bars map out of layout order. ratingBar sets miaoShuNum (sent as star_agree),
        // ratingBar1 sets fuWuNum (star_service) and ratingBar2 sets wuLiuNum (star_delivery).
        ratingBar.setonRateSelectedListener(rating -> miaoShuNum = rating);
        ratingBar1.setonRateSelectedListener(rating -> fuWuNum = rating);
        ratingBar2.setonRateSelectedListener(rating -> wuLiuNum = rating);
    }

    @Override
    public void initListener() {
        super.initListener();
        // These listeners use the row and image fields that initView assigns, so initView must
        // have run first. Each grade row selects its own image and clears the other two, so one
        // image shows selected and score holds the matching 3, 2 or 1.
        llBest.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ivBest.setSelected(true);
                ivGood.setSelected(false);
                ivBad.setSelected(false);
                score = 3;
            }
        });
        llGood.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ivBest.setSelected(false);
                ivGood.setSelected(true);
                ivBad.setSelected(false);
                score = 2;
            }
        });
        llBad.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ivBest.setSelected(false);
                ivGood.setSelected(false);
                ivBad.setSelected(true);
                score = 1;
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitComment();
            }
        });

    }

    /**
     * The checks run in a fixed order and stop at the first gap, with a toast each time: text
     * first, then grade, then the three star counts. Only when all of them pass are the values
     * copied into ReqEvaluateParams.
     */
    private void submitComment() {
        if (EmptyUtils.isEmpty(edtContent.getText().toString())) {
            ToastUtils.show("请输入评价内容");
            return;
        }
        if (score == 0) {
            ToastUtils.show("请选择评价");
            return;
        }
        if (miaoShuNum == 0) {
            ToastUtils.show("请完善评价选项");
            return;
        }
        if (wuLiuNum == 0) {
            ToastUtils.show("请完善评价选项");
            return;
        }
        if (fuWuNum == 0) {
            ToastUtils.show("请完善评价选项");
            return;
        }
        ReqEvaluateParams params = new ReqEvaluateParams();
        // The id sent as sal_order_id is the child bean's own id.
        params.setSal_order_id(orderChildBean.getId());
        params.setContent(edtContent.getText().toString());
        // The switch maps to 1 when anonymous and 0 otherwise.
        params.setIs_anonymous(switchName.isChecked()?1:0);
        params.setScore(score);
        params.setStar_agree(miaoShuNum);
        params.setStar_delivery(wuLiuNum);
        params.setStar_service(fuWuNum);
        RetrofitManager.getApiService()
                .evaluateProduct(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>(){
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // The server's info text is shown for every response, and only code 200
                        // also closes the screen.
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode()==200){
                            // Listeners match on this exact action, so renaming it breaks their
                            // refresh. The event is posted before finish(), so they hear it even
                            // as this screen closes.
                            EventBus.getDefault().post(new MessageEvent("EVENT_EVALUATE_SUCCESS"));
                            finish();
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }
}
