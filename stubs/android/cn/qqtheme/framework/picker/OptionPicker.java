// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker: one wheel of strings,
// reports the picked index and text.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

/**
 * The wheel is an android.widget.NumberPicker, while AndroidPicker draws its own WheelView.
 */
public class OptionPicker extends WheelPicker {
    private final String[] items;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public OptionPicker(Activity activity, List<String> items) {
        this(activity, items.toArray(new String[0]));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected void makeWheels() {
        wheel = addWheel(null);
        fill(wheel, items, 0);
    }

    @Override
    protected void onSubmit() {
        int index = wheel.getValue();
        if (onOptionPickListener != null && index < items.length) {
            onOptionPickListener.onOptionPicked(index, items[index]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
