/*
 * A custom View drawn entirely in onDraw from fields that each setter stores before calling
 * invalidate(), so any prop change redraws the whole chart. onDraw first works out the layout: the
 * left margin from the widest y label or unit, the plot's top and bottom, and the slot width step.
 * It then finds the value range and draws the y labels with optional grid lines, the two axes,
 * every interval-th x title, one stroked path per series with its tip, and finally the marker at
 * index. Colours arrive as strings through TYRCTSimpleLineChart.parseColor, and numeric text goes
 * through number.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A line chart of several named series over shared x axis titles (every xAxisInterval-th title is
 * written, xAxisPerWidth pixels apart, or spread over the width). The y axis runs from 0 to the
 * largest of its numeric titles and the points; its titles can have grid lines. The position at
 * index is marked and, with tips on, shows each series' value there with the unit.
 */
public class TYRCTMultiLineChart extends View {
    /**
     * The paints are reused across draws; the setters change their colour or size in place.
     */
    private final Paint yTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint axisPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xAxisWidth;
    private float yAxisHeight;
    /**
     * -1 marks no position; onDraw checks 0 <= index and the upper bound before using it.
     */
    private int index = -1;
    private boolean showGrid;
    /**
     * Starts empty rather than null, so onDraw's loops run zero times before any titles are set.
     */
    private String[] yAxisTitles = new String[0];
    /**
     * Pixels per x slot; 0 or less spreads the slots evenly over the plot width.
     */
    private float xAxisPerWidth;
    private String[] xAxisTitles = new String[0];
    /**
     * Maps a series name to its values as text. Drawing and tip order follow the map's iteration
     * order, which for a HashMap is not insertion order.
     */
    private Map<String, String[]> pointsMap = new HashMap<>();
    /**
     * Maps a series name to its colour text; a series with no entry is drawn in blue.
     */
    private Map<String, String> colorMap = new HashMap<>();
    /**
     * Every interval-th x title is written; values below 1 count as 1.
     */
    private int xAxisInterval;
    /**
     * Never null, because onDraw both measures and draws it; setYAxisUnit turns null into an empty
     * string.
     */
    private String yAxisUnit = "";
    private boolean showTips;

    public TYRCTMultiLineChart(Context context) {
        super(context);
        // Text defaults to 24 pixels and grey until the text setters change it.
        yTextPaint.setTextSize(24);
        yTextPaint.setColor(Color.GRAY);
        xTextPaint.setTextSize(24);
        xTextPaint.setColor(Color.GRAY);
        gridPaint.setColor(Color.LTGRAY);
        axisPaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    public void setXAxisWidth(float xAxisWidth) {
        this.xAxisWidth = xAxisWidth;
        invalidate();
    }

    public void setYAxisHeight(float yAxisHeight) {
        this.yAxisHeight = yAxisHeight;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public void setIsShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    public void setGridColor(String color) {
        gridPaint.setColor(TYRCTSimpleLineChart.parseColor(color, Color.LTGRAY));
        invalidate();
    }

    public void setAxisLineColor(String color) {
        axisPaint.setColor(TYRCTSimpleLineChart.parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setYAxisTitleArray(String[] titles) {
        yAxisTitles = titles;
        invalidate();
    }

    public void setYTextColor(String color) {
        yTextPaint.setColor(TYRCTSimpleLineChart.parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setYTextFontSize(float size) {
        yTextPaint.setTextSize(size);
        invalidate();
    }

    public void setXAxisPerWidth(float perWidth) {
        xAxisPerWidth = perWidth;
        invalidate();
    }

    public void setXAxisTitleArray(String[] titles) {
        xAxisTitles = titles;
        invalidate();
    }

    public void setXTextColor(String color) {
        xTextPaint.setColor(TYRCTSimpleLineChart.parseColor(color, Color.GRAY));
        invalidate();
    }

    public void setXTextFontSize(float size) {
        xTextPaint.setTextSize(size);
        invalidate();
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        this.pointsMap = pointsMap;
        invalidate();
    }

    public void setPointsColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
        invalidate();
    }

    public void setXAxisInterval(int interval) {
        xAxisInterval = interval;
        invalidate();
    }

    public void setYAxisUnit(String unit) {
        yAxisUnit = unit == null ? "" : unit;
        invalidate();
    }

    public void setIsShowTips(boolean showTips) {
        this.showTips = showTips;
        invalidate();
    }

    /** The number the text gives, or 0 when it gives none; both line charts read their points so. */
    static float number(String text) {
        // For example, "12.5" gives 12.5 and "n/a" gives 0.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left margin: the widest of the unit and the y titles, plus 8 pixels. For example, titles
        // measuring 30 and 42 pixels and a unit of 20 give left = 50.
        float left = yTextPaint.measureText(yAxisUnit) + 8;
        for (String title : yAxisTitles) {
            left = Math.max(left, yTextPaint.measureText(title) + 8);
        }
        // Two text heights above the plot leave room for the unit line, which is drawn at top
        // minus one text height.
        float top = yTextPaint.getTextSize() * 2;
        // An explicit yAxisHeight wins; otherwise the plot fills the view minus the top margin and
        // two x-text heights for the titles below. For example, a view 400 high with 24-pixel
        // texts gives top 48 and bottom 48 + (400 - 48 - 48) = 352.
        float bottom = top + (yAxisHeight > 0 ? yAxisHeight : getHeight() - top - xTextPaint.getTextSize() * 2);
        // A set xAxisWidth is the whole chart width including the left margin, so the margin is
        // subtracted from it.
        float width = xAxisWidth > 0 ? xAxisWidth - left : getWidth() - left;
        // count starts at the number of x titles and grows to the longest series, so every point
        // gets its own slot.
        int count = xAxisTitles.length;
        float max = 0;
        // max is the largest numeric y title or point; non-numeric text counts as 0.
        for (String title : yAxisTitles) {
            max = Math.max(max, number(title));
        }
        for (String[] points : pointsMap.values()) {
            count = Math.max(count, points.length);
            for (String point : points) {
                max = Math.max(max, number(point));
            }
        }
        // Avoids dividing by zero when values are mapped to y; with all-zero data every point sits
        // on the bottom.
        if (max == 0) {
            max = 1;
        }
        // Slot width: for example, width 300 with 6 slots gives 50, and point i sits at its slot's
        // middle, left + 50 * (i + 0.5).
        float step = xAxisPerWidth > 0 ? xAxisPerWidth : width / Math.max(count, 1);
        // The unit sits in the left margin, one text height above the plot top.
        canvas.drawText(yAxisUnit, 0, top - yTextPaint.getTextSize(), yTextPaint);
        for (String title : yAxisTitles) {
            // Maps a value linearly from bottom (0) to top (max); with top 48, bottom 352 and max
            // 100, a title of 50 lands at y 200.
            float y = bottom - (bottom - top) * number(title) / max;
            // Half a text size lower roughly centres the label's baseline on its y.
            canvas.drawText(title, 0, y + yTextPaint.getTextSize() / 2, yTextPaint);
            if (showGrid) {
                canvas.drawLine(left, y, left + width, y, gridPaint);
            }
        }
        // The vertical axis runs at the left margin, and the horizontal one along the plot's
        // bottom.
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, left + width, bottom, axisPaint);
        int interval = Math.max(xAxisInterval, 1);
        // Only titles whose index is a multiple of interval are written, each centred on its slot;
        // for example, interval 3 writes titles 0, 3 and 6.
        for (int i = 0; i < xAxisTitles.length; i += interval) {
            float x = left + step * (i + 0.5f);
            canvas.drawText(xAxisTitles[i], x - xTextPaint.measureText(xAxisTitles[i]) / 2,
                    bottom + xTextPaint.getTextSize() * 1.5f, xTextPaint);
        }
        // Tips stack down from the plot top, one line for each series that has a point at index.
        float tipY = top;
        // A copy of the x text paint, so tinting tips with each series' colour leaves the x
        // titles' paint unchanged.
        Paint tipPaint = new Paint(xTextPaint);
        for (Map.Entry<String, String[]> series : pointsMap.entrySet()) {
            String[] points = series.getValue();
            // linePaint is shared by all series and recoloured for each one.
            linePaint.setColor(TYRCTSimpleLineChart.parseColor(colorMap.get(series.getKey()), Color.BLUE));
            Path line = new Path();
            // The first point starts the path and later points extend it; a series shorter than
            // count just ends early.
            for (int i = 0; i < points.length; i++) {
                float x = left + step * (i + 0.5f);
                float y = bottom - (bottom - top) * number(points[i]) / max;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            canvas.drawPath(line, linePaint);
            if (showTips && index >= 0 && index < points.length) {
                tipPaint.setColor(linePaint.getColor());
                // The tip shows the name, the raw point text and the unit, for example "temp:
                // 21.5°C", and starts at the right edge of the marked slot.
                canvas.drawText(series.getKey() + ": " + points[index] + yAxisUnit, left + step * (index + 1), tipY, tipPaint);
                tipY += tipPaint.getTextSize() * 1.2f;
            }
        }
        // The marker is checked against count, so it can stand on a slot past every series' last
        // point; it is drawn last, over the lines.
        if (index >= 0 && index < count) {
            canvas.drawLine(left + step * (index + 0.5f), top, left + step * (index + 0.5f), bottom, axisPaint);
        }
    }
}
