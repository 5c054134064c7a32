/*
 * Binds each cart product to a row showing its image, name, description, line total and quantity.
 * Tapping the row toggles the bean's checked flag, and the plus and minus buttons change its
 * quantity through updateView. Both paths change the bean first and then call onAllPriceChange, so
 * the host can recompute the overall price from the data. Rows are redrawn in place rather than
 * through an adapter notify. The listener must be set before the user taps anything, because every
 * handler calls it directly.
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

public class ShoppingCartAdapter extends BaseQuickAdapter<RespProductBean, BaseViewHolder> {

    /**
     * Called after every selection or quantity change; setListener has to run before the list
     * becomes interactive.
     */
    private OnAdapterChangeListener listener;

    public interface OnAdapterChangeListener {
        void onAllPriceChange();
    }

    public ShoppingCartAdapter() {
        super(R.layout.adapter_item_shooping_cart);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RespProductBean item) {
        GlideManger.load(helper.getView(R.id.ivProduct), item.getThumb_cover());
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDes, item.getDescription());
        helper.setText(R.id.tvPrice, "￥" + item.getPrice_display());
        // Captured so the row click handler can update this same icon in place.
        final ImageView ivSelect = helper.getView(R.id.ivSelect);
        helper.getView(R.id.rootView).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The bean is flipped first and the icon then mirrors it, so a later rebind at the
                // end of convert shows the same state.
                item.setChecked(!item.isChecked());
                ivSelect.setSelected(item.isChecked());
                listener.onAllPriceChange();
            }
        });
        // Shows the line total, unit price times quantity, to two decimals. For example, price 12.5
        // with quantity 3 shows "37.50".
        helper.setText(R.id.tvPrice, NumberUtils.changeReqDouble(String.valueOf(Double.valueOf(NumberUtils.changeReqDouble(item.getPrice())) * item.getNum())));
        helper.setText(R.id.tvNum, String.valueOf(item.getNum()));
        // At quantity 1 or below the reduce button is disabled, so that button cannot take the
        // count under 1.
        if (item.getNum() <= 1) {
            helper.getView(R.id.tvReduce).setEnabled(false);
        } else {
            helper.getView(R.id.tvReduce).setEnabled(true);
        }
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
        ivSelect.setSelected(item.isChecked());
    }

    /**
     * Moves the bean's quantity by one, then refreshes only this row's reduce button, line total
     * and count before notifying the listener. For example, with quantity 1 and price 12.5, an add
     * gives 2, enables reduce and shows "25.00".
     */
    private void updateView(BaseViewHolder helper, RespProductBean item, boolean isAdd) {
        int num = item.getNum();
        if (isAdd) {
            num = ++num;
            item.setNum(num);
        } else {
            num = --num;
            item.setNum(num);
        }
        // Reducing from 2 to 1 disables the button again, so a count that starts at 1 or more
        // stays at least 1.
        if (num <= 1) {
            helper.getView(R.id.tvReduce).setEnabled(false);
        } else {
            helper.getView(R.id.tvReduce).setEnabled(true);
        }
        helper.setText(R.id.tvPrice, NumberUtils.changeReqDouble(String.valueOf(Double.valueOf(NumberUtils.changeReqDouble(item.getPrice())) * item.getNum())));
        helper.setText(R.id.tvNum, String.valueOf(item.getNum()));
        listener.onAllPriceChange();
    }

    public void setListener(OnAdapterChangeListener listener) {
        this.listener = listener;
    }
}
