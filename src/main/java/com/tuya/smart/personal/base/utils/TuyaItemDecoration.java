/*
 * Reserves a strip below each row in getItemOffsets and paints it in onDraw, so both must use the
 * same height.
 */
package com.tuya.smart.personal.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;

/**
 * A thin line between the rows of the message list.
 */
public class TuyaItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public TuyaItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MessageCommonAdapter adapter) {
        paint.setColor(0xFFE0E0E0);
        // Roughly one density-independent pixel, never less than one pixel. For example, density
        // 2.75 gives 2 px, and density 0.75 truncates to 0 and is raised to 1.
        height = Math.max(1, (int) recyclerView.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Walks only the attached children, and paints under every one of them, including the
        // last.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
