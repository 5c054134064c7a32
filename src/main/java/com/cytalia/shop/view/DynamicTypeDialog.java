/*
 * Shows a 150 dp wide drop-down popup under an anchor view with three choices. Each choice reports
 * index 0, 1 or 2 to the callback passed to the constructor and closes the popup. Because the
 * popup is built and shown inside the constructor, creating an instance is what displays it. The
 * selected index is drawn in c_971b2f and the others in c_333333. setPosition re-colours the three
 * items for a new index, and -1 leaves none highlighted.
 */
package com.cytalia.shop.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.view.dialog.CustomPopWindow;
import com.cytalia.shop.R;

public class DynamicTypeDialog {

    private OnDynamicTypeListener listener;

    public interface OnDynamicTypeListener {
        void onItemClick(int position);
    }

    public void setListener(OnDynamicTypeListener listener) {
        this.listener = listener;
    }

    private TextView tvRec;
    private TextView tvCollection;
    private TextView tvPublish;
    /**
     * Holds the last index given to setPosition; the constructor's position argument only drives
     * the first colouring and is not stored here.
     */
    private int position = 0;

    public DynamicTypeDialog(Activity activity, View view, int position, OnDynamicTypeListener onItemClickListener) {
        // Content height, dimmed background while open, shown below the anchor with zero x and y
        // offsets; the 80 dp value is the extra argument handed to CustomPopWindow's
        // showAsDropDown.
        CustomPopWindow customPopWindow = new CustomPopWindow.
                PopupWindowBuilder(activity).setView(R.layout.dialog_dynamic_type)
                .size(ResUtil.getDimen(R.dimen.dp_150), LinearLayout.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.top_in_top_out_anim_style)
                .enableBackgroundDark(true)
                .create().showAsDropDown(view, 0, 0, ResUtil.getDimen(R.dimen.dp_80));

        // The views come from the popup just shown, so these fields are set only inside the
        // constructor, and updateView depends on them being set first.
        tvRec = (TextView) customPopWindow.findViewById(R.id.tvRec);
        tvCollection = (TextView) customPopWindow.findViewById(R.id.tvCollection);
        tvPublish = (TextView) customPopWindow.findViewById(R.id.tvPublish);
        updateView(position);
        // Each item reports a fixed index, 0 here, 1 for tvCollection and 2 for tvPublish, then
        // dismisses. The highlight colours are not changed by the click itself.
        tvRec.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(0);
                customPopWindow.dissmiss();
            }
        });

        tvCollection.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(1);
                customPopWindow.dissmiss();
            }
        });

        tvPublish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(2);
                customPopWindow.dissmiss();
            }
        });
    }

    /**
     * Stores the index and re-colours the items. For example, setPosition(1) highlights
     * tvCollection and greys tvRec and tvPublish.
     */
    public void setPosition(int position) {
        this.position = position;
        updateView(position);
    }

    /**
     * Any value other than -1, 0, 1 or 2 matches no case and leaves the current colours unchanged.
     */
    private void updateView(int position) {
        switch (position) {
            case 0:
                tvRec.setTextColor(ResUtil.getColor(R.color.c_971b2f));
                tvCollection.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvPublish.setTextColor(ResUtil.getColor(R.color.c_333333));
                break;
            case 1:
                tvRec.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvCollection.setTextColor(ResUtil.getColor(R.color.c_971b2f));
                tvPublish.setTextColor(ResUtil.getColor(R.color.c_333333));
                break;
            case 2:
                tvRec.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvCollection.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvPublish.setTextColor(ResUtil.getColor(R.color.c_971b2f));
                break;
            case -1:
                tvRec.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvCollection.setTextColor(ResUtil.getColor(R.color.c_333333));
                tvPublish.setTextColor(ResUtil.getColor(R.color.c_333333));
                break;
        }
    }
}
