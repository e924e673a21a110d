/*
 * Draws the ring, centre disc and thumb in onDraw from the current size. The stored hue places the
 * thumb. onTouchEvent accepts a gesture only if it starts on the ring, and updates the hue on
 * every move. It reports an opaque colour at that hue with full saturation and value, on finger-up
 * only. Nothing draws or responds until showColorWheel() has been called.
 */
package com.tuya.smart.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue circle: a ring of every hue round its centre (hue 0 at the right, growing clockwise), a
 * thumb on the chosen hue and a centre disc. A touch on the ring picks the hue under the finger;
 * the listener gets that full colour when the finger lifts.
 */
public class ColorPicker extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gates both drawing and the start of touch handling.
     */
    private boolean wheelShown;
    private float hue;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void showColorWheel() {
        wheelShown = true;
        invalidate();
    }

    /** The chosen hue in degrees. */
    public void setHue(float hue) {
        // Normalises any angle into 0..360: -30 becomes ((-30 % 360) + 360) % 360 = 330, and 370
        // becomes 10.
        this.hue = ((hue % 360) + 360) % 360;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        // Taken from the shorter side, so a 400x300 view gets a radius of 150.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float ringWidth() {
        // A quarter of the radius: 37.5 px for that 400x300 view.
        return radius() / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!wheelShown) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A stroke is centred on its circle, so drawing at radius minus half the width keeps the
        // ring's outer edge on the view's border.
        float ringRadius = radius() - ringWidth() / 2;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops at 0, 60 … 300, and 360 % 360 = 0. The last stop is red again, which
            // closes the sweep without a seam.
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360, 1, 1});
        }
        // SweepGradient starts at the 3 o'clock position and runs clockwise on screen, which
        // matches the thumb angle below.
        ringPaint.setShader(new SweepGradient(cx, cy, hues, null));
        ringPaint.setStrokeWidth(ringWidth());
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        // The disc's radius is the radius minus 1.5 ring widths, 150 − 56.25 = 93.75 px. That
        // leaves a gap inside the ring's inner edge at 112.5 px.
        canvas.drawCircle(cx, cy, radius() - ringWidth() * 1.5f, centerPaint);
        double angle = Math.toRadians(hue);
        thumbPaint.setStrokeWidth(ringWidth() / 6);
        // The thumb sits on the ring's midline. Screen y grows downward, so a larger hue moves the
        // thumb clockwise.
        canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)), cy + (float) (ringRadius * Math.sin(angle)),
                ringWidth() / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch on the ring picks
                double distance = Math.hypot(dx, dy);
                // Returning false on ACTION_DOWN refuses the whole gesture. A touch at distance
                // 100 from the centre of the 400x300 view is outside 112.5..150, so it picks
                // nothing.
                return wheelShown && distance <= radius() && distance >= radius() - ringWidth();
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // atan2 gives −180..180 degrees. A touch straight above the centre (dx 0, dy −10)
                // gives −90, which setHue turns into 270.
                setHue((float) Math.toDegrees(Math.atan2(dy, dx)));
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    // Uses the hue alone; the centre colour plays no part in what is reported.
                    listener.onColorSelected(Color.HSVToColor(new float[]{hue, 1, 1}));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Hears the colour the user picks. */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
