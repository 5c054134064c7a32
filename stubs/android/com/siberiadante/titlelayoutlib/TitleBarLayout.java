// Stand-in for SiberiaDante TitleLayout (library not served here): a title bar with a back view and optional
// text on the left, a centred title, and text or an image on the right. Built in code, no resources.
package com.siberiadante.titlelayoutlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarLayout extends RelativeLayout {

    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final TextView backView;
    private final TextView leftText;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightImage;
    private boolean leftImageClickable = true;
    private View.OnClickListener leftClickListener;

    /**
     * Unlike the library, XML attributes here reach only RelativeLayout; the title bar's own
     * attributes are not read, so everything is set in code.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(left, leftParams);
        // Until an image is set the back view is the word "返回".
        backView = newText(context, 14);
        backView.setText("返回");
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftImageClickable) {
                    return;
                }
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        left.addView(backView);
        leftText = newText(context, 14);
        leftText.setPadding(0, padding, padding, padding);
        leftText.setVisibility(GONE);
        left.addView(leftText);

        titleText = newText(context, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(right, rightParams);
        rightText = newText(context, 14);
        rightText.setPadding(padding, padding, padding, padding);
        rightText.setVisibility(GONE);
        right.addView(rightText);
        rightImage = new ImageView(context);
        rightImage.setPadding(padding, padding, padding, padding);
        rightImage.setVisibility(GONE);
        right.addView(rightImage);
    }

    private TextView newText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(TEXT_COLOR);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleLayoutBackground(int color) {
        setBackgroundColor(color);
    }

    /** 0 leaves the back view empty. */
    public void setLeftImage(int resId) {
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftImageClickable(boolean clickable) {
        leftImageClickable = clickable;
        backView.setClickable(clickable);
    }

    public void setLeftBackViewVisible(int visibility) {
        backView.setVisibility(visibility);
    }

    /** Replaces the back view's default (finishing the Activity) and handles the left text too. */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        leftText.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
