/*
 * Horizontal row of five tappable star glyphs, where the rating shows only as text colour. Stars
 * before the rating are lit and the rest are grey. A star's click handler first recolours the row,
 * then reports the star's 1-based position to the listener if one is set. The rating is not kept
 * in a field, and the setter is private, so callers can neither preset nor read it.
 */
package com.dev.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星级评分：一排 5 颗星，点第 k 颗则点亮 1..k 并回调 k。初始为 0，用户点击前不回调。
 */
public class SDRatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private OnRateSelectedListener onRateSelectedListener;

    public SDRatingBarView(Context context) {
        this(context, null);
    }

    public SDRatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDRatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // star is a final copy of i + 1, so each anonymous listener captures its own 1-based
            // value: the first star reports 1 and the last reports 5.
            final int star = i + 1;
            TextView tvStar = new TextView(context);
            tvStar.setText("★");
            tvStar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tvStar.setPadding(4, 0, 4, 0);
            tvStar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is recoloured before the callback, so the listener already sees the
                    // new state on screen.
                    setRating(star);
                    if (onRateSelectedListener != null) {
                        onRateSelectedListener.onRateSelected(star);
                    }
                }
            });
            addView(tvStar);
        }
        // Starts with every star grey. No callback fires here; only a user tap reports a rating.
        setRating(0);
    }

    private void setRating(int rating) {
        // Child i is lit when i < rating: rating 3 lights children 0, 1 and 2 and greys 3 and 4,
        // and rating 0 greys all five.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }

    public void setonRateSelectedListener(OnRateSelectedListener listener) {
        this.onRateSelectedListener = listener;
    }

    public interface OnRateSelectedListener {
        void onRateSelected(int rating);
    }
}
