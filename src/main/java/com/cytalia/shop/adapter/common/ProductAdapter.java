/*
 * Binds product beans into item cards, always setting the image, name, description and display
 * price, then choosing a VIP or regular variant by is_vip. VIP items (is_vip 1) show the VIP badge
 * and a redeem label and hide the original price. Other items show a buy label and a
 * struck-through original price.
 */
package com.cytalia.shop.adapter.common;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.utils.GlideManger;
import com.cytalia.shop.R;

/**
 * Description:商品adapter
 */
public class ProductAdapter extends BaseQuickAdapter<RespProductBean, BaseViewHolder> {
    public ProductAdapter() {
        super(R.layout.item_home_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespProductBean item) {
        GlideManger.load(helper.getView(R.id.ivProduct),item.getThumb_cover());
        helper.setText(R.id.tvTitle,item.getName());
        helper.setText(R.id.tvDes,item.getDescription());
        helper.setText(R.id.tvPrice,"￥"+item.getPrice_display());
        TextView tvBuy=helper.getView(R.id.tvBuy);
        TextView tvOriginalPrice=helper.getView(R.id.tvOriginalPrice);
        // The flag is ORed in, so rebinding a recycled holder keeps the strike-through without
        // clearing other paint flags.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setGone(R.id.ivVip,item.getIs_vip()==1);
        if(1==item.getIs_vip()){
            tvBuy.setText("立即兑换");
            tvOriginalPrice.setVisibility(View.INVISIBLE);
        }else{
            tvBuy.setText("立即购买");
            tvOriginalPrice.setVisibility(View.VISIBLE);
            String priceOriginal;
            // Drops zero cents, e.g. "128.00" shows as ￥128 while "12.50" stays ￥12.50.
            if(item.getPrice_original().contains(".00")){
                priceOriginal=item.getPrice_original().replace(".00","");
            }else{
                priceOriginal=item.getPrice_original();
            }
            tvOriginalPrice.setText("￥"+priceOriginal);
        }

    }
}
