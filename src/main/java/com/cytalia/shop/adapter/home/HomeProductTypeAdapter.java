/*
 * Drives a row of product type tabs in which the checked flag on each bean decides its colors.
 * Tapping an unchecked tab makes it the only checked one, rebinds the data and then tells the
 * registered OnTypeTitleClickListener which position was chosen. getCurrentCheckedItemData lets
 * callers read the selection back.
 */
package com.cytalia.shop.adapter.home;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;

import java.util.List;

/**
 * Description:商品类型title
 */
public class HomeProductTypeAdapter extends BaseQuickAdapter<RespProductTypeBean, BaseViewHolder> {
    private OnTypeTitleClickListener typeTitleClickListener;
    public HomeProductTypeAdapter() {
        super(R.layout.adapter_item_produt_title_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespProductTypeBean item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvDes = helper.getView(R.id.tvDes);
        tvTitle.setText(item.getName());
        tvDes.setText(item.getDescription());
        // Checked tabs use color c_971b2f for both texts and other tabs use c_666666; both
        // branches set a color, so a recycled view never keeps an old one.
        if(item.isChecked()){
            tvDes.setTextColor(ResUtil.getColor(R.color.c_971b2f));
            tvTitle.setTextColor(ResUtil.getColor(R.color.c_971b2f));
        }else{
            tvDes.setTextColor(ResUtil.getColor(R.color.c_666666));
            tvTitle.setTextColor(ResUtil.getColor(R.color.c_666666));

        }
        helper.getView(R.id.llTab).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping the already checked tab does nothing, so the listener fires only on a
                // real change of selection.
                if(item.isChecked())return;
                //构造新数据
                buildNewData(helper.getAdapterPosition());
            }
        });
    }
    /**
     * The position comes from getAdapterPosition at tap time, and every bean is rewritten, e.g.
     * tapping position 2 of 4 leaves only index 2 checked. setNewData rebinds the list before the
     * listener runs.
     */
    private void buildNewData(int position){
        List<RespProductTypeBean> dataList=getData();
        for (int i = 0; i < dataList.size(); i++) {
            if(i==position){
                dataList.get(i).setChecked(true);

            }else{
                dataList.get(i).setChecked(false);

            }
        }
        //刷新
        setNewData(dataList);
        if(typeTitleClickListener!=null){
            typeTitleClickListener.onTypeTitleClick(position);
        }
    }

    /**
     * Returns the first checked bean, or null when none is checked, e.g. when no bean arrived
     * checked and no tab has been tapped yet.
     */
    public RespProductTypeBean getCurrentCheckedItemData(){
        List<RespProductTypeBean> dataList=getData();
        for (int i = 0; i < dataList.size(); i++) {
                RespProductTypeBean bean=dataList.get(i);
                if(bean.isChecked()==true){
                    return bean;
                }
        }
        return null;
    }
    public void setTypeTitleClickListener(OnTypeTitleClickListener typeTitleClickListener) {
        this.typeTitleClickListener = typeTitleClickListener;
    }
    public interface OnTypeTitleClickListener{
        void onTypeTitleClick(int position);

    }
}
