/*
 * The single-series counterpart of TYRCTMultiLineChart, drawn wholly in onDraw from fields that
 * each setter stores before calling invalidate(). Unlike the multi-line chart, the y range is
 * fixed by yAxisMax rather than taken from the data, and the y labels are even fractions of it.
 * onDraw lays out the margins and draws the y labels and x titles. When there are points, it fills
 * the shadow polygon under the line, strokes the line and marks the point at index.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A line chart of one series: the points' values (0 to yAxisMax, with yAxisNum steps labelled on
 * the y axis) over the x axis titles, joined by a line with a shadow below it; the point at index
 * is marked and shows its value. Sizes are in pixels; an axis size of 0 takes the view's.
 */
public class TYRCTSimpleLineChart extends View {
    private final Paint yTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no point is marked.
     */
    private int index = -1;
    private float yAxisHeight;
    /**
     * Top of the y range; at 0, onDraw skips the line, which keeps the value mapping from dividing
     * by zero.
     */
    private float yAxisMax = 1;
    /**
     * The y labels run from 0 to yAxisMax in this many equal parts; 0 or less draws no labels.
     */
    private int yAxisNum = 1;
    /**
     * At 0 the plot takes the view width less the left margin; a set value is the plot width
     * alone.
     */
    private float xAxisWidth;
    private String[] xAxisTitles = new String[0];
    private String[] points = new String[0];
    /**
     * A value from 0 to 1, turned into an alpha of 0 to 255 at draw time.
     */
    private float shadowOpacity = 1;

    public TYRCTSimpleLineChart(Context context) {
        super(context);
        // The three text paints share a default of 24 pixels and grey.
        for (Paint paint : new Paint[]{yTextPaint, xTextPaint, pointTextPaint}) {
            paint.setTextSize(24);
            paint.setColor(Color.GRAY);
        }
        pointPaint.setColor(Color.BLUE);
        pointPaint.setStrokeWidth(3);
        shadowPaint.setColor(Color.BLUE);
    }

    /**
     * Null takes the fallback; other text goes to Color.parseColor, which accepts forms such as
     * "#RRGGBB" and throws IllegalArgumentException on text it cannot read. Both chart views use
     * it.
     */
    static int parseColor(String color, int fallback) {
        return color == null ? fallback : Color.parseColor(color);
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public void setYAxisHeight(float yAxisHeight) {
        this.yAxisHeight = yAxisHeight;
        invalidate();
    }

    public void setYAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
        invalidate();
    }

    public void setYAxisNum(int yAxisNum) {
        this.yAxisNum = yAxisNum;
        invalidate();
    }

    public void setYTextColor(String color) {
        yTextPaint.setColor(parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setYTextFontSize(float size) {
        yTextPaint.setTextSize(size);
        invalidate();
    }

    public void setXAxisWidth(float xAxisWidth) {
        this.xAxisWidth = xAxisWidth;
        invalidate();
    }

    public void setXAxisTitleArray(String[] titles) {
        xAxisTitles = titles;
        invalidate();
    }

    public void setXTextColor(String color) {
        xTextPaint.setColor(parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setXTextFontSize(float size) {
        xTextPaint.setTextSize(size);
        invalidate();
    }

    public void setPointColor(String color) {
        pointPaint.setColor(parseColor(color, Color.BLUE));
        invalidate();
    }

    public void setPointArray(String[] points) {
        this.points = points;
        invalidate();
    }

    public void setPointTextColor(String color) {
        pointTextPaint.setColor(parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setPointTextFontSize(float size) {
        pointTextPaint.setTextSize(size);
        invalidate();
    }

    public void setShadowColor(String color) {
        shadowPaint.setColor(parseColor(color, Color.BLUE));
        invalidate();
    }

    public void setShadowColorOpacity(float opacity) {
        shadowOpacity = opacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The left margin is sized to yAxisMax's text plus 8 pixels; String.valueOf on a float
        // gives, for example, "100.0".
        float left = yTextPaint.measureText(String.valueOf(yAxisMax)) + 8;
        // Leaves room above the plot for the value text drawn over the marked point.
        float top = pointTextPaint.getTextSize() * 2;
        float width = xAxisWidth > 0 ? xAxisWidth : getWidth() - left;
        float height = yAxisHeight > 0 ? yAxisHeight : getHeight() - top - xTextPaint.getTextSize() * 2;
        float bottom = top + height;
        // Labels sit at i / yAxisNum of the range: yAxisMax 100 with yAxisNum 4 gives 0.0, 25.0,
        // 50.0, 75.0 and 100.0, evenly spaced up from bottom. The yAxisNum > 0 test keeps the
        // divisor non-zero.
        for (int i = 0; i <= yAxisNum && yAxisNum > 0; i++) {
            String label = String.valueOf(yAxisMax * i / yAxisNum);
            canvas.drawText(label, 0, bottom - height * i / yAxisNum + yTextPaint.getTextSize() / 2, yTextPaint);
        }
        // Slots take the longer of points and titles, so both line up on the same slot centres,
        // left + width * (i + 0.5) / count.
        int count = Math.max(points.length, xAxisTitles.length);
        for (int i = 0; i < xAxisTitles.length; i++) {
            float x = left + width * (i + 0.5f) / count;
            canvas.drawText(xAxisTitles[i], x - xTextPaint.measureText(xAxisTitles[i]) / 2,
                    bottom + xTextPaint.getTextSize() * 1.5f, xTextPaint);
        }
        // Labels and titles are drawn even with no data; the line needs points and a non-zero max.
        if (points.length == 0 || yAxisMax == 0) {
            return;
        }
        Path line = new Path();
        Path shadow = new Path();
        // lastX keeps the final point's x so the shadow can drop back to the bottom there.
        float lastX = left;
        for (int i = 0; i < points.length; i++) {
            float x = left + width * (i + 0.5f) / count;
            float y = bottom - height * TYRCTMultiLineChart.number(points[i]) / yAxisMax;
            if (i == 0) {
                line.moveTo(x, y);
                // The shadow starts on the baseline under the first point, follows every point,
                // and returns along the baseline when closed.
                shadow.moveTo(x, bottom);
            } else {
                line.lineTo(x, y);
            }
            shadow.lineTo(x, y);
            lastX = x;
        }
        shadow.lineTo(lastX, bottom);
        shadow.close();
        // For example, opacity 0.3 gives alpha 76; setAlpha replaces the shadow colour's own
        // alpha.
        shadowPaint.setAlpha((int) (shadowOpacity * 255));
        canvas.drawPath(shadow, shadowPaint);
        // The same paint strokes the line and then fills the marker dot, so its style has to be
        // switched between the two draws.
        pointPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, pointPaint);
        pointPaint.setStyle(Paint.Style.FILL);
        if (index >= 0 && index < points.length) {
            float x = left + width * (index + 0.5f) / count;
            float y = bottom - height * TYRCTMultiLineChart.number(points[index]) / yAxisMax;
            // The dot's radius is twice the stroke width, 6 pixels by default; the value text is
            // centred one text height above the point.
            canvas.drawCircle(x, y, pointPaint.getStrokeWidth() * 2, pointPaint);
            canvas.drawText(points[index], x - pointTextPaint.measureText(points[index]) / 2, y - pointTextPaint.getTextSize(), pointTextPaint);
        }
    }
}
