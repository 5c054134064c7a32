/*
 * Builds and shows a share popup at the bottom of the activity's content view as soon as it is
 * constructed, without dimming the background. Each of its three targets passes the matching
 * ShareBiz constant to the ShareListener and then closes the popup. Passing TYPE_SAVE_GONE as the
 * type hides the save option. The two-argument constructor passes an empty type, so save stays
 * visible.
 */
package com.cytalia.shop.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.listener.ShareListener;
import com.dev.commonlib.view.dialog.CustomPopWindow;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.ShareBiz;

public class ShareDialog {

    /**
     * The type value that hides the save entry; any other value, including empty or null, leaves
     * it shown, since equals is called on this constant.
     */
    public static final String TYPE_SAVE_GONE = "TYPE_SAVE_GONE";

    public ShareDialog(Activity activity, ShareListener listener) {
        this(activity, "", listener);
    }

    public ShareDialog(Activity activity, String type, ShareListener listener) {
        CustomPopWindow popWindow = new CustomPopWindow.
                PopupWindowBuilder(activity).setView(R.layout.dialog_share)
                .setAnimationStyle(R.style.bottom_in_bottom_out_anim_style)
                .enableBackgroundDark(false)
                .create().showAtLocation(activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        if (TYPE_SAVE_GONE.equals(type)) {
            popWindow.findViewById(R.id.llSave).setVisibility(View.GONE);
        }

        // share types: 1 = WeChat, 2 = WeChat moments, 4 = save
        popWindow.findViewById(R.id.llWX).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                // The listener runs before dismissal, so it is called while the popup is still on
                // screen.
                listener.share(ShareBiz.SHARE_WX_FRIENDS);
                popWindow.dissmiss();
            }
        });

        popWindow.findViewById(R.id.llWxCircle).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                listener.share(ShareBiz.SHARE_WX_CIRCLE);
                popWindow.dissmiss();
            }
        });

        popWindow.findViewById(R.id.llSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                listener.share(ShareBiz.SHARE_SAVE);
                popWindow.dissmiss();
            }
        });
    }

}
