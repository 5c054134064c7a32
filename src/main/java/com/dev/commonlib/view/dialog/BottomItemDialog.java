/*
 * Bottom action sheet, built in two steps. builder() creates the dialog from a fixed layout, wires
 * the cancel button and pins the window to the bottom at full width. addSheetItem then queues
 * text, colour and listener, and show() turns the queue into rows. builder() must run before
 * show(), because show() uses the dialog and the row container that builder() creates.
 */
package com.dev.commonlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项弹窗：new BottomItemDialog(ctx).builder().addSheetItem(..).show()
 * 点击某一项先关闭弹窗再回调（which 从 1 开始）；“取消”只关闭。
 */
public class BottomItemDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout llItems;
    /**
     * Rows keep the order in which items were added; an item's position plus one becomes the which
     * value passed to its listener.
     */
    private List<SheetItem> sheetItems = new ArrayList<>();

    public BottomItemDialog(Context context) {
        this.context = context;
    }

    public BottomItemDialog builder() {
        dialog = new Dialog(context, R.style.CommonlibDialog);
        dialog.setContentView(R.layout.commonlib_dialog_bottom_item);
        // The rows container is looked up once here and refilled on each show().
        llItems = dialog.findViewById(R.id.commonlib_llItems);
        dialog.findViewById(R.id.commonlib_tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses the platform's input-method window animation for showing and hiding.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        return this;
    }

    public BottomItemDialog addSheetItem(String text, int color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(text, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from the list on every call, so showing again neither duplicates rows
        // nor misses items added since.
        llItems.removeAllViews();
        // Row height is 50dp in pixels for this screen, e.g. 150 px at a density of 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < sheetItems.size(); i++) {
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            // A 1 px divider goes only between rows: three items give item, line, item, line,
            // item.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xFFEEEEEE);
                llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tvItem = new TextView(context);
            tvItem.setText(item.name);
            tvItem.setTextColor(item.color);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed on every tap, even for an item added with a null
                    // listener. Only then does the listener run.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            llItems.addView(tvItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        int color;
        OnSheetItemClickListener listener;

        SheetItem(String name, int color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
