// Stand-in for AndroidPicker's wheel-picker popup base (cn.qqtheme.framework.popup/picker): a bottom
// android.app.Dialog with a cancel/submit bar over a row of android.widget.NumberPicker wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean shadowVisible = true;
    private boolean useWeight = true;
    private int topPadding;
    private int topHeight = 40;
    private boolean topLineVisible = true;
    private int topBackgroundColor = Color.WHITE;
    private CharSequence submitText = "确定";
    private int cancelTextSize = 16, submitTextSize = 16;
    private int cancelTextColor = 0xFF666666, submitTextColor = 0xFF0288CE;
    private int textColor = 0xFF333333, labelTextColor = 0xFF333333;
    /**
     * In this stub the divider config only colors the line under the cancel/submit bar;
     * AndroidPicker applies it to the dividers of its own wheels, which the NumberPicker wheels
     * here never get.
     */
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private LinearLayout wheelRow;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Adds the wheels to the row (through {@link #addWheel}) and fills them. */
    protected abstract void makeWheels();

    /** Called when the submit text is tapped, before the dialog closes. */
    protected abstract void onSubmit();

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", cancelTextSize, cancelTextColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = barText(submitText, submitTextSize, submitTextColor);
        submit.setOnClickListener(v -> {
            onSubmit();
            dialog.dismiss();
        });
        top.addView(cancel);
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit);
        root.addView(top, -1, ConvertUtils.toPx(activity, topHeight));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(dividerConfig.color);
            root.addView(line, -1, 1);
        }

        wheelRow = new LinearLayout(activity);
        wheelRow.setGravity(Gravity.CENTER);
        wheelRow.setPadding(0, topPadding, 0, 0);
        makeWheels();
        root.addView(wheelRow, -1, -2);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!shadowVisible) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    private TextView barText(CharSequence text, int sp, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        int pad = ConvertUtils.toPx(activity, 15);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return tv;
    }

    /** Adds one wheel to the row, followed by its label when label is not null. */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker.setTextColor exists only from API 29, so below that the wheels keep the
        // platform text color and setTextColor has no effect in this stub, unlike AndroidPicker,
        // whose own wheels take the text color at every API level.
        if (Build.VERSION.SDK_INT >= 29) wheel.setTextColor(textColor);
        wheelRow.addView(wheel, useWeight ? new LinearLayout.LayoutParams(0, -2, 1) : new LinearLayout.LayoutParams(-2, -2));
        if (label != null) {
            TextView tv = new TextView(activity);
            tv.setText(label);
            tv.setTextColor(labelTextColor);
            wheelRow.addView(tv);
        }
        return wheel;
    }

    /** Shows values on the wheel (at least one entry) and selects the given index. */
    protected static void fill(NumberPicker wheel, String[] values, int selected) {
        if (values.length == 0) values = new String[]{""};
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Height of the cancel/submit bar, in dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
    }
}
