/*
 * Shows products for selection, each row with a check mark, a line total and a quantity stepper.
 * Check taps flip the item's checked flag. Add and reduce taps change the item's num in place
 * through updateView, which redraws the count, line total and minus state. Each of these taps then
 * calls onAllPriceChange, so a listener must be set with setListener before any row can be tapped.
 */
package com.cytalia.shop.adapter.main;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.NumberUtils;
import com.cytalia.shop.R;

import java.util.List;

public class ProductChooseAdapter extends BaseQuickAdapter<RespProductBean, BaseViewHolder> {

    private onItemClickListener listener;

    public ProductChooseAdapter() {
        super(R.layout.adapter_layout_product_choose);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RespProductBean item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDes, item.getDescription());
        // Line total, count and minus state are set from the item on every bind, as updateView sets
        // them, so a recycled row shows its own item's quantity.
        helper.setText(R.id.tvPrice, "￥" + NumberUtils.changeReqDouble(String.valueOf(Double.valueOf(NumberUtils.changeReqDouble(item.getPrice())) * item.getNum())));
        helper.setText(R.id.tvNum, String.valueOf(item.getNum()));
        // Minus is disabled at a count of 1 or less, so taps cannot take num below 1.
        helper.getView(R.id.tvReduce).setEnabled(item.getNum() > 1);
        ImageView ivProduct = helper.getView(R.id.ivProduct);
        GlideManger.load(ivProduct, item.getThumb_cover());

        final ImageView ivChecked = helper.getView(R.id.cbDefault);
        ivChecked.setSelected(item.isChecked());
        ivChecked.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag is flipped on the item first and the view follows it, so the selected
                // state survives rebinding.
                item.setChecked(!item.isChecked());
                ivChecked.setSelected(item.isChecked());
                listener.onAllPriceChange();
            }
        });

        helper.getView(R.id.tvReduce).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateView(helper, item, false);
            }
        });

        helper.getView(R.id.tvAdd).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateView(helper, item, true);
            }
        });
    }

    /**
     * Adds or subtracts one from item.num and redraws this holder. Example: num 2 with reduce
     * gives 1, so minus is disabled; num 1 with add gives 2, and minus is enabled again.
     */
    private void updateView(BaseViewHolder helper, RespProductBean item, boolean isAdd) {
        int productNum = item.getNum();
        if (isAdd) {
            productNum++;
            item.setNum(productNum);
        } else {
            productNum--;
            item.setNum(productNum);
        }

        if (productNum <= 1) {
            // 当前为最小数量
            helper.getView(R.id.tvReduce).setEnabled(false);
        } else {
            helper.getView(R.id.tvReduce).setEnabled(true);
        }

        //记录总价
        double price = Double.valueOf(NumberUtils.changeReqDouble(item.getPrice()));
        // Line price is unit price times count, e.g. 12.5 × 3 = 37.5. tvPrice then shows this line
        // total, as convert does.
        price = price * productNum;
        helper.setText(R.id.tvPrice, "￥" + String.valueOf(NumberUtils.changeReqDouble(String.valueOf(price))));
        //更新数量
        helper.setText(R.id.tvNum, String.valueOf(item.getNum()));

        //通知activity，更新总价
        listener.onAllPriceChange();
    }

    /**
     * 设置选中
     *
     * @param helper
     * @param item
     */
    private void setSelect(BaseViewHolder helper, RespProductBean item) {
        // Makes the row at the holder's adapter position the only checked item and reports its
        // index through onItemChecked. It then redraws every row so the other check marks clear.
        List<RespProductBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (helper.getAdapterPosition() == i) {
                data.get(i).setChecked(true);
                if (listener != null) {
                    listener.onItemChecked(i);
                }
            } else {
                data.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * onAllPriceChange is raised after each check toggle and each quantity step; onItemChecked is
     * raised only from setSelect.
     */
    public interface onItemClickListener {
        @Deprecated
        void onItemChecked(int position);

        void onAllPriceChange();
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
