/*
 * A builder collects the colour, thickness and margins, and the built decoration is fixed. For
 * each row it reserves space below the row in getItemOffsets, then draws the line into that space
 * in onDraw.
 */
package com.tuya.smart.widget.recyclerView.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of a colour and thickness under each row of a vertical list, inset by the left and
 * right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves size px below every row, so the line has room and the rows are pushed apart
        // instead of covered.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Visits only the rows currently attached, so lines are drawn only for visible items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The line spans the row width minus the margins. A row from 0 to 1080 with margin(32,
            // 16) gets a line from 32 to 1064, from the row's bottom down to bottom + size.
            c.drawRect(child.getLeft() + marginLeft, top, child.getRight() - marginRight, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 0, which is fully transparent, so color() must be called for the line to
         * show.
         */
        private int color;
        /**
         * 1 px unless sizeResId is called.
         */
        private int size = 1;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public Builder sizeResId(int sizeRes) {
            // getDimensionPixelSize rounds to whole pixels, and any non-zero dimension gives at
            // least 1 px.
            size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
