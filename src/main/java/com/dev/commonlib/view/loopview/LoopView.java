/*
 * Vertical wheel picker drawn entirely from one scroll offset: the centred item is scrollY divided
 * by the row height, and neighbouring rows are drawn around it. Touch goes through a
 * GestureDetector. Dragging moves the offset, flinging hands it to a Scroller, and every gesture
 * ends in a short snap to the nearest whole row. The state field lets computeScroll tell a
 * finished fling from a finished snap. Only the end of a snap calls the listener, with the
 * selected index.
 */
package com.dev.commonlib.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：选中项居中，可拖动、惯性滑动，停下后对齐到某一项并回调 OnItemSelectedListener。
 * 默认循环滚动，setNotLoop() 后首尾不相接。
 */
public class LoopView extends View {

    /**
     * Number of rows visible at once; onMeasure asks for five row heights plus padding.
     */
    private static final int VISIBLE_COUNT = 5;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OUTER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_FLING = 2;
    private static final int STATE_SNAP = 3;

    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private OnItemSelectedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 18sp in pixels; rows are 2.2 times this, so 54 px text at density 3 gives 118 px rows after
     * the int cast.
     */
    private final float textSize;
    private final int itemHeight;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroll distance in px; the centred item is scrollY / itemHeight.
     */
    private int scrollY;
    /**
     * Tells computeScroll what a stopped Scroller means: after FLING a snap starts, after SNAP the
     * view goes IDLE and the listener is called.
     */
    private int state = STATE_IDLE;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemHeight = (int) (textSize * 2.2f);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so onScroll and onFling are delivered for it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                state = STATE_DRAG;
                // distanceY is positive when the finger moves up, so dragging up raises scrollY
                // and brings later items to the centre. The value is clamped on every step.
                scrollY = clamp(scrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                state = STATE_FLING;
                // The velocity is negated because a downward fling has positive velocity and
                // should lower scrollY. The fling bounds are the same limits clamp uses.
                scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, minScroll(), maxScroll());
                invalidate();
                return true;
            }
        });
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes empty. The offset is clamped again because a shorter list lowers the
     * non-loop maximum.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        scrollY = clamp(scrollY);
        // A new layout is requested because the measured width depends on the widest item.
        requestLayout();
        invalidate();
    }

    /**
     * Centres the item at index without calling the listener.
     */
    public void setInitPosition(int index) {
        // Stops any running fling or snap, so computeScroll neither moves the wheel afterwards nor
        // calls the listener.
        scroller.forceFinished(true);
        state = STATE_IDLE;
        // Example: index 3 with 118 px rows sets scrollY to 354. In non-loop mode an index past
        // the end is clamped to the last item.
        scrollY = clamp(index * itemHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, paint.measureText(item));
        }
        // Width is the widest text plus one row height of margin on each side: 200 px text with
        // 118 px rows gives 436 px before padding.
        int width = (int) maxWidth + itemHeight * 2 + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(COLOR_LINE);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // The two centre-band lines are drawn even for an empty list; only the text is skipped.
        if (size == 0) {
            return;
        }
        // floor keeps negative offsets right in loop mode: scrollY -50 with 118 px rows gives
        // first -1 and offset 68, not 0 and -50.
        int first = (int) Math.floor((float) scrollY / itemHeight);
        int offset = scrollY - first * itemHeight;
        // Covers half the view height plus one extra row on each side, so rows partly visible at
        // the edges are drawn too.
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = first + i;
            if (isLoop) {
                // In loop mode every row maps into the list, so with 3 items index -1 shows item
                // 2. In non-loop mode rows outside the list stay blank.
                index = mod(index, size);
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only a row whose centre is within half a row of the view centre is drawn full size
            // and dark; the others are drawn grey at 85 percent size.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(center ? COLOR_CENTER : COLOR_OUTER);
            paint.setTextSize(center ? textSize : textSize * 0.85f);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // Restores the full size, since onMeasure measures item widths with this same paint.
        paint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event stops any motion first, so the finger grabs the wheel where it is. The
        // parent is then told not to intercept, so a scrolling container does not take vertical
        // drags.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that stops a fling or snap must still end with a snap.
            if (state != STATE_IDLE) {
                state = STATE_DRAG;
            }
            scroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling in this event has already set state to FLING, so it is not snapped here but
        // later from computeScroll. A plain drag, or a touch that stopped motion, snaps on
        // release.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == STATE_DRAG) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs it drives scrollY, and each invalidate leads to another
        // computeScroll on the next frame.
        if (scroller.computeScrollOffset()) {
            scrollY = clamp(scroller.getCurrY());
            invalidate();
        } else if (state == STATE_FLING) {
            snap();
        } else if (state == STATE_SNAP) {
            state = STATE_IDLE;
            // Also reached after a snap that moved zero pixels, so a drag released exactly on a
            // row still reports it.
            if (listener != null && !items.isEmpty()) {
                listener.onItemSelected(getSelectedItem());
            }
        }
    }

    /**
     * Scrolls to the nearest item; the listener is called when it settles.
     */
    private void snap() {
        // Rounds to the nearest row, then clamps: with 118 px rows, scrollY 170 snaps to 118 and
        // 180 snaps to 236.
        int target = clamp(Math.round((float) scrollY / itemHeight) * itemHeight);
        state = STATE_SNAP;
        // The 200 ms snap sets state SNAP, so computeScroll calls the listener when it ends.
        scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
        invalidate();
    }

    private int getSelectedItem() {
        int index = Math.round((float) scrollY / itemHeight);
        // Loop mode wraps, so index 7 with 5 items selects 2. Non-loop mode pins the index into
        // the list.
        return isLoop ? mod(index, items.size()) : Math.max(0, Math.min(index, items.size() - 1));
    }

    private static int mod(int index, int size) {
        // Java's % keeps the sign of the left operand, so -1 % 5 is -1; adding size and taking %
        // again gives 4.
        return (index % size + size) % size;
    }

    private int minScroll() {
        // In loop mode the limits are half of int's range each way, so adding a drag distance to
        // scrollY stays within int.
        return isLoop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        // In non-loop mode the last item is centred at (size - 1) times the row height; an empty
        // list gives 0.
        return isLoop ? Integer.MAX_VALUE / 2 : Math.max(0, items.size() - 1) * itemHeight;
    }

    private int clamp(int y) {
        return Math.max(minScroll(), Math.min(y, maxScroll()));
    }
}
