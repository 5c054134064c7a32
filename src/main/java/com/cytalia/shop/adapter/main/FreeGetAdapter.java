/*
 * Binds free-product rows: a label image loaded through GlideManger, a label strip shown only when
 * process is above zero, and a row of five progress boxes. quantity_get decides how many boxes are
 * visible: 3 hides boxes 3 and 4, 4 hides box 4, and any other value shows all five. process
 * decides how many of the visible boxes are enabled, and box 5 always stands for the final step.
 */
package com.cytalia.shop.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.utils.GlideManger;
import com.cytalia.shop.R;
import com.cytalia.shop.entity.FreeProductEntity;

/**
 * 全免
 */
public class FreeGetAdapter extends BaseQuickAdapter<FreeProductEntity, BaseViewHolder> {
    public FreeGetAdapter() {
        super(R.layout.adapter_layout_free_get);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeProductEntity item) {
        ImageView iv_label = helper.getView(R.id.iv_label);
        GlideManger.load(iv_label, item.getImg());
        helper.setVisible(R.id.llLabel, item.getProcess() > 0);
        TextView process1 = helper.getView(R.id.tvProcess1);
        TextView process2 = helper.getView(R.id.tvProcess2);
        TextView process3 = helper.getView(R.id.tvProcess3);
        TextView process4 = helper.getView(R.id.tvProcess4);
        TextView process5 = helper.getView(R.id.tvProcess5);
        // A recycled row keeps the boxes its last item enabled, so all start disabled here.
        process1.setEnabled(false);
        process2.setEnabled(false);
        process3.setEnabled(false);
        process4.setEnabled(false);
        process5.setEnabled(false);
        // Three steps use boxes 1, 2 and 5. Example: quantity 3 with process 3 enables 1, 2 and 5
        // while 3 and 4 are gone; a process outside 1 to 3 enables none.
        if (item.getQuantity_get() == 3) {
            process3.setVisibility(View.GONE);
            process4.setVisibility(View.GONE);
            if (item.getProcess() == 1) {
                process1.setEnabled(true);
            }else if(item.getProcess() == 2){
                process1.setEnabled(true);
                process2.setEnabled(true);
            }else if(item.getProcess() == 3){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process5.setEnabled(true);
            }
        } else {
            process3.setVisibility(View.VISIBLE);
            process4.setVisibility(View.VISIBLE);
        }

        // Four steps use boxes 1, 2, 3 and 5, so process 4 enables all four visible boxes. The
        // else branch skips quantity 3 so that it does not re-show the box 4 hidden above.
        if (item.getQuantity_get() == 4) {
            process4.setVisibility(View.GONE);
            if (item.getProcess() == 1) {
                process1.setEnabled(true);
            }else if(item.getProcess() == 2){
                process1.setEnabled(true);
                process2.setEnabled(true);
            }else if(item.getProcess() == 3){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process3.setEnabled(true);
            }else if(item.getProcess() == 4){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process3.setEnabled(true);
                process5.setEnabled(true);
            }
        } else if (item.getQuantity_get() != 3) {
            process4.setVisibility(View.VISIBLE);
        }

        // With five steps every box is visible and process n enables boxes 1 to n. Any quantity
        // other than 3, 4 or 5 shows all boxes and leaves every one disabled, and so does process
        // 0.
        if (item.getQuantity_get() == 5) {
            if (item.getProcess() == 1) {
                process1.setEnabled(true);
            }else if(item.getProcess() == 2){
                process1.setEnabled(true);
                process2.setEnabled(true);
            }else if(item.getProcess() == 3){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process3.setEnabled(true);
            }else if(item.getProcess() == 4){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process3.setEnabled(true);
                process4.setEnabled(true);
            }else if(item.getProcess() == 5){
                process1.setEnabled(true);
                process2.setEnabled(true);
                process3.setEnabled(true);
                process4.setEnabled(true);
                process5.setEnabled(true);
            }
        }
    }
}
