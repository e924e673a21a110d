// Stand-in for the loopview wheel picker library (com.weigan.loopview, not served by a registry): the members the app calls.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits between two divider lines, its neighbours above and
 * below. The user drags the wheel; on release it settles on the nearest item and tells the listener.
 * A looping wheel goes round from the last item to the first.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selectedItem;
    private float scrollY;
    private float downY;

    public LoopView(Context context) {
        super(context);
        centerPaint.setColor(Color.BLACK);
        outerPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items = items;
        selectedItem = Math.max(0, Math.min(selectedItem, items.size() - 1));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
    }

    /**
     * Shows the item at this position (kept for items still to come), as the user would not pick
     * it: the listener is not told.
     */
    public void setCurrentPosition(int position) {
        if (position >= 0) {
            selectedItem = items.isEmpty() ? position : Math.min(position, items.size() - 1);
            invalidate();
        }
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /** The text size in scaled pixels. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int shift = Math.round(scrollY / itemHeight);
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = indexAt(selectedItem + shift + row);
            if (index < 0) {
                continue;
            }
            Paint paint = row == 0 ? centerPaint : outerPaint;
            String text = items.get(index);
            // Rows are drawn flat and evenly spaced; the library's LoopView draws them curved, as
            // on a drum, shrinking toward the edges.
            float y = centerTop + row * itemHeight - (scrollY - shift * itemHeight) + (itemHeight + paint.getTextSize()) / 2;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
        }
    }

    /** The item at a place on the wheel, or -1 past the ends of a wheel that does not loop. */
    private int indexAt(int position) {
        int size = items.size();
        if (loop) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                scrollY = downY - event.getY();
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // On release the wheel jumps straight to the nearest item, with no fling or settling
        // animation as in the library. For example, scrollY 70 with a 64-pixel item height rounds
        // to one row past the selected item.
        int position = selectedItem + Math.round(scrollY / itemHeight());
        if (!loop) {
            position = Math.max(0, Math.min(items.size() - 1, position));
        }
        scrollY = 0;
        selectedItem = indexAt(position);
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }
}
