/*
 * Builds its nine ImageViews once in the constructor. On every layout it places them and rebuilds
 * the GestureNode list used for hit tests. Touches highlight nodes into the drawn list, and
 * lifting the finger reports them to the listener. The stroke stays on screen until the listener
 * or the next touch calls reset or showError.
 */
package com.tuya.smart.personal.base.gesturePassword.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GestureNode;

/**
 * Nine points in a 3 x 3 grid; a finger drawn across them gives the pattern as the points'
 * numbers in order ("1" top left to "9" bottom right), each point once.
 */
public class GestureLockView extends ViewGroup {

    public interface OnGestureListener {
        void onGestureFinished(String pattern);
    }

    /**
     * Hit-test bounds of the nine points, rebuilt by onLayout. The list is empty until the first
     * layout, so touches before it find no point.
     */
    private final List<GestureNode> nodes = new ArrayList<>();
    /**
     * Points touched in the current stroke, in order. This list feeds the reported pattern,
     * showError and reset.
     */
    private final List<GestureNode> drawn = new ArrayList<>();
    private OnGestureListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.gesture_node_normal);
            addView(image);
        }
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell side is a third of the shorter side, so the grid is square and anchored at the
        // top left. For example, 600 x 900 gives a cell of 200 and a point size of 100.
        int cell = Math.min(r - l, b - t) / 3;
        int size = cell / 2;
        nodes.clear();
        for (int i = 0; i < 9; i++) {
            // Centres each point in its cell. For i = 4 (number 5): left = 1*200 + 50 = 250 and
            // top = 250, so the point spans 250 to 350.
            int left = (i % 3) * cell + (cell - size) / 2;
            int top = (i / 3) * cell + (cell - size) / 2;
            ImageView image = (ImageView) getChildAt(i);
            image.layout(left, top, left + size, top + size);
            nodes.add(new GestureNode(left, left + size, top, top + size, image, i + 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke first un-highlights and forgets the previous one.
                reset();
                // fall through: the first touch may already be on a point
            case MotionEvent.ACTION_MOVE:
                GestureNode node = nodeAt((int) event.getX(), (int) event.getY());
                // The highlight doubles as the visited mark, so a point is added at most once per
                // stroke.
                if (node != null && !node.isHighLighted()) {
                    node.setHighLighted(true);
                    drawn.add(node);
                }
                // Returning true claims the stroke, so the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (GestureNode point : drawn) {
                    pattern.append(point.getIndex());
                }
                // A stroke that touched no point is not reported.
                if (listener != null && pattern.length() > 0) {
                    listener.onGestureFinished(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Shows the drawn points as wrong. */
    public void showError() {
        for (GestureNode node : drawn) {
            node.showError();
        }
    }

    /** Clears the drawn points. */
    public void reset() {
        for (GestureNode node : drawn) {
            node.setHighLighted(false);
        }
        drawn.clear();
    }

    private GestureNode nodeAt(int x, int y) {
        for (GestureNode node : nodes) {
            // Bounds are half-open and cover only the point's image, which is half the cell. A
            // finger passing between points therefore adds nothing.
            if (x >= node.getLeftX() && x < node.getRightX() && y >= node.getTopY() && y < node.getBottomY()) {
                return node;
            }
        }
        return null;
    }
}
