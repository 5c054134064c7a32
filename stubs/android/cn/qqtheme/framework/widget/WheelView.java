// Stand-in for AndroidPicker's cn.qqtheme.framework.widget.WheelView: only its DividerConfig,
// which the pickers here take and keep (the wheels are android.widget.NumberPicker).
package cn.qqtheme.framework.widget;

public class WheelView {

    public static class DividerConfig {
        public int color = 0xFFE0E0E0;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            return this;
        }
    }
}
