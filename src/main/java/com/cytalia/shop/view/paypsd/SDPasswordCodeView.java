/*
 * Builds six boxed cells and lays an invisible numeric EditText of the same height over them.
 * Keystrokes go into the EditText, whose TextWatcher redraws the dots and tells the listener.
 * getInputContent reads that text, and clearInputContent empties it, which runs the watcher too.
 */
package com.cytalia.shop.view.paypsd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位支付密码输入框：六个格子显示圆点，上面盖一个透明的 EditText 接收键盘输入
 */
public class SDPasswordCodeView extends FrameLayout {

    private static final int CODE_LENGTH = 6;
    private final TextView[] cells = new TextView[CODE_LENGTH];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;
    /**
     * 上一次的长度，变短即为删除
     */
    private int lastLength;

    public SDPasswordCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp in pixels, e.g. 132 px at density 3. Cells and EditText share it, so the overlay
        // lines up with the boxes.
        int cellHeight = (int) (44 * getResources().getDisplayMetrics().density);

        LinearLayout cellLayout = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(1, Color.parseColor("#999999"));
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setBackground(box);
            // Width 0 with weight 1 splits the row equally among the six cells.
            cellLayout.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
            cells[i] = cell;
        }
        addView(cellLayout, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters, so the length never goes above CODE_LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        // Transparent text, a hidden cursor and no long-click mean only the cells show the input,
        // and no selection or paste menu appears.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        // Added after cellLayout, so it sits on top and takes the touches that open the keyboard.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Cells below the length show a dot: at length 3, cells 0 to 2 are dotted and
                    // 3 to 5 are blank.
                    cells[i].setText(i < length ? "●" : "");
                }
                boolean deleted = length < lastLength;
                // Updated before the listener check, so later comparisons stay right even while no
                // listener is set.
                lastLength = length;
                if (inputCompleteListener == null) return;
                // Reaching six wins over deletion. Going from 4 to 3 fires deleteContent, and
                // clearing from 6 to 0 fires it once; clearing an already empty box fires nothing,
                // since 0 is not less than 0.
                if (length == CODE_LENGTH) {
                    inputCompleteListener.inputComplete();
                } else if (deleted) {
                    inputCompleteListener.deleteContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * May be shorter than six digits if called before inputComplete.
     */
    public String getInputContent() {
        return editText.getText().toString();
    }

    public void clearInputContent() {
        editText.setText("");
    }

    public interface InputCompleteListener {
        /**
         * 已输满六位
         */
        void inputComplete();

        /**
         * 删除了一位（或被清空）
         */
        void deleteContent();
    }
}
